/*
 * Lists log directories off the main thread. It asks the view for the log root, keeps only
 * subdirectories that FileUtils reports as non-empty, sorts them by path name in reverse, and
 * delivers the array on the main thread. The result is dropped if the view detached in the
 * meantime. It is null when the root cannot be listed.
 */
package com.renvaren.base.ui.presenter.exception;

import android.os.Handler;
import android.os.Looper;

import com.renvaren.base.ui.mvpview.exception.ExceptionHandlerMainView;
import com.renvaren.base.ui.presenter.YBasePresenter;
import com.renvaren.base.utils.file.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

public class ExceptionHandlerMainPresenter extends YBasePresenter<ExceptionHandlerMainView> {

    /**
     * Bound to the main looper, so results reach the view on the UI thread whichever thread
     * started the work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 在子线程中读取日志目录下不为空的子目录，按名称倒序，回到主线程回调
     */
    public void getParentPathList() {
        // This runs on the calling thread, so a view must be attached. After detachView, mView is
        // null and this line throws.
        final File parentPath = mView.getParentPath();

        new Thread() {
            @Override
            public void run() {
                File[] files = parentPath.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return file.isDirectory() && !FileUtils.isEmptyDirectory(file);
                    }
                });
                if (files != null) {
                    Arrays.sort(files, Collections.reverseOrder());
                }

                final File[] parentPaths = files;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.cbParentPathList(parentPaths);
                        }
                    }
                });
            }
        }.start();
    }
}
