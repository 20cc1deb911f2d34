/*
 * Shows one line of text at a time and changes lines with a vertical slide. The switcher is its
 * own view factory and supplies single-line text views. Both its in and out animations shift a
 * child by the switcher's height over 700 ms, so the new line arrives as the old one leaves in the
 * same direction.
 */
package com.lanrolor.ui.textview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class AutoVerticalScrollTextView extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	private Rotate3dAnimation mInUp;

	private Rotate3dAnimation mOutUp;

	private Context mContext;

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before init(), because setFactory there calls makeView, which needs this
		// context.
		mContext = context;
		init();

	}

	private void init() {
		setFactory(this);
		mInUp = createAnim(true, true);
		mOutUp = createAnim(false, true);
		setInAnimation(mInUp);
		setOutAnimation(mOutUp);
	}

	private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
		final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
		// Accelerating slide; fillAfter false drops the final offset once the animation ends.
		rotation.setDuration(700);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	/**
	 * 按控件高度上下平移的切换动画
	 * 
	 */
	class Rotate3dAnimation extends Animation {
		private final boolean mTurnIn;
		private final boolean mTurnUp;
		private Camera mCamera;
		private float mCenterY;
		private float mCenterX;

		public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
			mTurnIn = turnIn;
			mTurnUp = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
			// getWidth and getHeight here are the outer switcher's, read when the animation
			// starts, so a resized switcher slides by its new height.
			mCenterY = getHeight();
			mCenterX = getWidth();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final int derection = mTurnUp ? 1 : -1;

			final Matrix matrix = t.getMatrix();

			// save and restore keep each frame's translate from adding onto the previous frame's.
			camera.save();
			// With height 100 and turnUp, the incoming offset goes from -100 at time 0 to 0 at
			// time 1, while the outgoing branch goes from 0 to 100, so both views move the same
			// way.
			if (mTurnIn)
				camera.translate(0.0f, derection * mCenterY
						* (interpolatedTime - 1.0f), 0.0f);
			else
				camera.translate(0.0f, derection * mCenterY * interpolatedTime,
						0.0f);

			camera.getMatrix(matrix);
			camera.restore();

			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	public void next() {
		// Only puts the slide animations back if other ones were set; it does not change the shown
		// text.
		if (getInAnimation() != mInUp)
			setInAnimation(mInUp);
		if (getOutAnimation() != mOutUp)
			setOutAnimation(mOutUp);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(mContext);
		t.setGravity(Gravity.LEFT);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		t.setSingleLine();
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(Color.DKGRAY);
		return t;
	}
}
