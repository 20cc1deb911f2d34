/*
 * Shows a title and a block of text passed in by the caller, and lets the user open the phone
 * dialer with the service number. start stores both strings under EXTRA_TITLE and EXTRA_CONTENT,
 * and initView reads them back under the same keys once the layout is set.
 */
package com.lanrolor.base.activity.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;

public class CreditPageActivity extends BaseActivity {

    public static final String TAG="CreditPageActivity";

    public static final String EXTRA_TITLE="title";
    public static final String EXTRA_CONTENT="content";


    /**
     * Nothing comes back to the caller, since startActivity is used rather than
     * startActivityForResult.
     */
    public static void start(Context context, String title, String content){

        Intent intent=new Intent(context,CreditPageActivity.class);

        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_CONTENT,content);

        context.startActivity(intent);

    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_page;
    }

    TextView mTvContent;

    @Override
    protected void initView(View view) {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mTvContent= (TextView) findViewById(R.id.tv_content);
        mTvContent.setText(getIntent().getStringExtra(EXTRA_CONTENT));

    }

    /**
     * ACTION_DIAL only opens the dialer with the number from R.string.service_telphone filled in.
     * The user still places the call, so no call permission is needed.
     */
    public void onApplyClick(View view){

        Intent intent=new Intent(Intent.ACTION_DIAL);

        intent.setData(Uri.parse("tel:"+getString(R.string.service_telphone)));
        startActivity(intent);

    }
}
