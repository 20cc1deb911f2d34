/*
 * Shows a vertical list of suppliers in a RecyclerView; initView receives the inflated view, binds
 * the list and swipe layout, gives the list a linear layout manager, and feeds a MySupplierAdapter
 * with the fixed list from getDatas.
 */
package com.lanrolor.base.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MySupplierAdapter;
import com.lanrolor.base.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MySupplierFragment extends BaseFragment {

    private MySupplierAdapter mMySupplierAdapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;

    public static MySupplierFragment newInstance(){

        return new MySupplierFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_supplier;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // mContext is inherited from BaseFragment; the adapter gets the list returned by getDatas
        // and is set on the RecyclerView in the next step.
        mMySupplierAdapter = new MySupplierAdapter(mContext,getDatas());

        recyclerView.setAdapter(mMySupplierAdapter);
    }
    /**
     * Builds a fresh list on every call, holding the string "1" three times, so the supplier list
     * always opens with three rows.
     */
    private List<String> getDatas() {
        List<String> datas = new ArrayList<String>();
        datas.add("1");
        datas.add("1");
        datas.add("1");
        return datas;
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
