/*
 * Shows a searchable order list from the "restOrderList" request filtered with status "3", drawing
 * rows with OrderHolder3. initView finds the views, makes the first load and then wires the search
 * button. The button stores the typed text in the shared parameter map and reloads. Each load
 * builds a new layout manager and controller and routes the outcome to a listener that shows or
 * hides the empty-state text.
 */
package com.lanrolor.base.outfood.frament.order;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.outfood.holder.OrderHolder3;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodOrderFragment3 extends BaseFragment {

    XRecyclerView mRecyclerView;
    /**
     * Holds "status" and, once a search is made, "search". Both keys persist and go out with every
     * later reload.
     */
    Map<String, String> mRequestParams = new HashMap<>();
    TextView no_data;
    TextView fragment_order1_btn_search;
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
        no_data = (TextView) view.findViewById(R.id.no_data);
        fragment_order1_btn_search = (TextView) view.findViewById(R.id.fragment_order1_btn_search);
        fragment_order1_search = (EditText) view.findViewById(R.id.fragment_order1_search);
        // The initial load comes before the click listener is set. All views it uses are already
        // looked up.
        getDataList();
        fragment_order1_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes into the shared map before reloading. An empty box stores an empty
                // string under "search".
                mRequestParams.put("search", fragment_order1_search.getText().toString());
                getDataList();
            }
        });
    }

    public void getDataList() {
        mRecyclerView.getAdapter().bindHolder(new OrderHolder3());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(mLinearLayoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageFoodController controller = new BPageFoodController(mRecyclerView);
        // The anonymous TypeToken captures BaseResponse of a List of OrderFragmentBean1 for
        // parsing, which a plain class literal cannot express.
        Type type = new TypeToken<BaseResponse<List<OrderFragmentBean1>>>() {
        }.getType();

        // This is set on every call, so the filter is always "3" regardless of earlier searches,
        // which only add the "search" key.
        mRequestParams.put("status", "3");
        controller.setRequest("restOrderList",mRequestParams, type, 1);
        controller.setDataListener(new BPageFoodController.DataListener() {
            // noData and fail both show the empty-state text and data hides it. Every callback
            // ends the refresh indicator.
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
        // Runs last, once the request and the listener are both attached to the controller.
        mRecyclerView.beginRefreshing();
    }
}
