/*
 * Draws the image, then erases everything outside a circle fitted inside the padding.
 * onSizeChanged builds the mask path from the size, and onDraw applies it on every draw.
 */
package com.lanrolor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按 centerCrop 显示，圆外部分透明
 */
public class CircleImageView extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mMaskPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Forced so the image fills the square around the circle before the corners are cut.
		super.setScaleType(ScaleType.CENTER_CROP);
		// DST_OUT makes the pixels this paint covers transparent in what is already drawn.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float contentWidth = w - getPaddingLeft() - getPaddingRight();
		float contentHeight = h - getPaddingTop() - getPaddingBottom();
		mMaskPath.reset();
		// For a 100×80 view with 10 px padding on each side, the circle sits at (50, 40) with
		// radius min(80, 60) / 2 = 30.
		mMaskPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
				Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
		// Inverse fill makes the path cover everything outside the circle, so drawing it erases
		// the corners.
		mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An offscreen layer keeps DST_OUT acting on the image alone; without it, the parent's
		// pixels would be erased too.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawPath(mMaskPath, mMaskPaint);
		canvas.restoreToCount(saveCount);
	}
}
