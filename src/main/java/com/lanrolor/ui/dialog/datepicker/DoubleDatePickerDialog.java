/*
 * An alert dialog holding two stacked, labelled DatePickers, both starting at the same given date.
 * The dialog is its own listener for both buttons, and only the positive button reports: it passes
 * both pickers and their year, zero-based month and day to the callback. The day column can be
 * hidden for picking a month only.
 */
package com.lanrolor.ui.dialog.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择起止两个日期的对话框
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final DatePicker mDatePicker_start;
	private final DatePicker mDatePicker_end;
	private final OnDateSetListener mCallBack;

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	/**
	 * @param monthOfYear 从 0 开始，与 Calendar 相同
	 * @param isDayVisible 是否显示“日”
	 */
	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		mCallBack = callBack;

		// Both buttons share this listener; the negative one does nothing beyond the dialog
		// closing.
		setButton(BUTTON_POSITIVE, "确 定", this);
		setButton(BUTTON_NEGATIVE, "取 消", this);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		mDatePicker_start = addPicker(layout, "开始日期", year, monthOfYear, dayOfMonth, isDayVisible);
		mDatePicker_end = addPicker(layout, "结束日期", year, monthOfYear, dayOfMonth, isDayVisible);
		setView(layout);
	}

	private DatePicker addPicker(LinearLayout layout, String label, int year, int monthOfYear, int dayOfMonth,
			boolean isDayVisible) {
		TextView title = new TextView(getContext());
		title.setText(label);
		title.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
		title.setPadding(0, padding, 0, 0);
		layout.addView(title);

		DatePicker picker = new DatePicker(getContext(), null, 0, android.R.style.Widget_DatePicker);
		// No change listener is needed, because the values are only read when the positive button
		// is pressed.
		picker.init(year, monthOfYear, dayOfMonth, null);
		if (!isDayVisible) {
			// Looks up the platform id named day at run time; if the picker has no such view, the
			// day column simply stays visible.
			View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
		layout.addView(picker);
		return picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mCallBack != null) {
			// Clearing focus commits any value still being typed into a picker field before it is
			// read.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
					mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
					mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
		}
	}
}
