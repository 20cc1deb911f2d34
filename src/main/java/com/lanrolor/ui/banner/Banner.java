/*
 * Rotates a set of images through a ViewPager, moving one page every three seconds on the main
 * thread. Callers set the image list and an ImageLoader, then call start, which builds one
 * ImageView per entry, has the loader fill it, installs the adapter and begins auto-play. A single
 * Runnable reposts itself on the main-looper Handler, and mAutoPlaying records whether play should
 * resume when the view is attached to a window again.
 */
package com.lanrolor.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrolor.ui.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片广告栏：setImages(...).setImageLoader(...).start()
 */
public class Banner extends FrameLayout {
	private static final int DELAY_TIME = 3000;

	private ViewPager mViewPager;
	private ImageLoader mImageLoader;
	private List<Object> mImageUrls = new ArrayList<>();
	private List<ImageView> mImageViews = new ArrayList<>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAutoPlaying;

	private final Runnable mTask = new Runnable() {
		@Override
		public void run() {
			int count = mImageViews.size();
			if (count > 1) {
				// Wraps around: with 3 images the pages go 0, 1, 2 and then back to 0, since (2 +
				// 1) % 3 = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
				// Reposts only when there is more than one image; with zero or one image the loop
				// ends and needs a new startAutoPlay.
				mHandler.postDelayed(mTask, DELAY_TIME);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public Banner setImages(List<?> imageUrls) {
		mImageUrls.clear();
		// Copies the entries into the banner's own list; the change only shows after the next
		// start.
		mImageUrls.addAll(imageUrls);
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
		return this;
	}

	public Banner start() {
		mImageViews.clear();
		for (Object url : mImageUrls) {
			// Requires setImageLoader before start; all views are built up front, one per entry,
			// and the adapter hands out these same views.
			ImageView imageView = mImageLoader.createImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(getContext(), url, imageView);
			mImageViews.add(imageView);
		}
		// A fresh adapter makes the pager rebuild its pages from the new mImageViews.
		mViewPager.setAdapter(new BannerPagerAdapter());
		startAutoPlay();
		return this;
	}

	public void startAutoPlay() {
		mAutoPlaying = true;
		// Removing the task first keeps only one pending at a time, so repeated calls do not speed
		// up the rotation.
		mHandler.removeCallbacks(mTask);
		mHandler.postDelayed(mTask, DELAY_TIME);
	}

	public void stopAutoPlay() {
		mAutoPlaying = false;
		mHandler.removeCallbacks(mTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if auto-play is on, since the detach hook removed the pending task.
		if (mAutoPlaying) {
			mHandler.removeCallbacks(mTask);
			mHandler.postDelayed(mTask, DELAY_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTask);
		super.onDetachedFromWindow();
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view is also the page key, which isViewFromObject matches by identity.
			View view = mImageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
