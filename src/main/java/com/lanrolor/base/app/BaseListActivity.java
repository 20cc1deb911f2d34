/*
 * Base for paged list screens built on a pull-to-refresh ListView. Pulling down restarts from page
 * 1, pulling up asks for the next page unless the last response said no pages remain, and the
 * subclass's getData issues the request. The shared NetCallback ends the refresh state, hides the
 * loading view, records totalPage in MaxPage, clears the adapter when page 1 arrives, advances
 * page and hands the raw response to onSuccess. initView wires the views and callback, then calls
 * initViews and initRefresh, so the subclass's initViews runs before the adapter is attached.
 */
package com.lanrolor.base.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 列表 Activity 基类
 *
 */
public abstract class BaseListActivity extends BaseActivity {
    ///////////////////////////////////////////////////////////////////////////
    // 初始化数据变量
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 最大页数
     */
    protected int MaxPage = 0;
    /**
     * Created in initView, so it is null before then; its methods expect the list views to have
     * been found.
     */
    protected NetCallback callback;

    ///////////////////////////////////////////////////////////////////////////
    // 刷新控件
    ///////////////////////////////////////////////////////////////////////////

    /**
     * ListView刷新控件
     */
    protected PullToRefreshListView mLvRefreshList;

    /**
     * 列表等待视图
     */
    protected LinearLayout mLlListLoading;

    /**
     * 信息提示TextView
     */
    protected TextView mTvListInfoHint;

    /**
     * ListView是否正在刷新中
     */
    protected boolean m_bListViewRefreshing;

    /**
     * 下拉刷新事件监听
     */
    protected PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: totalPage 3 with two pages loaded leaves page at 3, so 3 < 3 is false and
            // page 3 is fetched; afterwards page is 4 and 3 < 4 stops further loads.
            if (MaxPage < page) {
                m_bListViewRefreshing = false;
                toast("当前信息加载完毕！");
                // The pull indicator is reset after a 500 ms delay rather than at once.
                mLvRefreshList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                }, 500);
            } else {
                getData();
            }

        }
    };


    protected abstract void initViews(View view);

    @Override
    protected void initView(View view) {

        // 获取刷新控件
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        callback = new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.VISIBLE);

                // The hint says there is no network when Utils.checkNetworkInfo returns 0, and
                // that there is no content otherwise.
                if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                    mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                } else {
                    mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                }
            }

            @Override
            public void onFailed(String message) {
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, message, 1000);
                // Unlike onError, the hint text stays hidden; the message is shown as a 1000 ms
                // toast and passed to onFail.
                onFail(message);
            }

            @Override
            public void onResponse(String response, int id) {
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.GONE);

                try {
                    // A missing or empty totalPage sets MaxPage to 0, so the next pull-up stops
                    // because page is at least 2 after this response. If parsing throws
                    // JSONException, MaxPage keeps its old value and the response is still
                    // delivered.
                    if (TextUtils.isEmpty(GsonUtil.getString(response, "totalPage"))) {
                        MaxPage = 0;
                    } else {
                        MaxPage = Integer.parseInt(GsonUtil.getString(response, "totalPage"));
                    }
                } catch (JSONException e) {
                    toast("解析错误！");
                }

                // page still holds the number just requested, so 1 means a fresh load and the old
                // rows are dropped before onSuccess runs.
                if (page == 1) {
                    getAdapter().clearAllItems();
                }
                // page now names the page the next pull-up will request.
                page++;
                onSuccess(response);
            }
        };

        initViews(view);
        initRefresh();
    }

    protected void initRefresh() {
        // The loading view shows until the first callback hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        // ListView 刷新控件
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        // BOTH enables pull-down and pull-up, routed to the two methods of refreshListener2.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
    }

    protected abstract MyBaseAdapter getAdapter();

    protected void loadInfoList(boolean isRefresh) {
        // With isRefresh false nothing is fetched here: after 500 ms any running refresh is ended
        // and the widget is put back into its refreshing state.
        if (!isRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
            return;
        }

        // A pull-down while a load is still running only resets the indicator, so two first-page
        // loads never overlap.
        if (m_bListViewRefreshing) {
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            m_bListViewRefreshing = true;
            page = 1;

            // 刷新获取的内容
            getData();
        }
    }

    /**
     * 获取数据
     */
    public abstract void getData();

    public abstract void onFail(String msg);

    public abstract void onSuccess(String response);

    //分页控制
    protected int page = 1;
}
