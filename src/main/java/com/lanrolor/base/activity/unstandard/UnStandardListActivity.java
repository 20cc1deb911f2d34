/*
 * Shows the user's purchase templates in a grid and lets the user edit or delete them from the
 * adapter's operation callback. initHttpData binds one shared callback to a GetNewInfos instance,
 * and that callback receives both the list reply and the delete reply, told apart by tag. getList
 * shows the loading bar and asks for the list, and it runs on every onResume, after a successful
 * delete and after certain activity results. listData is the same list the adapter was built with,
 * so it is refilled in place and followed by notifyDataSetChanged.
 */
package com.lanrolor.base.activity.unstandard;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.unstandard.MubanListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.unstandard.MuBanListBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.views.CustomGridView;
import com.lanrolor.views.TextDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 非标准模板列表
 */
public class UnStandardListActivity extends BaseActivity implements MubanListAdapter.operateListener {

    /**
     * One callback serves every request made through mGetInfos; the handler reads the tag string
     * to tell a delete reply from a list reply.
     */
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    CustomGridView gridview;
    /**
     * This is the same instance handed to the adapter in initView, so replies clear and refill it
     * rather than replace it.
     */
    List<MuBanListBean> listData;
    MubanListAdapter adapter;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    public static void start(Context context) {
        Intent intent = new Intent(context, UnStandardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_un_standard_list;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("食材清单");
        gridview = (CustomGridView) findViewById(R.id.gridview);
        mLlListLoading = findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = findViewById(R.id.tv_list_info_hint);
        // Only the callback and client are set up here; no request is sent until getList runs,
        // which first happens in onResume.
        initHttpData();
        listData = new ArrayList<>();
        adapter = new MubanListAdapter(this, listData);
        gridview.setAdapter(adapter);
        //没有模板去采购
        TextView tv_right = (TextView) findViewById(R.id.title_bar_right);
        tv_right.setText("去采购");
        tv_right.setOnClickListener((v) -> {
            NoMuBanBuyActivity.start(this, "no");
        });
        //补全供货商信息
        findViewById(R.id.bt_setsupply).setOnClickListener(
                (v) -> {
                    startActivity(new Intent(this, SetSupplyActivity.class));

                }
        );
        // 监控用户点击空白处隐藏操作按钮
        gridview.setOnTouchBlankPositionListener(new CustomGridView.OnTouchBlankPositionListener() {

            @Override
            public void onTouchBlank(MotionEvent event) {
                // Tapping an empty area of the grid tells the adapter to hide any operation
                // buttons it is showing.
                if (adapter != null){
                    adapter.setHintOperateView();
                }
            }
        });
    }

    /**
     * The loading bar is shown and any earlier hint text is hidden before the request, so a
     * previous error message does not stay on screen while reloading; the request itself goes out
     * only when a user is logged in.
     */
    private void getList(){
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin())mGetInfos.getRestOrderTemplateList();
    }

    private void initHttpData() {
        // The null checks let repeated calls reuse the same callback and client, but initlize is
        // called again on every call.
        if (httpRequestCallback == null)
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // A delete reply shows the returned data as a toast and then reloads the list;
                    // any other tag is treated as a list reply.
                    if ("restOrderTemplateRemove".equals(tag)){
                        toast(data+"");
                        KLog.d("删除成功");
                        getList();
                    }else {
                        if (listData == null) listData = new ArrayList<>();
                        listData.clear();
                        // A null payload counts as an empty list: the grid is emptied and the 'no
                        // template' hint is shown; otherwise the payload is cast to
                        // List<MuBanListBean> and copied in.
                        if (data == null) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("您还没有添加采购模板");
                        } else listData.addAll((List<MuBanListBean>) data);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    // Failure and error end the same way: the loading bar and dialog close, and
                    // the retry hint is shown.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };

        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    /**
     * @param operate
     * @param type    2,编辑模板 3，删除
     */
    @Override
    public void onOperateListener(int operate,int type , String id) {
        // Type 3 asks for confirmation, then sends the delete by id; the reply comes back through
        // the shared callback, which reloads. Type 2 uses operate as the index into listData to
        // pass that row's systmp id and name along with id. Other types are ignored.
        switch (type){
            case 3://删除模板
                new TextDialog(this, "是否删除该模板？", "确定", (v) -> {
                    SysAlertDialog.showLoadingDialog(this,"正在删除。。。");
                    mGetInfos.EstOrderTemplateRemove(id);
                }, "取消", null).show();
                break;
            case 2://编辑模板
               MuBanDetailV2Activity.start(this,id,listData.get(operate).getSystmpId(),listData.get(operate).getName());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. Request 100 with data closes the screen if the user is no
        // longer logged in, and otherwise reloads; request 301 reloads and calls the adapter's
        // onReduce.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null){
                        if (!UserUtils.getInstance().userIsLogin()){
                            finish();
                        }else {
                            getList();
                        }
                    }
                    break;
                case 301:
                    getList();
                    if (adapter != null) adapter.onReduce();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched each time the screen returns to the foreground, so changes made on
        // other screens show up.
        getList();
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
