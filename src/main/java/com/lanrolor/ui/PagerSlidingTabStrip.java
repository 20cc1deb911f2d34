/*
 * Shows one text tab per ViewPager page in a horizontally scrolling row and draws an indicator bar
 * under the selected tab. setViewPager must come first, because it installs the internal page
 * listener and builds the tabs through notifyDataSetChanged. While the pager scrolls, PageListener
 * records the position and offset, scrolls the strip and redraws it, and onDraw slides the bar
 * between neighbouring tabs by that offset. Every page event is then passed on to the listener
 * given to setOnPageChangeListener, because the pager's own listener slot is already taken.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：标题取自 PagerAdapter.getPageTitle，当前页下方画指示条。
 * 页面切换事件通过 setOnPageChangeListener 转发给调用者。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Holds the tab TextViews in page order, so child index equals page index throughout.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * Page under the left edge of the pager and the fraction it has scrolled towards the next
	 * page, as last reported by onPageScrolled.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Last scroll target, kept so scrollToChild can skip a scrollTo call that would not move the
	 * strip.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;
	private int indicatorColor = 0xFF666666;
	private int tabTextColor = 0xFF666666;
	private boolean shouldExpand = false;
	private int indicatorHeight;
	private int tabPadding;
	private int tabTextSize;
	private int scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's full width when the tabs are narrower than it,
		// which the expand mode relies on.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; clearing this flag lets the indicator bar be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Sizes are converted once to pixels: a 2dp bar, 12dp side padding, a 52dp lead-in when
		// scrolling, and 14sp text.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager keeps only one listener here, so callers must register through this class's
		// setOnPageChangeListener to still get page events.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Requires an adapter already set on the pager; tabCount guards both scrollToChild and
		// onDraw against an empty list.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTextTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
		// Posted so it runs after the new tabs have been laid out, because scrollToChild reads
		// their getLeft values.
		post(new Runnable() {
			@Override
			public void run() {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
		});
	}

	public void setCurrentItem(int position) {
		pager.setCurrentItem(position);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		this.tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	private void addTextTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab captures its own index, so a tap selects that page, and the pager then
				// moves the strip through PageListener.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, each tab gets zero width and weight 1, so the tabs share the
			// width equally; otherwise each tab is as wide as its text plus tabPadding.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// tabTextSize already holds pixels converted from 14sp, hence COMPLEX_UNIT_PX.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(tabTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at offset 0 scrolls flush to its left edge; any other target is pulled
		// back by scrollOffset so part of the previous tab stays in view.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// Avoids repeating scrollTo for the same target across successive scroll callbacks.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		// currentPosition comes from the pager's current item or from onPageScrolled, so it
		// indexes an existing tab.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// 滑动过程中指示条在当前标签与下一个标签之间按偏移量插值
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend by the scroll fraction: at offset 0.25, with the current tab's left
			// edge at 100 and the next at 200, the bar's left edge is 0.25 × 200 + 0.75 × 100 =
			// 125.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Turns the fraction into pixels using the current tab's width, e.g. 0.5 of a 120 px
			// tab is 60 px.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When the pager settles, the strip snaps to the selected tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
