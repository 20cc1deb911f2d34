package com.lanrolor.base.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The title shows the chosen date plus "今日", "明天" or "N天后", counted from now.
 */
public class CustomDatePickerDiaglog extends DatePickerDialog {

	private String titlecontent;

	/**
	 * @param context
	 *            Context.
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year of the dialog.
	 * @param monthOfYear
	 *            The initial month of the dialog.
	 * @param dayOfMonth
	 *            The initial day of the dialog.
	 */
	public CustomDatePickerDiaglog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth,String titlecontent) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		long nowTime = Calendar.getInstance().getTimeInMillis();
		// This is the days from now to local midnight of the chosen date, rounded up.
		// E.g. tomorrow chosen at 10:00 gives 14h → 1 → "明天". monthOfYear is 0-based, hence +1.
		int betweenDays = (int) Math.ceil((strToDate(""+year+"-"+(monthOfYear+1)+"-"+dayOfMonth)-nowTime)/(60d*60*1000*24));
		String dayText = betweenDays == 0?"今日":(betweenDays == 1?"明天":(betweenDays+"天后"));
		setTitle(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日（"+dayText+"）");
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		long nowTime = Calendar.getInstance().getTimeInMillis();
		int betweenDays = (int) Math.ceil((strToDate(""+year+"-"+(month+1)+"-"+dayOfMonth)-nowTime)/(60d*60*1000*24));
		String dayText = betweenDays == 0?"今日":(betweenDays == 1?"明天":(betweenDays+"天后"));
		setTitle(year+"年"+(month+1)+"月"+dayOfMonth+"日（"+dayText+"）");
	}
	/**
	 * 日期格式字符串转换成时间戳
	 * @param date 字符串日期，格式 yyyy-MM-dd
	 */
	public long strToDate(String date)
	{
		// The date is parsed as midnight in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.parse(date, new ParsePosition(0)).getTime();
	}

}
