/*
 * Shows one month as a six-by-seven grid of day cells, under a header with previous and next
 * arrows and a row of weekday names starting on Sunday. mMonth, pinned to day 1, is the shared
 * state: changeMonth shifts it and updateView rewrites every cell from it, filling in day numbers,
 * tags and note colours. Each day cell keeps its day number as a tag, which the click handler
 * combines with mMonth to report a date with a one-based month.
 */
package com.lanrolor.ui.dialog.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 按月显示的日历，可切换月份；setNote01 按 "yyyy-MM-dd" 标记日期：true 标红，false 标绿。
 * 回调中的月份从 1 开始。
 */
public class NoteCalendar extends LinearLayout {
	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int COLOR_TEXT = 0xFF333333;
	private static final int COLOR_TRUE = 0xFFFF4444;
	private static final int COLOR_FALSE = 0xFF2BB673;

	private Calendar mMonth = Calendar.getInstance();
	/**
	 * Keys are yyyy-MM-dd strings; true shows a day in red and false in green, while a missing key
	 * leaves the default text colour.
	 */
	private Map<String, Boolean> mNote01;
	private TextView mTvMonth;
	/**
	 * 6 × 7 = 42 cells fit any month: 31 days starting on a Saturday fill cells 6 to 36.
	 */
	private TextView[] mDayViews = new TextView[42];
	private OnDateChangedListener mOnDateChangedListener;
	private OnItemClickListener mOnItemClickListener;

	public interface OnDateChangedListener {
		void onDateChanged(int year, int month);
	}

	public interface OnItemClickListener {
		void onClick(int year, int month, int day);
	}

	public NoteCalendar(Context context) {
		this(context, null);
	}

	public NoteCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Pinned to day 1, so adding months starts from the first of the month and DAY_OF_WEEK
		// gives the grid's starting column.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		int padding = dp(10);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView prev = createCell("<");
		prev.setPadding(padding, padding, padding, padding);
		prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		TextView next = createCell(">");
		next.setPadding(padding, padding, padding, padding);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		mTvMonth = createCell("");
		mTvMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		header.addView(prev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		header.addView(mTvMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout weekRow = new LinearLayout(context);
		for (String week : WEEKS) {
			TextView tv = createCell(week);
			tv.setPadding(0, padding, 0, padding);
			weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < 6; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				final TextView tv = createCell("");
				tv.setPadding(0, padding, 0, padding);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null tag marks a blank cell outside the month, which ignores taps.
						if (mOnItemClickListener != null && tv.getTag() != null) {
							mOnItemClickListener.onClick(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1,
									(Integer) tv.getTag());
						}
					}
				});
				mDayViews[row * 7 + col] = tv;
				rowLayout.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Runs only after all 42 cells exist, since updateView writes to each of them.
		updateView();
	}

	public void setNote01(Map<String, Boolean> note01) {
		mNote01 = note01;
		updateView();
	}

	public void setOnDateChangedListener(OnDateChangedListener listener) {
		mOnDateChangedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void changeMonth(int amount) {
		mMonth.add(Calendar.MONTH, amount);
		updateView();
		if (mOnDateChangedListener != null) {
			// The reported month is one-based, unlike Calendar.MONTH.
			mOnDateChangedListener.onDateChanged(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
		}
	}

	private void updateView() {
		int year = mMonth.get(Calendar.YEAR);
		int month = mMonth.get(Calendar.MONTH) + 1;
		mTvMonth.setText(year + "年" + month + "月");
		// SUNDAY is 1, so a month starting on a Wednesday (4) gives firstCell 3, and cell 3 shows
		// day 1.
		int firstCell = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < mDayViews.length; i++) {
			TextView tv = mDayViews[i];
			// Cells before firstCell or past the last day of the month are blanked and untagged.
			int day = i - firstCell + 1;
			if (day < 1 || day > days) {
				tv.setText("");
				tv.setTag(null);
				continue;
			}
			tv.setText(String.valueOf(day));
			tv.setTag(day);
			// The key is zero-padded to match the map's format, e.g. month 3 and day 5 become 03
			// and 05.
			Boolean note = mNote01 == null ? null
					: mNote01.get(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day));
			// Every visible cell has its colour reset here, so a day whose note was removed
			// returns to the default colour.
			tv.setTextColor(note == null ? COLOR_TEXT : (note ? COLOR_TRUE : COLOR_FALSE));
		}
	}

	private TextView createCell(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(COLOR_TEXT);
		return tv;
	}

	private int dp(int value) {
		// Truncates towards zero: 10 dp at density 2.75 gives 27 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
