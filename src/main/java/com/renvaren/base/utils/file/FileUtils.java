/*
 * Tells whether a directory has no entries. Non-directories and I/O errors also count as empty.
 */
package com.renvaren.base.utils.file;

import java.io.File;

public class FileUtils {

    /**
     * 目录为空或不存在
     */
    public static boolean isEmptyDirectory(File file) {
        File[] files = file.listFiles();
        return files == null || files.length == 0;
    }
}
