package com.lanrolor.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DataUtils {

    /**
     * Money text with two decimals: 17 gives "17.00", 2.345 gives "2.35".
     */
    public static String getDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Same as getDecimal(float) for numeric text; empty text gives "0.00".
     */
    public static String getDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Amounts from 10000 up are shown in 万 ("12345" gives "1.23万"), smaller ones with two
     * decimals. Empty text gives "0.00".
     */
    public static String getMoneyByMi(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        BigDecimal value = new BigDecimal(money.trim());
        if (value.abs().compareTo(new BigDecimal("10000")) >= 0) {
            return new DecimalFormat("0.00").format(value.divide(new BigDecimal("10000"))) + "万";
        }
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
