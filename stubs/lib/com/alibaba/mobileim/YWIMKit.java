// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
// Opening a chat gives an intent for ChattingActivity, which closes at once.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Intent;

public class YWIMKit {
    YWIMKit() {
    }

    public YWLoginService getLoginService() {
        return new YWLoginService();
    }

    public Intent getChattingActivityIntent(String targetUserId, String appKey) {
        Application app = YWChannel.getApplication();
        return app == null ? new Intent() : new Intent(app, ChattingActivity.class);
    }
}
