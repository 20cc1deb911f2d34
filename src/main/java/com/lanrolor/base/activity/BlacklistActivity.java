/*
 * Shows a vertical list of blacklist entries in a RecyclerView. initView sets up the list once,
 * and the entries come from the local getData method, not from the network. The SwipeRefreshLayout
 * is looked up, but no refresh listener is attached to it.
 */
package com.lanrolor.base.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.BlacklistAdapter;
import com.lanrolor.base.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//黑名单
public class BlacklistActivity extends BaseActivity {
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;
    private BlacklistAdapter mBlacklistAdapter;

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBlacklistAdapter = new BlacklistAdapter(mContext, getData());
        recyclerView.setAdapter(mBlacklistAdapter);

    }

    /**
     * Returns a fixed list of three entries, each the string "1", which gives the adapter three
     * rows.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add("1");
        }
        return list;
    }
}
