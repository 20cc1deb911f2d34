/*
 * Shows a paged settlement ledger: a list of records with two totals above it. getDataList binds
 * JieSuanHolder to the recycler, passes the recycler to a BPageFoodController configured with the
 * transIncomeList request, and then begins refreshing. The controller's DataListener callbacks
 * fill in the totals and toggle the empty-state view.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.JiaoYinBean;
import com.lanrolor.base.outfood.holder.JieSuanHolder;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FoodJieSuanActivity extends BaseActivity {
    LinearLayout food_jiesuan_lin1;
    XRecyclerView mRecyclerView;
    TextView no_data, txt_yingshou,txt_jiaoyi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_price_record;
    }

    @Override
    protected void initView(View view) {
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("结算台账");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        no_data = (TextView) view.findViewById(R.id.no_data);
        food_jiesuan_lin1=(LinearLayout) view.findViewById(R.id.food_jiesuan_lin1);
        txt_jiaoyi=(TextView) view.findViewById(R.id.txt_jiaoyi);
        txt_yingshou=(TextView) view.findViewById(R.id.txt_yingshou);
        // The totals row is shown explicitly before any data arrives.
        food_jiesuan_lin1.setVisibility(View.VISIBLE);
        getDataList();
    }

    public void getDataList() {

        mRecyclerView.getAdapter().bindHolder(new JieSuanHolder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());

        BPageFoodController controller = new BPageFoodController(mRecyclerView);
        // The TypeToken keeps the full generic type, a BaseResponse of a PageEntity of
        // JiaoYinBean, so the controller can parse pages into typed items.
        Type type = new TypeToken<BaseResponse<PageEntity<JiaoYinBean>>>() {
        }.getType();
        // An empty parameter map is sent, and the controller receives the request name together
        // with the response type.
        controller.setRequest("transIncomeList", new HashMap<>(), type, 3);
        controller.setDataListener(new BPageFoodController.DataListener() {
            @Override
            public void data(String response, PageEntity pageBean) {
                // The totals are read from the page object itself, not summed from the rows.
                txt_jiaoyi.setText(pageBean.getTotalTrans());
                txt_yingshou.setText(pageBean.getShouldPay());
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.GONE);
            }

            @Override
            public void noData() {
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String error) {
                mRecyclerView.endRefreshing();
                no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void finish() {
                mRecyclerView.endRefreshing();
            }
        });
        // This runs after setDataListener, so the listener is in place before a load can report
        // back. Every callback ends the refresh, so the indicator stops on each outcome.
        mRecyclerView.beginRefreshing();
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
