/*
 * Draws a vertical list of adapter strings with the current item centred between two lines, and
 * lets the user drag or fling to change it. Touches go through a GestureDetector: drags feed
 * doScroll directly, while flings start the Scroller, and computeScroll feeds its progress to
 * doScroll frame by frame. doScroll keeps scrollingOffset under one row by moving currentItem
 * whenever the offset passes a whole row height, notifying listeners each time. When movement
 * stops, justify animates the leftover offset so a row lands centred, and the justifying flag
 * stops computeScroll from snapping a second time.
 */
package com.lanrolor.ui.datatime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动选择的滚轮，中间一行为当前项。
 * 使用前可设置 TEXT_SIZE（像素）和 setWidthHeight（宽度、文字外的行高）。
 */
public class WheelView extends View {
	/**
	 * Rows that fit in the measured height; onDraw also draws one more row past each edge, which
	 * shows only while scrolling.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int CENTER_TEXT_COLOR = 0xFF333333;
	private static final int ITEM_TEXT_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	/** 文字大小，单位像素 */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int fixedWidth = 0;
	private int additionalItemHeight;
	/**
	 * Pixel offset of the content from its resting position, positive when scrolled towards later
	 * items; doScroll keeps it below one row height in size.
	 */
	private int scrollingOffset = 0;
	/**
	 * Last Scroller position already applied, so computeScroll can turn absolute positions into
	 * deltas; it is reset to 0 whenever a new scroll starts at 0.
	 */
	private int lastScrollY;
	/**
	 * True while the snap animation from justify runs, so its end does not start another snap.
	 */
	private boolean justifying = false;

	private Paint itemPaint;
	private Paint linePaint;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		additionalItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		// About 1dp thick, but never thinner than one pixel.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Any partial scroll is dropped, and a relayout is requested because the measured width
		// depends on the items.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Stops any fling or snap so it cannot move the wheel away from the new item; listeners
		// hear about it only if the index differs.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		if (index != currentItem) {
			changeItem(index);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * @param width  滚轮宽度，0 表示按内容和布局
	 * @param height 每行在文字高度之外增加的高度
	 */
	public void setWidthHeight(int width, int height) {
		fixedWidth = width;
		additionalItemHeight = height;
		requestLayout();
		invalidate();
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemHeight() {
		itemPaint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Row height is the font's ascent-to-descent span rounded up, plus the extra spacing; e.g.
		// a 21.3 px span with 15 px extra gives 22 + 15 = 37. The paint is set first, so a change
		// to TEXT_SIZE takes effect here.
		return (int) Math.ceil(fm.descent - fm.ascent) + additionalItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (fixedWidth > 0) {
			width = fixedWidth;
		} else {
			int textWidth = 0;
			itemPaint.setTextSize(TEXT_SIZE);
			if (adapter != null) {
				for (int i = 0; i < adapter.getItemsCount(); i++) {
					String item = adapter.getItem(i);
					if (item != null) {
						textWidth = Math.max(textWidth, (int) Math.ceil(itemPaint.measureText(item)));
					}
				}
			}
			// Without a fixed width, the widest item text plus padding is the wanted width, which
			// resolveSize fits to the parent's constraint.
			width = resolveSize(textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		}
		// Asks for exactly five rows plus padding.
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Centre of the content area; the two lines drawn below frame the row at this centre.
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Shift from a row's centre to its text baseline, which centres the text vertically on y.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// half = 5 / 2 + 1 = 3, so seven rows from -3 to +3 are considered.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row i sits i row heights from the centre, moved up by scrollingOffset.
			float y = centerY + i * itemHeight - scrollingOffset;
			// Distance from the centre as a fraction of three rows, capped at 1.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
			// Only the row within half a row of the centre gets the darker colour.
			itemPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? CENTER_TEXT_COLOR : ITEM_TEXT_COLOR);
			// Fades from alpha 255 at the centre down to 76 at three rows or more; e.g. one row
			// away gives 255 × (1 - 0.7 / 3), which is about 195.
			itemPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(text, centerX, y + baseline, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// When the detector does not consume an ACTION_UP, meaning no fling, the wheel snaps to
		// the nearest row.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Integer division truncates towards zero: with 40 px rows, an offset of 95 moves 2 items
		// and leaves 15, and -95 moves back 2 and leaves -15.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem + count;
		int itemsCount = adapter.getItemsCount();
		if (pos < 0) {
			pos = 0;
		} else if (pos > itemsCount - 1) {
			pos = Math.max(0, itemsCount - 1);
		}
		// The remainder is taken from the clamped position, so at either end it can exceed a row
		// until the check below zeroes it.
		int offset = scrollingOffset - (pos - currentItem) * itemHeight;
		if (pos != currentItem) {
			changeItem(pos);
		}
		// 第一项之前、最后一项之后不能再滚
		if ((pos == 0 && offset < 0) || (pos == itemsCount - 1 && offset > 0) || itemsCount == 0) {
			offset = 0;
		}
		scrollingOffset = offset;
		invalidate();
	}

	/**
	 * 停止滚动后把最近的一项滚到中间
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int delta;
		// With 40 px rows, an offset of 25 is past half a row and snaps forward by 15, which
		// doScroll turns into the next item; an offset of 10 snaps back by -10.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		} else {
			delta = -scrollingOffset;
		}
		if (delta != 0) {
			// The Scroller runs from 0, so lastScrollY must restart at 0 for the delta arithmetic
			// in computeScroll.
			lastScrollY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports absolute positions; only the change since the last frame is
			// applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// A finished fling is followed by a snap, while a finished snap only clears the
				// flag.
				if (justifying) {
					justifying = false;
				} else {
					justify();
				}
			}
			// Keeps frames coming while the Scroller still reports motion.
			postInvalidateOnAnimation();
		}
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			justifying = false;
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous touch position minus the current one, so dragging up
			// raises the offset and moves towards later items.
			doScroll((int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			justifying = false;
			// The velocity is negated to match the sign of scrollingOffset; the huge bounds leave
			// the fling unlimited, and doScroll clamps it at the list ends.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			return true;
		}
	};
}
