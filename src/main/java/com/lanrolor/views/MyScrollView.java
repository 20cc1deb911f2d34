/*
 * Passes each scroll offset change of this ScrollView to one optional listener. The new left and
 * top come first, then the old ones, in the order onScrollChanged receives them.
 */
package com.lanrolor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {
	private OnScrollListener mOnScrollListener;

	public interface OnScrollListener {
		void onScroll(int left, int top, int oldLeft, int oldTop);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base handling runs first, so the listener is called after ScrollView has processed
		// the change.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
