/*
 * View contract for the log browser: it supplies the log root and receives the listed directories,
 * which may be null.
 */
package com.renvaren.base.ui.mvpview.exception;

import com.renvaren.base.ui.mvpview.YIBaseView;

import java.io.File;

public interface ExceptionHandlerMainView extends YIBaseView {

    /**
     * 日志根目录
     */
    File getParentPath();

    /**
     * 日志目录列表（不含空目录）
     */
    void cbParentPathList(File[] parentPaths);
}
