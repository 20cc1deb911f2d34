/*
 * Reports a finger lifted over empty space, where pointToPosition finds no item, to one optional
 * listener. Every other touch, and every touch while no listener is set, takes the normal GridView
 * path.
 */
package com.lanrolor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 能监听点击空白处（不在任何条目上）的 GridView
 */
public class CustomGridView extends GridView {
	private OnTouchBlankPositionListener mTouchBlankPosListener;

	public interface OnTouchBlankPositionListener {
		void onTouchBlank(MotionEvent event);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mTouchBlankPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchBlankPosListener != null && event.getAction() == MotionEvent.ACTION_UP
				&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
			// Runs GridView's own handling of this ACTION_UP first, so the gesture still completes
			// there. It then notifies the listener and reports the event as consumed.
			super.onTouchEvent(event);
			mTouchBlankPosListener.onTouchBlank(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
