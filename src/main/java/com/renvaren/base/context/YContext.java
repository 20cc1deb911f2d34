package com.renvaren.base.context;

import android.os.Environment;

import com.renvaren.base.ui.activity.exitall.ExitAllSubject;

import java.io.File;

/**
 * 基础库全局变量
 */
public class YContext {

    /**
     * 日志根目录，日志写在其下的 log 目录
     */
    public static String LogSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "renvaren";

    /**
     * Every YBaseActivity attaches itself here while it is alive.
     */
    public static final ExitAllSubject exitAllSubject = new ExitAllSubject();
}
