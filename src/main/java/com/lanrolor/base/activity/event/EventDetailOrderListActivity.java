/*
 * Shows the orders of one group in a pull-to-refresh list. The group id comes from the starting
 * intent. initView binds the views, creates the GetListInfos loader with one listener, attaches
 * the refresh handlers and sends the first request. The loader reports back through that listener:
 * onGetPageStart empties a one-page buffer, onGetItem fills it, and onGetPageFinish moves it into
 * the adapter and sets the list mode and hint. m_bListViewRefreshing is shared by
 * loadOrderInfoList and the callbacks, so a pull-down during a load sends no second request.
 */
package com.lanrolor.base.activity.event;

import android.content.Context;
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
import com.lanrolor.base.adapter.event.EventDetailOrderListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.event.GroupOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 *
 * 订单列表
 */
public class EventDetailOrderListActivity extends BaseActivity {

	public static String TAG = "EventDetailOrderListActivity";
	/**
	 * Extra key that start writes the group id under and initView reads it back from.
	 */
	public static String ID = "id";

	@BindView(R.id.lv_refresh_list)
	PullToRefreshListView mLvRefreshList;
	@BindView(R.id.ll_list_Loading)
	LinearLayout mLlListLoading;
	@BindView(R.id.tv_list_info_hint)
	TextView mTvListInfoHint;
	EventDetailOrderListAdapter adapter;

	private OnListInfoItemLoadListener mItemLoadListener;
	private GetListInfos mGetListInfo;
	private ArrayList<GroupOrderBean> mOrderList;

	/**
	 * Set when loadOrderInfoList sends a request and cleared by the finish and error callbacks.
	 * While it is set, pull-up paging does nothing.
	 */
	private boolean m_bListViewRefreshing;


	String groupId = "";

	/**
	 * The id is stored unchanged, so a null id reaches groupId as null.
	 */
	public static void start(Context context, String id) {
		Intent intent = new Intent(context, EventDetailOrderListActivity.class);
		intent.putExtra(ID,id);
		context.startActivity(intent);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void initView(View view) {
		ButterKnife.bind(this);
		initView();
		setTitle("订单列表");
		// getStringExtra returns null when the extra is absent, and groupId then holds null in
		// place of its empty default.
		groupId = getIntent().getStringExtra(ID);
		mLlListLoading.setVisibility(View.VISIBLE);
		mTvListInfoHint.setVisibility(View.GONE);
		// The loader must exist before the handlers are attached and before the first load.
		// loadOrderInfoList skips the request while mGetListInfo is null, and the pull-up handler
		// dereferences it.
		initHttpListData();
		mLvRefreshList.setOnRefreshListener(refreshListener2);
		adapter = new EventDetailOrderListAdapter(this);
		mLvRefreshList.setAdapter(adapter);
		loadOrderInfoList(true);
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
			// Nothing happens while a refresh is running. Otherwise a false result from nextPage
			// is taken as no further page and shown as a toast.
			if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
				Toast.makeText(EventDetailOrderListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};

	/**
	 * With bFresh false, nothing is requested here: after 500 ms any running refresh is closed and
	 * the widget is set refreshing again. With bFresh true, a request goes out unless one is
	 * already running. In that case only the refresh header just shown by the pull is dismissed,
	 * on the next UI loop turn.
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
			// The result does not come back here; items arrive later through mItemLoadListener.
			mGetListInfo.startGetGroupShoppingOrderListBuGroupId(false, groupId);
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
					// Relies on onGetPageStart having created mOrderList before the first item of
					// a page.
					mOrderList.add((GroupOrderBean) item);
				}

				@Override
				public void onGetPageStart() {
					if (null == mOrderList) {
						mOrderList = new ArrayList<GroupOrderBean>();
					}
					// The buffer holds only the current page, so the adapter, not mOrderList,
					// builds up the whole list.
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
						// On a refresh the adapter contents are replaced; otherwise the page is
						// appended to them.
						if (bRefresh) {
							adapter.clearAllItems();
						}
						if (null != mOrderList) {
							adapter.addAllItems(mOrderList, true);
						}
						// Pull-up is enabled only when the adapter holds at least a page's worth
						// of items. With a page size of 10, 10 items give BOTH and 7 give
						// PULL_FROM_START. The adapter total is compared, so after two full pages
						// the mode stays BOTH.
						mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? Mode.BOTH : Mode.PULL_FROM_START);
						if (adapter.getCount() <= 0) {
							mTvListInfoHint.setVisibility(View.VISIBLE);
							mTvListInfoHint.setText("没有订单信息");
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
					// A check result of 0 selects the no-network pull-down hint, and any other
					// result the no-content text.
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
		// Runs on every call, even when both objects already exist, binding the loader to this
		// activity and the one listener.
		mGetListInfo.initlize(this, mItemLoadListener);
	}


	@Override
	public String getSimpleName() {
		return TAG;
	}
		
}
