/*
 * Keeps at most one RadioButton checked among buttons found anywhere inside its added children,
 * like RadioGroup but through nested layouts. addView scans each added child for buttons, gives
 * each one an id if it has none, and hooks up a shared tracker. When a button becomes checked, the
 * tracker unchecks the previous one and reports the new id. mCheckedId is the shared state, and
 * mProtectFromCheckedChange stops the tracker from reacting to the group's own unchecking.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 与 RadioGroup 相同的单选组，但 RadioButton 可以嵌套在其他布局中（如带角标的 Tab）
 */
public class MyRadioGroup extends LinearLayout {
	/**
	 * Id of the checked button, or View.NO_ID while none is checked.
	 */
	private int mCheckedId = View.NO_ID;
	/**
	 * Set only while the group itself changes a button's state, so the tracker ignores the
	 * callbacks that change causes.
	 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CheckedStateTracker();

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Buttons inside the child are found by scanning its subtree as it stands at this call.
		attachRadioButtons(child);
	}

	private void attachRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Needed because the checked state is tracked and looked up by id; generateViewId
				// returns an id unused by other generated ids.
				button.setId(View.generateViewId());
			}
			// A button added already checked takes over: the earlier one is unchecked under the
			// protect flag and the recorded id is replaced.
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches this group's whole subtree, so it reaches buttons nested inside
		// other layouts.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events are ignored; only a button becoming checked drives the update.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			// Leaves the button alone when it is the one already recorded, so it is never
			// unchecked by its own check.
			if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			mCheckedId = buttonView.getId();
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
			}
		}
	}
}
