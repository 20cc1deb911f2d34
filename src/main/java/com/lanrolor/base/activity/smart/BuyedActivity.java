/*
 * Lists the user's frequently bought goods as expanded groups in an expandable list with pulling
 * turned off. The user can check items, or all of them through one checkbox, and add the checked
 * ones to the shopping cart. Both requests go through one GetNewInfos whose callback tells them
 * apart by action name. The list result fills the adapter and expands every group; the cart result
 * is shown as a toast. Failures replace the loading view with a hint that retries the load when
 * tapped.
 */
package com.lanrolor.base.activity.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.merch.ShoppingCarListAdapter;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BuyedActivity extends BaseExpandableListActivity {

    public static final String TAG = "BuyedActivity";

    PullToRefreshExpandableListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    ShoppingCarListAdapter adapter;

    // http请求类
    private GetNewInfos mGetInfos;

    // http回调类
    private OnHttpRequestCallback httpRequestCallback;

    public CheckBox mCbAll;

    public CheckBox getmCbAll() {
        return mCbAll;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BuyedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyed;
    }

    /**
     * Views are looked up first, then the request helper, then the adapter. That way the first
     * load in initLoadData delivers into an adapter that already exists.
     */
    @Override
    protected void initView(View rootView) {

        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);

        initView();
        setTitle(getString(R.string.buyed));
        initHttpData();
        adapter = new ShoppingCarListAdapter(this);
        adapter.setFlag(2);
        setListAdapter(adapter);
        adapter.setmLvRefreshList(mLvRefreshList);
        // Pulling is disabled. The list is reloaded only by tapping the hint or by a login result.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.elv_buy_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        // The listener reads adapter at click time, after initView(View) has created it.
        mCbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleCheckAll(mCbAll.isChecked());
            }
        });
    }

    /**
     * Its single View parameter matches the form a layout onClick handler takes. A null or empty
     * checked-id string stops with a toast. Otherwise the string from the adapter is sent to the
     * cart request with an empty second argument.
     */
    public void addShoppingCar(View view) {
        if (TextUtils.isEmpty(adapter.getCheckedMerchId())) {
            toast("请选择商品");
        } else {
            mGetInfos.shoopingCarAppendMerch(adapter.getCheckedMerchId(), "");
        }

    }

    /**
     * 加载数据
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // When no request can be sent, the retry hint is shown instead of the loading view.
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            mGetInfos.shoopingFancyList();
        } else {
            mLlListLoading.setVisibility(View.GONE);
            mTvListInfoHint.setVisibility(View.VISIBLE);
            mTvListInfoHint.setText("获取信息失败，请点击重试");
        }
    }


    // 初始化下载信息的请求回调类
    private void initHttpData() {

        // Built once and reused; initlize binds the callback to the helper on every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    // Only the list action changes the adapter. Every group is then expanded so
                    // all items are visible without tapping.
                    if (action.equals("shoopingFancyList")) {
                        adapter.addAllItems((ArrayList) result);
                        int groupCount = adapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            mLvRefreshList.getRefreshableView().expandGroup(i, true);
                        }
                    } else if (action.equals("shoopingCarAppendMerch")) {
                        toast(result.toString());
                    }


                    // Runs after either action, so an empty adapter shows the empty-list hint even
                    // after a cart result.
                    if (adapter.getGroupCount() <= 0) {
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("还没有常购买食材");
                        return;
                    }
                }

                @Override
                public void onFailure(String action, Object result) {
                    // Failure and error are handled alike: the loading dialog is closed and the
                    // tappable retry hint is shown, which calls initLoadData again.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 100 with non-null data is handled. If the user is no
        // longer logged in, the screen closes; otherwise the list loads again.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                initLoadData();
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
