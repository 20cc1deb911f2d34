/*
 * Shows a privacy-policy page in a plain WebView. initView sets the title, hides the lin_web
 * layout, sets UTF-8 as the default text encoding and loads a fixed policy URL.
 */
package com.lanrolor.base.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;

public class WebActivityLogin extends BaseActivity {
    WebView vip_web;
    LinearLayout lin_web;
    TextView vip_web_yes;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_webx5;
    }

    @Override
    protected void initView(View view) {
        setTitle("隐私政策");
        vip_web = (WebView) findViewById(R.id.vip_web);
        lin_web = (LinearLayout) findViewById(R.id.lin_web);
        vip_web_yes = (TextView) findViewById(R.id.vip_web_yes);
        lin_web.setVisibility(View.GONE);
        // UTF-8 is used only when the loaded page does not declare its own encoding.
        vip_web.getSettings().setDefaultTextEncodingName("utf-8");

        vip_web.loadUrl("https://app.example/validate/policy.html");


    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
