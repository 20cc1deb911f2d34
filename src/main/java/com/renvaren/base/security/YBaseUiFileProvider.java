/*
 * Gives the library its own FileProvider subclass, plus a shortcut that builds the authority from
 * the calling app's package, so callers pass only a context and a file.
 */
package com.renvaren.base.security;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 基础库的 FileProvider，authority 为 "包名.baseui.fileprovider"
 */
public class YBaseUiFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".baseui.fileprovider", file);
    }
}
