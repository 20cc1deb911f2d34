package com.lanrolor.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * True when the view's text is empty after trimming.
     */
    public static boolean isEmpty(TextView textView) {
        return textView == null || TextUtils.isEmpty(textView.getText().toString().trim());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 6-20 位数字或字母
     */
    public static boolean IsPwd(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,20}$", password);
    }

    /**
     * 11 位手机号，以 1 开头
     */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1[0-9]{10}$", phone);
    }

    /**
     * Digits with an optional decimal part, such as "12" or "1.5".
     */
    public static boolean isNumeric(String text) {
        return text != null && Pattern.matches("^[0-9]+(\\.[0-9]+)?$", text);
    }

    /**
     * Hides the middle of a phone number: "13812345678" gives "138****5678". Text shorter than 7
     * characters is returned as it is, null as "".
     */
    public static String jiaMIPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Drops a zero fraction: "9.0" gives "9", "9.50" gives "9.5".
     */
    public static String removePointZero(String number) {
        if (number == null || number.indexOf(".") < 0) {
            return number;
        }
        number = number.replaceAll("0+$", "");
        number = number.replaceAll("[.]$", "");
        return number;
    }
}
