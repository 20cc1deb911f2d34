// Stand-in for the OpenIM sample helpers (com.chat.helper), glue for the IM service: only lets the app run.
package com.chat.helper;

import android.app.Application;

public class LoginSampleHelper {
    public static String userid;
    public static String APP_KEY = "YOUR_IM_APP_KEY";

    private static final LoginSampleHelper INSTANCE = new LoginSampleHelper();

    public static LoginSampleHelper getInstance() {
        return INSTANCE;
    }

    public void initIMKit(String userId, String appKey) {
    }

    public void initSDK_Sample(Application application) {
    }
}
