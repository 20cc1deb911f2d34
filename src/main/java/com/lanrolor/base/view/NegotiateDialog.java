/*
 * Shows a dialog that cannot be cancelled, loads a fixed page into a WebView and keeps its confirm
 * label unusable during a short countdown. onCreate inflates the layout. findView then binds and
 * sizes the views and installs the listeners, and initData starts the page load; this order
 * matters because load_web is only assigned in findView. A Timer ticks once a second on a
 * background thread and posts messages to MyHandler, which updates the label on the thread that
 * built the dialog. The click listener and the timer task share the isCanClick flag.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.lib.R;
import com.lanrolor.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class NegotiateDialog extends Dialog {

    String url = "http://license-host.example/wap/doc/license.jsp";

    /**
     * Seconds left in the countdown. The timer task decrements it and resets it to 5 when it
     * finishes, so any later countdown starts from 5 again.
     */
    private  int time = 5;
    /**
     * The timer thread writes this flag and the click listener reads it; the label dismisses the
     * dialog only once it is true.
     */
    private  boolean isCanClick = false;

    private Context mContext;

    private LinearLayout lin ;
    private TextView txtOK;

    private WebView load_web;
    private Timer mTimer;

    /**
     * Created in a field initializer, so the Handler binds to the Looper of the thread running the
     * constructor, and messages 0 and 1 are handled there rather than on the timer thread.
     */
    final MyHandler handler = new MyHandler(this);

    private  View mContentView;
    public NegotiateDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside tap
        // closes the dialog, so the confirm label is the only way out.
        setCancelable(false);
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_negotiate, null);
        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
        findView();
        initData();

        // Countdown before the confirm button becomes clickable
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Trace with time 5: the run at 0 ms drops it to 4 and shows "4s", and the runs at 1 to 4
        // s show 3s down to 0s. The run at 5 s finds 0, enables clicks, cancels the timer, resets
        // time and posts message 1, so the label becomes usable about five seconds after onCreate.
        mTimer.schedule(new TimerTask() {
            public void run() {
                if (time > 0) {
                    isCanClick = false;
                    time--;
                    handler.sendEmptyMessage(0);

                } else {
                    isCanClick = true;
                    mTimer.cancel();
                    mTimer = null;
                    time = 5;
                    handler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);

    }


    static class MyHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a dismissed dialog reachable; once the dialog
         * has been collected, messages are ignored.
         */
        private final WeakReference<NegotiateDialog> weaDialog;

        public MyHandler(NegotiateDialog dialog){
            weaDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            NegotiateDialog dialog = weaDialog.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 0:
                        // The timer thread has already decremented time before this runs, so the
                        // first tick shows one less than the start value.
                        dialog.txtOK.setText(dialog.time+"s" );
                        break;
                    case 1:
                        dialog.txtOK.setText("我已知晓" );
                        break;
                }
            }

        }
    }
    private void initData() {
        load_web.loadUrl(url);
    }

    private void findView() {
        lin = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.lin);
        txtOK = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.ok);
        load_web = (WebView) mContentView.findViewById(com.lanrolor.base.R.id.load_web);

        // Copies the panel's current params and resizes the panel to 90% of the screen width and
        // 70% of its height; a 1080×1920 screen gives 972×1344.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lin.getLayoutParams());
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) * 9 / 10;
        layoutParams.height = ScreenUtils.getScreenHeight(mContext) * 7 / 10;
        lin.setLayoutParams(layoutParams);


        load_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in the same view keeps link navigation
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }

        });
        load_web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown do nothing and give no feedback.
                if(isCanClick)
                dismiss();
            }
        });
    }

}
