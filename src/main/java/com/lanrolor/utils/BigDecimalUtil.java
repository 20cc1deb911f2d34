package com.lanrolor.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on amounts given as text. Empty or null text counts as 0.
 */
public class BigDecimalUtil {

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).toPlainString();
    }

    /**
     * v1 / v2 to two places, rounded half up; a zero divisor gives "0". "10" / "3" gives "3.33".
     */
    public static String divide(String v1, String v2) {
        BigDecimal divisor = toDecimal(v2);
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return toDecimal(v1).divide(divisor, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Like divide but to four places, for rates: "95.5" / "100" gives "0.9550".
     */
    public static String divideNew(String v1, String v2) {
        BigDecimal divisor = toDecimal(v2);
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return toDecimal(v1).divide(divisor, 4, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * v1 * v2 cut (not rounded) to two places: "10.99" * "0.95" = 10.4405 gives "10.44".
     */
    public static String multiplyRoundDown(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * Two places, rounded half up: "2.5" gives "2.50", "2.345" gives "2.35".
     */
    public static String get2Point(String value) {
        return toDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Two places, cut: "2.349" gives "2.34", "-11.5" gives "-11.50".
     */
    public static String get2Point2(String value) {
        return toDecimal(value).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String getFormatting(String value, int scale) {
        return toDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
