// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
// Every sign-in succeeds at once.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWLoginService {
    public void login(YWLoginParam param, IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess(param);
        }
    }
}
