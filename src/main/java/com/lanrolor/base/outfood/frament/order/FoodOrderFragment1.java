/*
 * Shows a searchable list of orders fetched through the "restAskOrderList" request and reloads it
 * on demand. initView looks up the views, keeps the soft keyboard hidden, wires the search button
 * and makes the first load. Each time getDataList runs, it rebuilds the list setup and creates a
 * new controller. The request parameters live in one map that the button and every reload share.
 * An EventBus event of type 115 triggers the same reload while the fragment is registered, which
 * is from onCreate to onDestroy.
 */
package com.lanrolor.base.outfood.frament.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.outfood.holder.OrderHolder1;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderFragment1 extends BaseFragment {
    XRecyclerView mRecyclerView;
    /**
     * This map is kept across reloads: once a search is made, its text stays in the map and goes
     * out with every later request, including reloads started by events.
     */
    Map<String, String> mRequestParams = new HashMap<>();
    TextView fragment_order1_btn_search;
    TextView no_data;
    EditText fragment_order1_search;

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
        fragment_order1_btn_search = (TextView) view.findViewById(R.id.fragment_order1_btn_search);
        no_data = (TextView) view.findViewById(R.id.no_data);
        fragment_order1_search = (EditText) view.findViewById(R.id.fragment_order1_search);

        // Stops the keyboard from opening for the search field when the screen first appears.
        mContext.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fragment_order1_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored before reloading so that getDataList sends it. An empty box
                // stores an empty string under "search" rather than removing the key.
                mRequestParams.put("search", fragment_order1_search.getText().toString());
                getDataList();
            }
        });

        // The first load runs only after all four views are found, because getDataList and its
        // callbacks use mRecyclerView and no_data.
        getDataList();
    }

    /**
     * Each call binds a new OrderHolder1, installs a new vertical LinearLayoutManager and creates
     * a new controller for the request, then starts the refresh.
     */
    public void getDataList() {
        mRecyclerView.getAdapter().bindHolder(new OrderHolder1());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(mLinearLayoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageFoodController controller = new BPageFoodController(mRecyclerView);
        // The anonymous TypeToken subclass captures the full generic type, which erasure would
        // otherwise lose, so the response can be parsed as a BaseResponse wrapping a List of
        // OrderFragmentBean1.
        Type type = new TypeToken<BaseResponse<List<OrderFragmentBean1>>>(){}.getType();
        controller.setRequest("restAskOrderList",mRequestParams, type, 1);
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
        // Called last, once the controller already has its request and its listener.
        mRecyclerView.beginRefreshing();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy set the span in which the subscriber
        // below can receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, which the view work in getDataList needs. Only events whose type
     * equals 115 cause a reload; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == 115) {
            getDataList();
        }
    }

}
