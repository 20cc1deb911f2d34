package com.lanrolor.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Parses date with the given pattern (pattern first). Text that does not parse gives the
     * current time.
     */
    public static Date strToDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static String clanderToDateTime(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Whole days from "from" to "to", both yyyy-MM-dd: 2019-03-01 to 2019-03-31 gives 30.
     */
    public static int get2TimeDifferent(String from, String to) {
        long start = strToDate("yyyy-MM-dd", from).getTime();
        long end = strToDate("yyyy-MM-dd", to).getTime();
        return (int) Math.round((end - start) / (1000d * 60 * 60 * 24));
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * The date part of "yyyy-MM-dd HH:mm:ss"; shorter text is returned as it is.
     */
    public static String getYMDdate(String dateTime) {
        if (dateTime == null || dateTime.length() <= 10) {
            return dateTime;
        }
        return dateTime.substring(0, 10);
    }

    /**
     * "2019-3" gives "2019-03".
     */
    public static String getYMdate(String date) {
        return clanderToDateTime(toCalendar(strToDate("yyyy-MM", date)), "yyyy-MM");
    }

    /**
     * A countdown in seconds as text: "90061" gives "1天1小时1分1秒". Days and hours are left out
     * while they are 0.
     */
    public static String formatDateTime(String seconds) {
        long secs = parseSeconds(seconds);
        long day = secs / (60 * 60 * 24);
        long hour = secs % (60 * 60 * 24) / (60 * 60);
        long minute = secs % (60 * 60) / 60;
        long second = secs % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分").append(second).append("秒");
        return sb.toString();
    }

    /**
     * Seconds as "HH:mm:ss", with whole days in front: "90061" gives "1天01:01:01".
     */
    public static String secToTime(String seconds) {
        long secs = parseSeconds(seconds);
        long day = secs / (60 * 60 * 24);
        long hour = secs % (60 * 60 * 24) / (60 * 60);
        long minute = secs % (60 * 60) / 60;
        long second = secs % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        return day > 0 ? day + "天" + time : time;
    }

    /**
     * The part of the day an hour ("14" or "14:30") falls in: 凌晨 before 6, 上午 before 12,
     * 中午 before 14, 下午 before 18, then 晚上. Text without an hour is returned as it is.
     */
    public static String getTimeSlotByHour(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        int hour;
        try {
            hour = Integer.parseInt(time.split(":")[0].trim());
        } catch (NumberFormatException e) {
            return time;
        }
        if (hour < 6) {
            return "凌晨";
        } else if (hour < 12) {
            return "上午";
        } else if (hour < 14) {
            return "中午";
        } else if (hour < 18) {
            return "下午";
        }
        return "晚上";
    }

    private static long parseSeconds(String seconds) {
        try {
            return Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
