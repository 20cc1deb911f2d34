// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
package com.alibaba.mobileim;

public final class YWAPI {
    private YWAPI() {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
