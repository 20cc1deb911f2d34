package com.lanrolor.base.util;

public class TextUtil {

    /**
     * null, "" and the text "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * "" whenever isEmpty reports the value empty, otherwise the value itself.
     */
    public static String getText(String str) {
        return isEmpty(str) ? "" : str;
    }
}
