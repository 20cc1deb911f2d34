/*
 * Keeps a clear icon in the right compound-drawable slot only while the feature is enabled, the
 * field has focus and it holds text. updateClearIcon rechecks this on every text change, focus
 * change and setDrawable call. A touch released within the icon's horizontal span empties the
 * field and consumes the event.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：setDrawable(true) 后，有焦点且有内容时右侧显示清除图标，点击清空。
 * 输入法弹出时的按键（如返回键）通过 OndispatchKeyEventPreIme 交给调用者。
 */
public class ExtEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean mShowDrawable = true;
	private OndispatchKeyEventPreIme mDispatchKeyEventPreIme;

	public interface OndispatchKeyEventPreIme {
		void dispatchKeyEventPreIme(KeyEvent event);
	}

	public ExtEditText(Context context) {
		this(context, null);
	}

	public ExtEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is sized to 1.2 times the text size in pixels.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 是否启用右侧的清除图标
	 */
	public void setDrawable(boolean show) {
		mShowDrawable = show;
		updateClearIcon();
	}

	public void setDispatchKeyEventPreIme(OndispatchKeyEventPreIme listener) {
		mDispatchKeyEventPreIme = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (mDispatchKeyEventPreIme != null) {
			mDispatchKeyEventPreIme.dispatchKeyEventPreIme(event);
		}
		// The listener only observes the event; the default pre-IME handling still runs and
		// decides the return value.
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reacts only when the shown right drawable is this icon. The hit test checks x alone, so
		// a release at any height within that span clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
			int right = getWidth() - getPaddingRight();
			if (event.getX() >= right - mClearDrawable.getBounds().width() && event.getX() <= right) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = mShowDrawable && hasFocus() && length() > 0;
		// When the icon should be hidden, a right drawable set elsewhere is kept, and only this
		// view's own icon is removed.
		Drawable right = show ? mClearDrawable : (drawables[2] == mClearDrawable ? null : drawables[2]);
		// Calling setCompoundDrawables only on a real change avoids replacing the drawables on
		// every keystroke.
		if (right != drawables[2]) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
