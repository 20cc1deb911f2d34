/*
 * Lists the orders in one group. The starter passes a list of Order3ListBean, and the group id of
 * its first element is used for every request. initView wires the views and the back button, loads
 * once and makes swipe-to-refresh reload. getData stops the refresh spinner, shows a loading
 * dialog and calls NetUtil.groupOrderList, and on success builds a new OrderPresaleAdapter.
 * tv_list_info_hint becomes visible on error, failure, a parse exception or an empty list. The
 * activity is registered with EventBus from onCreate to onDestroy, and event type 126 reloads the
 * list.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.order.OrderPresaleAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.order.Order3ListBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPresaleActivity extends BaseActivity {
    private RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    TextView tv_list_info_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.order_presale_activity;
    }

    /**
     * 订单列表适配器
     */
    private OrderPresaleAdapter OrderAdapter;

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.blue, R.color.colorPrimary,
                R.color.blue, R.color.colorPrimary);
        tv_list_info_hint = view.findViewById(R.id.tv_list_info_hint);
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must hold at least one element, because get(0) on an empty list throws here
        // and a missing extra fails on the null list.
        order3ListBeans= (ArrayList<Order3ListBean>) getIntent().getSerializableExtra("order3ListBeans");
        getData(order3ListBeans.get(0).getGroupOrderId());

        // A refresh sends the same group id again, and getData stops the spinner at once and shows
        // the loading dialog in its place.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(order3ListBeans.get(0).getGroupOrderId());
            }
        });
    }
    /**
     * Kept after the first load so that the refresh and event handlers can read element 0's group
     * id again.
     */
    ArrayList<Order3ListBean> order3ListBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so type 126 events reload the list only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == 126 ){
            getData(order3ListBeans.get(0).getGroupOrderId());
        }
    }

    private void getData(String groupOrderId) {
        // The null check covers calls made before initView has assigned refresh, and the swipe
        // indicator is stopped because the loading dialog shows progress from here on.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.groupOrderList(groupOrderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The toast shows the exception's own message, while parse failures in onResponse
                // show a fixed text instead.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
                tv_list_info_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
                tv_list_info_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<Order3ListBean>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<Order3ListBean>>>() {
                    }.getType());
                    setData(response.getData());
                    // The hint is shown only for a non-null list of size 0; null data leaves it
                    // hidden, and setData still builds an adapter around that null list.
                    if (response.getData() != null && response.getData().size() < 1) {
                        tv_list_info_hint.setVisibility(View.VISIBLE);
                    } else {
                        tv_list_info_hint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "未知错误，请重试！", 1000);
                    tv_list_info_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 填订单列表
     * @param list 列表
     */
    private void setData(List<Order3ListBean> list) {
        // A new adapter and layout manager are set on every load, so each refresh replaces the
        // whole list instead of updating it in place.
        OrderAdapter = new OrderPresaleAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(OrderAdapter);
    }

    /**
     * The list is put as a Serializable extra and cast back to ArrayList in initView, where only
     * its first element's group id is used.
     */
    public static void start(Activity activity, ArrayList<Order3ListBean> order3ListBeans) {
        Intent intent = new Intent(activity, OrderPresaleActivity.class);
        intent.putExtra("order3ListBeans", order3ListBeans);
        activity.startActivity(intent);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
