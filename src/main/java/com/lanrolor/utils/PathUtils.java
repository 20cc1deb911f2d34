package com.lanrolor.utils;

import android.os.Environment;

import java.io.File;

public class PathUtils {

    /**
     * The photo temp directory on external storage, created when missing.
     */
    public static String getXYTempPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "lbh/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
