/*
 * Lists the orders of the "WaitExp" step, merging items that share a groupOrderId into one row.
 * The bean heading each row carries its group's members, sorted by delivery date. GetListInfos
 * loads pages of 50 and reports each item to the listener, which groups the page at
 * onGetPageFinish before filling the adapter. An EventBus event of type 126 triggers a full
 * reload. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * m_bListViewRefreshing keeps full reloads from overlapping.
 */
package com.lanrolor.base.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.adapter.order.Order3Adapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.order.Order3ListBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Order3Fragment extends BaseFragment {

    private static final String TAG = "MyOrderFragment";

    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;

    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;

    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    private String mStep;
    /**
     * Raw items of the page now arriving; it is emptied at page start and grouped into rows at
     * page finish.
     */
    private ArrayList<Order3ListBean> mDataList;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    private boolean m_bListViewRefreshing;
    public static final String STEP = "step";
    private Order3Adapter adapter;

    public static Order3Fragment newInstance(MyOrderActivity.OrderType orderType) {
        Order3Fragment f = new Order3Fragment();
        Bundle args = new Bundle();
        args.putString(STEP, orderType.getType());
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        initView();
        // Must run before loadOrderItems below, which starts a request only when mGetListInfo
        // exists.
        initHttpListData();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Read before the first request, whose callbacks follow it.
        mStep = getArguments().getString(STEP);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new Order3Adapter(mContext);
        if (mDataList != null)
            mDataList = new ArrayList<>();
        loadOrderItems(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; registering needs the @Subscribe method below.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
       EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the reload can touch views; events of any type other than
     * 126 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity){
       if (entity.getType()==126){
           loadOrderItems(true);
       }
    }

    /**
     * 加载订单数据
     */
    public void loadOrderItems(boolean bClearOld) {
        if (mLvRefreshList == null) {
            getActivity().finish();
            return;
        }
        // With bClearOld false, after 500 ms any running refresh is closed and the list is put
        // back into its refreshing state instead of a request starting here.
        if (!bClearOld) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else {
            // A full reload is already running, so only the new refresh indicator is closed, on
            // the next frame.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            } else {
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    // Only the "WaitExp" step starts a request and attaches the adapter.
                    if (TextUtils.equals("WaitExp", mStep)) {
                        mGetListInfo.startGetOrderWaitExp4Resturant(false);
                        mLvRefreshList.setAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * Pull-down asks for a full reload; pull-up asks for the next page only when no full reload is
     * running, and shows a toast when none is left.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(mContext, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 初始化网络数据监听器
     */
    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onGetPageStart() {
                    // Makes sure mDataList exists and is empty, so grouping at page finish sees
                    // only this page.
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    if (mDataList.size() > 0) {
                        mDataList.clear();
                    }
                }

                @Override
                public void onGetItem(Object objItem) {
                    // Items must be Order3ListBean, or the cast throws.
                    mDataList.add((Order3ListBean) objItem);
                }

                @Override
                public void onGetPageFinish(boolean isCleanOld) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Builds one row per group: the first item with a non-empty groupOrderId
                    // collects every later item with the same id, and later items of a group
                    // already collected are skipped. For ids [A, A, B] this gives two rows, A
                    // holding two items and B holding one.
                    ArrayList<Order3ListBean> objects = new ArrayList<>();
                    HashSet<String> doneGroups = new HashSet<>();
                    // An item with an empty groupOrderId is never skipped, gets no inner matches
                    // and becomes a row of its own without setArrayList being called.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!TextUtils.isEmpty(mDataList.get(i).getGroupOrderId())
                                && !doneGroups.add(mDataList.get(i).getGroupOrderId())) {
                            continue;
                        }
                        ArrayList<Order3ListBean> arrayList = new ArrayList<>();
                        // index of the last item in the consecutive run of the same group; the
                        // outer loop resumes after it
                        int last = i;
                        for (int j = i; j < mDataList.size(); j++) {
                            // Compares against item i, and j starts at i, so the group list always
                            // includes item i itself.
                            if (!TextUtils.isEmpty(mDataList.get(i).getGroupOrderId())&&mDataList.get(i).getGroupOrderId().equals(mDataList.get(j).getGroupOrderId()) ) {
                                arrayList.add(mDataList.get(j));
                                // last advances only while matches are adjacent: for ids [A, A, B,
                                // A], last moves from 0 to 1 and stops. The outer loop resumes at
                                // B, then skips the final A because A is already in doneGroups.
                                if (last == j - 1) {
                                    last = j;
                                }
                            }
                        }
                        // Non-empty only when item i has a group id.
                        if (arrayList.size() != 0) {
                            //同一合订单下排序
                            Collections.sort(arrayList,new Comparator<Order3ListBean>(){
                                @Override
                                public int compare(Order3ListBean o1, Order3ListBean o2) {

                                    // Orders group members by delivery date, earliest first,
                                    // parsed as yyyy-MM-dd. A ParseException is caught and leaves
                                    // the result 0, so that pair counts as equal.
                                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                                    int result = 0;
                                    try {
                                        Date date1 = format.parse(o1.getDeliveryDate());
                                        Date date2 = format.parse(o2.getDeliveryDate());
                                        result = date1.compareTo(date2);
                                    } catch (ParseException e) {
                                          e.printStackTrace();
                                    }

                                    return result;
                                }
                            });
                            // The head item keeps the sorted group list, its own bean included.
                            mDataList.get(i).setArrayList(arrayList);

                        }
                        // Each head or ungrouped item becomes one adapter row.
                        objects.add(mDataList.get(i));
                        // Skipping to the end of the consecutive run; items after it are still
                        // visited, and members of this group among them are skipped above.
                        i = last;
                    }


                    if (adapter != null) {
                        // isCleanOld true replaces the adapter rows; false appends this page's
                        // rows.
                        if (isCleanOld) {
                            adapter.clearAllItems();
                        }
                        if (mDataList != null) {
                            // The grouped rows are added, not the raw mDataList.
                            adapter.addAllItems(objects, true);
                        }
                        // Any row at all enables pull-up (BOTH); an empty list allows only
                        // pull-down.
                        mLvRefreshList.setMode(adapter.getCount() > 0 ?
                                Mode.BOTH : Mode.PULL_FROM_START);
                        // An empty adapter shows the "no order information yet" hint.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有订单信息");
                        }
                    }
                }

                @Override
                public void onError(boolean isHttpError, String errno, String strMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A zero result from Utils.checkNetworkInfo picks the
                    // not_network_pull_down_hint text; any other result picks not_content.
                    if (Utils.checkNetworkInfo(mContext) == 0) {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_content));
                    }
                }

                @Override
                public void onFinish() {
                    // Clears the flag and hides the loading panel and hint without changing the
                    // adapter.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }

        // Created once; initlize rebinds context and listener on each call.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(mContext, mItemLoadListener);
        // Set after initlize on each call, so pages hold up to 50 items.
        mGetListInfo.setPageSize(50);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity result reloads the list from the start, whatever the codes.
        loadOrderItems(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

}
