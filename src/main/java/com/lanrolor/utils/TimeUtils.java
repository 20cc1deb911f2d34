package com.lanrolor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * A yyyy-MM-dd date as epoch seconds in text; "0" when it does not parse.
     */
    public static String timeString2Stamp(String date) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
            return String.valueOf(time / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }
}
