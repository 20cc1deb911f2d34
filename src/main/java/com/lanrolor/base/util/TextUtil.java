package com.lanrolor.base.util;

public class TextUtil {

    /**
     * null, "" and the text "null" count as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0 || "null".equals(value);
    }

    /**
     * "" whenever isEmpty reports the value empty, otherwise the value itself.
     */
    public static String getText(String value) {
        return isEmpty(value) ? "" : value;
    }
}
