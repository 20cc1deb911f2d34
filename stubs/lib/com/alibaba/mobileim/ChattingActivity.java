// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
// There is no chat: the screen closes as soon as it opens.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;

public class ChattingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
