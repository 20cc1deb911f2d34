/*
 * Lists the current user's group-purchase orders in a pull-to-refresh list and loads only when
 * UserUtils reports a logged-in user. initView binds the views, builds the GetListInfos loader and
 * its listener, attaches the refresh handlers and, if logged in, sends the first request. Page
 * data flows through the listener: onGetPageStart clears a one-page buffer, onGetItem fills it,
 * and onGetPageFinish moves it into the adapter, sets the pull mode and shows an empty hint when
 * needed. m_bListViewRefreshing is shared by loadOrderInfoList and the callbacks to keep a second
 * pull-down from sending a request while one runs. onActivityResult reloads the list, or closes
 * the screen, when certain started screens return.
 */
package com.lanrolor.base.activity.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.event.GroupOrderListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.event.GroupOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 *
 * 订单列表
 */
public class GroupOrderListActivity extends BaseActivity {

	public static String TAG = "GroupOrderListActivity";

	@BindView(R.id.lv_refresh_list)
	PullToRefreshListView mLvRefreshList;
	@BindView(R.id.ll_list_Loading)
	LinearLayout mLlListLoading;
	@BindView(R.id.tv_list_info_hint)
	TextView mTvListInfoHint;
	GroupOrderListAdapter adapter;

	private OnListInfoItemLoadListener mItemLoadListener;
	private GetListInfos mGetListInfo;
	private ArrayList<GroupOrderBean> mOrderList;

	/**
	 * True from a sent request until onGetPageFinish, onFinish or onError. The pull-up handler
	 * does nothing while it is set.
	 */
	private boolean m_bListViewRefreshing;

	/**
	 * Started for result with request code 130, so the caller's onActivityResult sees this
	 * screen's result under that code.
	 */
	public static void start(Activity context) {
		context.startActivityForResult(new Intent(context, GroupOrderListActivity.class), 130);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void initView(View view) {
		UserUtils.getInstance().userIsLogin(this);
		ButterKnife.bind(this);
		initView();
		setTitle("活动订单");
		mLlListLoading.setVisibility(View.VISIBLE);
		mTvListInfoHint.setVisibility(View.GONE);
		// Must run before the refresh handlers are attached and before the first load. Both use
		// mGetListInfo, and loadOrderInfoList silently skips the request while it is null.
		initHttpListData();
		mLvRefreshList.setOnRefreshListener(refreshListener2);
		adapter = new GroupOrderListAdapter(this);
		mLvRefreshList.setAdapter(adapter);
		// When not logged in, no request is sent and the loading view shown above stays visible
		// until onActivityResult reloads.
		if (UserUtils.getInstance().userIsLogin()){
			loadOrderInfoList(true);

		}
	}

	private void initView() {
		mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
		mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
		mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
	}

	private OnRefreshListener2<ListView> refreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadOrderInfoList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Skipped while a refresh is running. A false result from nextPage is treated as no
			// further page and reported with a toast.
			if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
				Toast.makeText(GroupOrderListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};

	/**
	 * bFresh false only schedules, 500 ms later, closing any running refresh and putting the
	 * widget back into its refreshing state. bFresh true sends a request unless one is running;
	 * then the header opened by the pull is dismissed on the next UI loop turn.
	 */
	public void loadOrderInfoList(boolean bFresh) {
		if (!bFresh) {
			mLvRefreshList.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLvRefreshList.isRefreshing()) {
						mLvRefreshList.onRefreshComplete();
					}
					mLvRefreshList.setRefreshing();
				}
			}, 500);
			return;
		}
		if (m_bListViewRefreshing) {
			mLvRefreshList.post(new Runnable() {

				@Override
				public void run() {
					mLvRefreshList.onRefreshComplete();
				}
			});
			return;
		}
		// Cleared again by onGetPageFinish, onFinish or onError.
		m_bListViewRefreshing = true;
		if (mGetListInfo != null) {
			// Takes no group id, unlike the per-group order list; results come back through
			// mItemLoadListener.
			mGetListInfo.startGetGroupShoppingOrderList(false);
		}
	}

	private void initHttpListData() {
		if (mItemLoadListener == null) {
			mItemLoadListener = new OnListInfoItemLoadListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onGetItem(Object item) {
					// Assumes onGetPageStart has already created mOrderList for this page.
					mOrderList.add((GroupOrderBean) item);
				}

				@Override
				public void onGetPageStart() {
					if (null == mOrderList) {
						mOrderList = new ArrayList<GroupOrderBean>();
					}
					// mOrderList only ever holds the page being received; the adapter keeps the
					// whole list.
					if (mOrderList.size() > 0) {
						mOrderList.clear();
					}
				}

				@Override
				public void onGetPageFinish(boolean bRefresh) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.GONE);
					if (null != adapter) {
						if (bRefresh) {
							adapter.clearAllItems();
						}
						if (null != mOrderList) {
							adapter.addAllItems(mOrderList, true);
						}
						// The adapter total is compared with the page size. A page size of 10 with
						// 10 or more items enables pull-up (BOTH); with 4 items only pull-down
						// stays.
						mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? Mode.BOTH : Mode.PULL_FROM_START);
						if (adapter.getCount() <= 0) {
							mTvListInfoHint.setVisibility(View.VISIBLE);
							mTvListInfoHint.setText("没有活动信息");
							return;
						}
					}
				}

				@Override
				public void onFinish() {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.GONE);
				}

				@Override
				public void onError(boolean firstPage, String errorCode, String errorMessage) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.VISIBLE);
					// 0 from the network check picks the no-network hint; other values show the
					// no-content string.
					if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
						mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
					} else {
						mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
					}
				}
			};
		}
		if (mGetListInfo == null) {
			mGetListInfo = new GetListInfos();
		}
		mGetListInfo.initlize(this, mItemLoadListener);
	}


	@Override
	public String getSimpleName() {
		return TAG;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A return under code 100 with data reloads if the user is now logged in and otherwise
			// closes this screen, since nothing can be listed without a login.
			if (requestCode == 100) {
				if (null != data) {
					if (UserUtils.getInstance().userIsLogin()) {
						loadOrderInfoList(true);
					} else {
						finish();
					}
				}
			}
			// A return under 303 reloads without looking at the data.
			if (requestCode == 303) {
				loadOrderInfoList(true);
			}
		}

	}
}
