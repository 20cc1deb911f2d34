/*
 * Displays a vertical RecyclerView of suppliers through OtherSupplierAdapter, whose rows come from
 * a list built inside the fragment rather than loaded from anywhere. BaseFragment inflates
 * fragment_my_supplier by way of getLayoutId and then calls initView with the inflated view, where
 * the list and its adapter are wired together.
 */
package com.lanrolor.base.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.OtherSupplierAdapter;
import com.lanrolor.base.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OtherSupplierFragment extends BaseFragment {

    private OtherSupplierAdapter mOtherSupplierAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;


    public static OtherSupplierFragment newInstance() {
        return new OtherSupplierFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_supplier;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager
        // stacks them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mOtherSupplierAdapter = new OtherSupplierAdapter(mContext, getDatas());
        recyclerView.setAdapter(mOtherSupplierAdapter);

    }

    /**
     * Builds a fresh list of three equal strings on each call, so the adapter gets three rows; the
     * duplicates are kept as separate rows.
     */
    private List<String> getDatas() {
        List<String> supplierList = new ArrayList<>();
        supplierList.add("1");
        supplierList.add("1");
        supplierList.add("1");
        return supplierList;
    }


    @Override
    public String getSimpleName() {
        return null;
    }
}
