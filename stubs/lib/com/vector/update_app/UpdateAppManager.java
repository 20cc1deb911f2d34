// Stand-in for the update-app library (com.vector.update_app): only the members this app calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Version check: GETs the update url (with the params) through the HttpManager, lets the
 * UpdateCallback parse the reply and, when it reports update "Yes", shows an AlertDialog. "升级"
 * downloads the apk through HttpManager.download into the app's cache dir with a progress dialog,
 * then starts the package installer. A forced update (constraint) cannot be dismissed.
 */
public class UpdateAppManager {

    private static final String TAG = "UpdateAppManager";

    private final Activity activity;
    private final String updateUrl;
    private final Map<String, String> params;
    private final HttpManager httpManager;
    private final IUpdateDialogFragmentListener dialogListener;

    private UpdateAppManager(Builder b) {
        activity = b.activity;
        updateUrl = b.updateUrl;
        params = b.params;
        httpManager = b.httpManager;
        dialogListener = b.dialogListener;
    }

    public void checkNewApp(final UpdateCallback callback) {
        if (activity == null || httpManager == null || updateUrl == null || callback == null) {
            throw new IllegalStateException("activity, update url, http manager and callback are required");
        }
        Map<String, String> query = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        httpManager.asyncGet(updateUrl, query, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    showUpdateDialog(bean);
                }
            }

            @Override
            public void onError(String error) {
                Log.w(TAG, "version check failed: " + error);
            }
        });
    }

    /**
     * In this stub the prompt is a plain AlertDialog with fixed texts, unlike the update-app
     * library, which shows its own update DialogFragment.
     */
    private void showUpdateDialog(final UpdateAppBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + (bean.getNewVersion() == null ? "新" : bean.getNewVersion()) + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean);
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (dialogListener != null) {
                        dialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
        }
        builder.show();
    }

    private void download(final UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        if (url == null || url.length() == 0) {
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载");
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();
        // In this stub the download runs through HttpManager.download behind a ProgressDialog on
        // the activity, unlike the update-app library, which downloads in its own service and
        // shows progress in a notification.
        httpManager.download(url, dir.getAbsolutePath(), name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.setProgress(0);
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress(Math.round(fraction * 100));
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                if (bean.isConstraint()) {
                    showUpdateDialog(bean);
                }
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                install(file);
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no installer, or file:// uris refused (Android 7+ without a FileProvider)
            Log.w(TAG, "cannot start installer for " + apk, e);
            Toast.makeText(activity, "已下载到 " + apk.getAbsolutePath() + "，请手动安装", Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private Map<String, String> params;
        private HttpManager httpManager;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
