// Stand-in for the KLog library (com.socks.library): only the members this app calls.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log wrapper over android.util.Log. Each message is prefixed with the calling place
 * "[(File.java:line)#method] "; json() pretty-prints; long messages are split into chunks that
 * Log does not truncate.
 */
public final class KLog {

    private static final String TAG = "KLog";
    private static final int CHUNK = 4000;

    private KLog() {
    }

    public static void d() {
        log(Log.DEBUG, TAG, "execute");
    }

    public static void d(Object msg) {
        log(Log.DEBUG, TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... msg) {
        log(Log.DEBUG, tag, join(msg));
    }

    public static void e(Object msg) {
        log(Log.ERROR, TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... msg) {
        log(Log.INFO, tag, join(msg));
    }

    public static void json(String json) {
        String text;
        if (json == null) {
            text = "Empty/Null json content";
        } else {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(4);
                } else {
                    text = trimmed;
                }
            } catch (JSONException e) {
                text = trimmed;
            }
        }
        // JSON is printed as plain indented text in this stub, unlike the KLog library, which
        // frames json() output with box-drawing border lines.
        log(Log.DEBUG, TAG, text);
    }

    private static String join(Object[] msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(msg[i]);
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, String msg) {
        String text = caller() + msg;
        for (int start = 0; start < text.length() || start == 0; start += CHUNK) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }

    /** The first stack frame outside this class. */
    private static String caller() {
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(KLog.class.getName())) {
                return "[(" + el.getFileName() + ":" + el.getLineNumber() + ")#" + el.getMethodName() + "] ";
            }
        }
        return "";
    }
}
