/*
 * Member page list that reuses the fragment_vip1 layout but hides its savings header and fills the
 * list with VipHolder2 rows. Its refresh delegate does not request any data: each pull-to-refresh
 * gives the adapter an empty string list and stops the indicator right away.
 */
package com.lanrolor.base.fragment.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.weight.XRecyclerView;

import java.util.ArrayList;

/**
 * 会员页面
 */
public class VipFragment2 extends BaseFragment{
	XRecyclerView mRecyclerView;
	LinearLayout fragment_lin_vip;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vip1;
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_vip);
		fragment_lin_vip = (LinearLayout) findViewById(R.id.fragment_lin_vip);
		// GONE removes the header from layout entirely, so the list takes its space.
		fragment_lin_vip.setVisibility(View.GONE);
		getDataList();
	}
	
	@Override
	public String getSimpleName() {
		return null;
	}
	
	/**
	 * 数据列表
	 */
	public void getDataList(){
		mRecyclerView.getAdapter().bindHolder(new VipHolder2());
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.getRecyclerView().setLayoutManager(manager);
		mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
		mRecyclerView.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
			@Override
			public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
				// A new empty list on every refresh, so any earlier rows are replaced with
				// nothing.
				ArrayList<String> dataList=new ArrayList<>();
				mRecyclerView.getAdapter().setData(0, dataList);
				mRecyclerView.endRefreshing();
			}

			@Override
			public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
				// Returning false tells BGARefreshLayout not to start a load-more, so the list
				// never pages further.
				return false;
			}
		});

		mRecyclerView.beginRefreshing();
	}
}
