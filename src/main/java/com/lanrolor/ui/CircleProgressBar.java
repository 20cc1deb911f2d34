/*
 * Draws a 270-degree arc whose start angle comes from the uptime clock, so the arc makes one turn
 * every ROUND_TIME milliseconds however often frames arrive. Each onDraw schedules the next frame
 * while the view is shown, and becoming visible again restarts the loop with invalidate. The
 * stroke color is the theme's colorAccent when that resolves to a color value, otherwise grey.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanrolor.utils.DisplayUtil;

/**
 * 加载中的圆形转圈，可见时一直转动
 */
public class CircleProgressBar extends View {
	private static final int ROUND_TIME = 1000;

	private Paint mPaint;
	private RectF mOval = new RectF();
	private int mDefaultSize;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefaultSize = DisplayUtil.dip2px(context, 40);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 3));
		TypedValue value = new TypedValue();
		// If the attribute is missing or resolves to something other than a color int, such as a
		// drawable, the stroke falls back to grey.
		if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			mPaint.setColor(value.data);
		} else {
			mPaint.setColor(0xFF999999);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize uses 40dp for wrap_content, capped by an AT_MOST limit; an EXACTLY spec
		// overrides it.
		setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec), resolveSize(mDefaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = mPaint.getStrokeWidth();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Subtracting the stroke width keeps the arc's thickness inside the padded square rather
		// than clipped at its edge.
		float size = Math.min(width, height) - stroke;
		if (size <= 0) {
			return;
		}
		float left = getPaddingLeft() + (width - size) / 2f;
		float top = getPaddingTop() + (height - size) / 2f;
		mOval.set(left, top, left + size, top + size);
		// For example, at uptime 12250 ms, 12250 % 1000 = 250 and 250 * 360 / 1000 gives a start
		// angle of 90 degrees.
		float start = (SystemClock.uptimeMillis() % ROUND_TIME) * 360f / ROUND_TIME;
		canvas.drawArc(mOval, start, 270, false, mPaint);
		// 只在显示时继续刷新，隐藏后不再占用绘制
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}
