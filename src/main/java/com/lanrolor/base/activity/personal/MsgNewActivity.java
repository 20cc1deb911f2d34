/*
 * Shows the user's messages in a custom XRecyclerView, with a BPageController making the paged
 * requests. initView finds the views and calls getDataList. getDataList binds a MsgNewAdapter
 * holder, sets a vertical layout manager, and configures the controller with an endpoint name, an
 * empty parameter map, the response type and a start page. It then begins a refresh. The data
 * listener only toggles the hint text and ends the refresh indicator; filling the adapter is left
 * to the controller.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.user.MsgNewAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.user.MsgInfoBean;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.weight.BPageController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MsgNewActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MsgNewActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_container;
    }


    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        initView();
        setTitle(getString(R.string.my_msg));
        getDataList();
    }

    XRecyclerView mRecyclerView;
    TextView tv_list_info_hint;

    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_vip);
        tv_list_info_hint = (TextView) findViewById(R.id.tv_list_info_hint);

    }


    public void getDataList() {
        // The adapter holder is bound and the layout manager is set before the controller is
        // created, so the view is ready when the first page arrives.
        mRecyclerView.getAdapter().bindHolder(new MsgNewAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        //请求数据
        BPageController pageController = new BPageController(mRecyclerView);
        //设定请求接口从第几页开始请求
        Type type = new TypeToken<BaseResponse<List<MsgInfoBean>>>() {
        }.getType();
        // The type describes an envelope wrapping a List<MsgInfoBean> and must match what this
        // endpoint returns. The empty map means no extra request parameters are sent.
        pageController.setRequest("messagesList4Restaurant", new HashMap(), type, 1);
        //接收数据的处理
        pageController.setDataListener(new BPageController.DataListener() {
            @Override
            public void data(String message, PageEntity data) {
                // Every listener path ends the refresh indicator so it never keeps spinning.
                // noData and fail both show the same hint view without changing its text.
                tv_list_info_hint.setVisibility(View.GONE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void noData() {
                tv_list_info_hint.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void fail(String message) {
                tv_list_info_hint.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void finish() {
                mRecyclerView.endRefreshing();
            }
        });

        // Refreshing starts only after the controller and its listener are in place.
        mRecyclerView.beginRefreshing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This mirrors the handling in MsgActivity. Here a reload calls getDataList again,
            // which rebinds the adapter holder and builds a new controller rather than reusing the
            // old one.
            case 100:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    getDataList();
                }
                break;
        }
    }

    @Override
    public String getSimpleName() {
        return "";
    }
}
