/*
 * Shows an after-sale list from the "restAfterSaleList" request, parsed as AfterListBean items and
 * drawn with OrderHolder4. It uses the same layout as the order lists but hides lin1 and sends no
 * parameters, so it offers no search. getDataList builds the layout manager, controller and
 * listener again on every call. It runs when the view is first created, and again whenever an
 * EventBus event of type 124 arrives between onCreate and onDestroy.
 */
package com.lanrolor.base.outfood.frament.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.AfterListBean;
import com.lanrolor.base.outfood.holder.OrderHolder4;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderFragment4 extends BaseFragment {

    XRecyclerView mRecyclerView;
    TextView no_data;
    LinearLayout lin1;

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food_order1;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.food_order1_recycler);
        no_data = (TextView) view.findViewById(R.id.no_data);
        lin1 = (LinearLayout) view.findViewById(R.id.lin1);
        // lin1 is hidden before the first load. This fragment never looks up the search field or
        // the search button.
        lin1.setVisibility(View.GONE);
        getDataList();
    }

    public void getDataList() {
        // Each call binds a new holder, sets a new vertical layout manager and creates a new
        // controller before it starts refreshing.
        mRecyclerView.getAdapter().bindHolder(new OrderHolder4());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(mLinearLayoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageFoodController controller = new BPageFoodController(mRecyclerView);
        Type type = new TypeToken<BaseResponse<List<AfterListBean>>>(){}.getType();
        // A new empty map is passed on each call, so no parameters carry over between reloads,
        // unlike the order lists that keep a shared map.
        controller.setRequest("restAfterSaleList",new HashMap<>(), type, 1);
        // data hides the empty-state text, while noData and fail show it. All four callbacks stop
        // the refresh indicator.
        controller.setDataListener(new BPageFoodController.DataListener() {
            @Override
            public void data(String json, PageEntity pageInfo) {
                no_data.setVisibility(View.GONE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void noData() {
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void fail(String error) {
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void finish() {
                mRecyclerView.endRefreshing();
            }
        });
        // Called only after the controller has its request and its listener.
        mRecyclerView.beginRefreshing();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy decide when the subscriber below can
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, which the view changes in getDataList need. Only events whose type
     * equals 124 reload the list; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == 124) {
            getDataList();
        }
    }



}
