// Stand-in for the update-app library (com.vector.update_app): only the members this app calls.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** Network access the update manager uses; implemented by the app. */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress: fraction done (0..1); total: size in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
