/*
 * Lists the restaurants returned by NetListUtil.getRestList and opens a cost screen for the tapped
 * one. The type extra picks the target: "toadd" leads to AddOtherCostActivity, and any other
 * value, null included, leads to SupplyAnalyseActivity. Either screen is given the row's restId.
 * Each successful response replaces the whole list, and only pull-down refresh is offered.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.RestListAdapter;
import com.lanrolor.lbh.bean.report.RestByRight;
import com.lanrolor.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 餐厅列表
 */
public class RestListActivity extends BaseListActivity {
    private List<RestByRight> dataList;
    private RestListAdapter adapter;
    /**
     * Compared through "toadd".equals, so a null type simply takes the supply path.
     */
    private String type;

    public static void start(Context context, String type) {
        Intent starter = new Intent(context, RestListActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void initViews(View mRootView) {
        type = getIntent().getStringExtra("type");
        setTitle("餐厅列表");
        dataList = new ArrayList<>();
        adapter = new RestListAdapter(this, dataList);
        // The adapter has to exist before loading starts, because the results are written into it.
        loadInfoList(true);
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // getAdapter returns the field created in initViews, so it is null until initViews has
        // run.
        mLvRefreshList.setAdapter(getAdapter());
        // Only pull from start is enabled, so there is no load-more at the end; getRestList takes
        // no paging arguments.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1: the list's first row is the pull-to-refresh header
                if ("toadd".equals(type)) {
                    AddOtherCostActivity.start(mContext, adapter.getItem(position - 1).getRestId());
                } else
                    SupplyAnalyseActivity.start(mContext, adapter.getItem(position - 1).getRestId());
            }
        });
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_list;
    }

    @Override
    public void getData() {
        NetListUtil.getRestList(callback);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void onFail(String msg) {
        toast(msg);
    }

    @Override
    public void onSuccess(String json) {
        // The response is parsed as a BaseResponse wrapping a list of RestByRight; the anonymous
        // TypeToken subclass keeps that generic type available to Gson at runtime.
        BaseResponse<List<RestByRight>> bean = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<RestByRight>>>() {
        }.getType());
        List<RestByRight> resList = bean.getData();
        // Clearing first makes every success, a pull refresh included, replace the rows instead of
        // appending to them.
        adapter.clearAllItems();
        adapter.addAllItems(resList);
    }
}
