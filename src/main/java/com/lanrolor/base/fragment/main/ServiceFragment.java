/*
 * Shows the service page, where each of three text entries opens CreditPageActivity with a title
 * and body text read from string resources. No state is kept: each click listener reads its two
 * strings only when clicked and passes them, with the fragment's context, to
 * CreditPageActivity.start.
 */
package com.lanrolor.base.fragment.main;

import android.os.Bundle;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.other.CreditPageActivity;
import com.lanrolor.base.app.BaseFragment;

public class ServiceFragment extends BaseFragment {

    private static final String TAG = "ServiceFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view) {

        //信誉
        findViewById(R.id.tv_reputation).setOnClickListener(v -> {
            // getResources().getString gives the same result for a resource id as the shorter
            // getString used by the other two listeners.
            String title = getResources().getString(R.string.reputation);
            String content = getResources().getString(R.string.tips_credit);

            // Title goes first and content second; swapping them would show the body text as the
            // page title.
            CreditPageActivity.start(mContext,title,content);
        });

        findViewById(R.id.tv_public_to_raise_a_shop).setOnClickListener(v -> {
            String title = getString(R.string.public_to_raise_a_shop);
            String content = getString(R.string.tips_publish);

            CreditPageActivity.start(mContext,title,content);
        });
        //商务贷款
        findViewById(R.id.tv_business_loan).setOnClickListener(v -> {
            String title = getString(R.string.business_loan);
            String content = getString(R.string.tips_business_loan);

            CreditPageActivity.start(mContext,title,content);
        });

    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
