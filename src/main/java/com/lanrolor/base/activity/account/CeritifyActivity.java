/*
 * Shows the restaurant certification screen with a single step. onCreate sets the layout and
 * window styling, removes any step-one fragment the system restored, then adds a fresh
 * CertifyStep1Fragment into fl_content and shows a NegotiateDialog over it. onSaveInstanceState
 * writes pageIndex into the bundle, and onCreate reads that key back whenever the activity is
 * being recreated.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.fragment.ceritify.CertifyStep1Fragment;
import com.lanrolor.base.view.NegotiateDialog;
import com.lanrolor.utils.Utils;

public class CeritifyActivity extends BaseActivity {
    public static final String TAG = "CeritifyActivity";
    /**
     * Saved as a decimal string under "pageIndex"; onCreate expects that key in every restored
     * bundle, since it calls get(...).toString() on it.
     */
    private int pageIndex = 0;
    private FragmentManager mFragmentManager;
    /**
     * Null on every new instance, so initStep adds it; the show branch runs only if initStep is
     * called again on the same instance.
     */
    CertifyStep1Fragment mCertifyStep1Fragment;

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent mIntent = new Intent(activity, CeritifyActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ceritify;
    }

    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this);
        setTitle("餐厅认证");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registers this instance with the app-wide MyActivityManager.
        MyActivityManager.getMyActivityManager().addActivity(this);
        mContext = this;
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        // The translucent status flag is only added when Utils.hasKitkatBean() returns true.
        if (Utils.hasKitkatBean()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mFragmentManager = getSupportFragmentManager();
        // A non-null bundle means the activity is being recreated, and the FragmentManager has
        // already restored its old fragments.
        if (savedInstanceState != null) {
            // 重建时移除旧的Fragment
            String tag = savedInstanceState.get("pageIndex").toString();
            // Uses the same tag that initStep gives the fragment. Removing the restored copy
            // before initStep adds a new one keeps two step-one fragments from stacking in
            // fl_content.
            Fragment mFragment = mFragmentManager.findFragmentByTag("mCertifyStep1Fragment");
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                mFragmentTransaction.remove(mFragment);
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
        initStep();
        // Runs after initStep, so the dialog appears over the step fragment, and it appears again
        // on each recreation.
        showDialog();
    }

    private void showDialog () {
        new NegotiateDialog(this).show();
    }
    private void initStep() {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if(mCertifyStep1Fragment == null){
            mCertifyStep1Fragment = new CertifyStep1Fragment();
            mFragmentTransaction.add(R.id.fl_content, mCertifyStep1Fragment, "mCertifyStep1Fragment");
        } else{
            mFragmentTransaction.show(mCertifyStep1Fragment);
        }
        mFragmentTransaction.commitAllowingStateLoss(); //避免页面InstanceState保存后，调用commit()方法提交的异常。
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as a string, which onCreate reads back with get(...).toString().
        outState.putString("pageIndex", "" + pageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
