// Stand-in for the qrcodelib scanner screen (io.github.xudaojie.qrcodelib): the camera is a device,
// so this is a plain screen that hands an already decoded text (the "SCAN_RESULT" extra of the
// starting intent, or of a result returned to it) to handleResult.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫描二维码");
        setContentView(text);
        deliver(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            deliver(data);
        }
    }

    private void deliver(Intent intent) {
        String result = intent == null ? null : intent.getStringExtra(EXTRA_SCAN_RESULT);
        if (result != null) {
            handleResult(result);
        }
    }

    /** Called with the decoded text. */
    protected void handleResult(String resultString) {
    }
}
