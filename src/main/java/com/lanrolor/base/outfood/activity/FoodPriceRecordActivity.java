/*
 * Lists the store's cash-withdrawal records page by page. getDataList binds PriceRecordHolder and
 * a vertical layout to the XRecyclerView, then hands the view to BPageFoodController with the
 * "cashAppList" request, an empty parameter map and the BaseResponse<List<PriceRecordBean>> type.
 * The controller reports back through DataListener, whose callbacks all end the refresh and toggle
 * the no_data text.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.PriceRecordBean;
import com.lanrolor.base.outfood.holder.PriceRecordHolder;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FoodPriceRecordActivity extends BaseActivity {
    XRecyclerView mRecyclerView;
    TextView no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_price_record;
    }

    @Override
    protected void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("提现记录");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        no_data = (TextView) view.findViewById(R.id.no_data);
        getDataList();
    }

    public void getDataList() {
        mRecyclerView.getAdapter().bindHolder(new PriceRecordHolder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageFoodController pageController = new BPageFoodController(mRecyclerView);
        Type type = new TypeToken<BaseResponse<List<PriceRecordBean>>>() {
        }.getType();
        pageController.setRequest("cashAppList",
                new HashMap<>(),
                type
                , 1);
        // data() only hides the empty-state text and does not read json or pageEntity; noData and
        // fail both show it, so a failed load looks the same as an empty one.
        pageController.setDataListener(new BPageFoodController.DataListener() {
            @Override
            public void data(String json, PageEntity pageEntity) {
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.GONE);
            }

            @Override
            public void noData() {
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String err) {
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void finish() {
                mRecyclerView.endRefreshing();
            }
        });
        // Called last, after holder, layout manager, controller and listener are in place; each
        // listener callback calls endRefreshing to stop it.
        mRecyclerView.beginRefreshing();
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
