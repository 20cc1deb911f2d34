/*
 * Shows the member's savings record: a total saved at the top and a paged list of orders below it.
 * initView binds the views and calls getDataList once. getDataList sets up the list with VipHolder
 * rows and hands loading to a BPageController for the "economizeOrder" command. The controller's
 * listener writes the total from each result into the header and stops the refresh indicator
 * whatever the outcome.
 */
package com.lanrolor.base.fragment.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipJiLvBean2;
import com.lanrolor.base.weight.BPageController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 会员页面 省钱记录
 */
public class VipFragment1 extends BaseFragment{
	XRecyclerView mRecyclerView;
	TextView fragment_vip_money;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vip1;
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_vip);
		fragment_vip_money = (TextView) findViewById(R.id.fragment_vip_money);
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
		// VipHolder supplies the row layout and turns each VipJiLvBean2 in the adapter into a row.
		mRecyclerView.getAdapter().bindHolder(new VipHolder());
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.getRecyclerView().setLayoutManager(manager);
		// The adapter is told about the RecyclerView by hand, right after the layout manager is
		// set on it.
		mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
		final BPageController controller = new BPageController(mRecyclerView);
		// The TypeToken keeps the full generic type, so the response can be parsed into page
		// entries of VipJiLvBean2 rather than untyped maps.
		Type type = new TypeToken<BaseResponse<PageEntity<VipJiLvBean2>>>(){}.getType();
		// No extra parameters are sent; the command name is the only request-specific value.
		controller.setRequest("economizeOrder", new HashMap<String, String>(), type, 0);
		controller.setDataListener(new BPageController.DataListener(){

			@Override
			public void data(String message, PageEntity data) {
				// The total comes from the page result, not from the rows; for example an amount
				// of 12.5 is shown as "¥12.5".
				fragment_vip_money.setText("¥"+data.getEconomizeAmount());
				mRecyclerView.endRefreshing();
			}

			@Override
			public void noData() {
				mRecyclerView.endRefreshing();
			}
			@Override
			public void fail(String error) {
				mRecyclerView.endRefreshing();
			}

			@Override
			public void finish() {
				mRecyclerView.endRefreshing();
			}});
			
		// Started only after the holder, layout manager, request and listener are all in place.
		mRecyclerView.beginRefreshing();
	}
}
