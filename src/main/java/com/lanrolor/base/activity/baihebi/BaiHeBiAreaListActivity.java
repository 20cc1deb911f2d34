/*
 * Shows a pull-to-refresh list of merchandise items (RecommendInfo) that the user narrows by
 * category, search text, brand, price range and sort order. Each filter control stores its choice
 * in a field and calls loadOrderInfoList(true), which passes every current filter value to
 * GetListInfos. Pages come back through OnListInfoItemLoadListener: onGetPageStart empties a
 * buffer, onGetItem fills it, and onGetPageFinish moves it into the adapter. m_bListViewRefreshing
 * blocks overlapping loads and is cleared by the finish and error callbacks. GetNewInfos loads the
 * category tree and the collect state through a separate OnHttpRequestCallback.
 */
package com.lanrolor.base.activity.baihebi;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.smart.BuyedActivity;
import com.lanrolor.base.adapter.merch.IngredientListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.InputFilterBean;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.InputFilterPopup;
import com.lanrolor.base.view.SingleRowPopupWindow;
import com.lanrolor.base.view.wheel.WheelDialog;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both HTTP helpers must be created before the first load, so initView(View) builds them before it
 * calls loadOrderInfoList or getMerchCatLevelAll.
 */
public class BaiHeBiAreaListActivity extends BaseActivity {

    View mDivider;
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    TextView mCatLevel1;
    TextView mCatLevel2;
    TextView mIntelligence;
    TextView mFilterMore;

    IngredientListAdapter adapter;
    private OnHttpRequestCallback httpRequestCallback;
    private GetListInfos mGetListInfo;
    private GetNewInfos mGetInfos;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * Holds one page's items between onGetPageStart and onGetPageFinish; it is emptied at the
     * start of each page, so the adapter, not this list, keeps the full result.
     */
    private ArrayList<RecommendInfo> mMerchantInfoList;
    /**
     * True from the start of a request until onGetPageFinish, onFinish or onError; a refresh
     * started while it is set does not send a second request.
     */
    private boolean m_bListViewRefreshing;

    private String mMerchantId = "";
    private List<MerchCatLevelOne> mCatLevelList;
    private String level1Code = "";
    private String level2Code = "";
    private String mSearch = "";
    /**
     * Selection handed to the wheel dialog; it becomes the first loaded category once the category
     * list arrives.
     */
    private MerchCatLevelOne mCurrentSort;
    private String mBrandId = "";
    private String mPriceMin = "";
    private String mPriceMax = "";
    private String mOrderField = "";
    private PopupWindow mSinglePopup;
    private List<Map<String, Object>> mSortList;
    /**
     * Index of the last chosen sort row, passed back to each new sort popup.
     */
    private int selectPos;

    /**
     * Only when this is not 1 and the user is logged in is the collect state queried after
     * categories load.
     */
    private int mIntoType = 1;
    boolean isCollect = false;
    /**
     * Null until the filter popup first completes; afterwards the last filter is handed back to
     * the popup when it reopens.
     */
    InputFilterBean filterBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bhb_area_list;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View root) {
        // The custom initView() below looks up every view with findViewById, so the fields do not
        // depend on the binding.
        ButterKnife.bind(this);
        initView();
        initHttpListData();
        initHttpData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new IngredientListAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        // mGetListInfo already exists here, because initHttpListData ran above; otherwise the null
        // check in loadOrderInfoList would skip the request.
        loadOrderInfoList(true);
        mGetInfos.getMerchCatLevelAll();
        // Placeholder so the category dialog has a current item before the category response
        // replaces it with the first entry.
        mCurrentSort = new MerchCatLevelOne();
    }

    private void initView() {
        mDivider = findViewById(R.id.divider);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        findViewById(R.id.iv_shopping_car).setOnClickListener(view -> ShoppingCarActivity.start(this));
        findViewById(R.id.iv_my_buy).setOnClickListener(view -> BuyedActivity.start(this));
        mCatLevel1 = (TextView) findViewById(R.id.tv_cat_level1);
        mCatLevel2 = (TextView) findViewById(R.id.tv_cat_level2);
        mCatLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatDialog();
            }
        });
        mCatLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatDialog();
            }
        });
        mIntelligence = (TextView) findViewById(R.id.tv_intelligence);
        mIntelligence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSortList();
                // The popup is rebuilt on every click from a fresh sort list, with selectPos for
                // the previous choice and the full screen width as its width.
                mSinglePopup = new SingleRowPopupWindow(getApplicationContext(), mSortList, itemsOnClick, ScreenUtils.getScreenWidth(getApplicationContext()), selectPos, 0);
                mSinglePopup.showAsDropDown(mDivider);

            }
        });
        mFilterMore = (TextView) findViewById(R.id.tv_filter_more);
        mFilterMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputFilterPopup.showPopup(getApplicationContext(), filterBean, new InputFilterPopup.OnCompleteClickListener() {
                    @Override
                    public void onComplete(InputFilterBean filter) {
                        // Price bounds and brand come from the popup result, and the whole bean is
                        // kept so the next popup receives it.
                        mPriceMin = filter.getMinPrice();
                        mPriceMax = filter.getMaxPrice();
                        mBrandId = filter.getBrand();
                        filterBean = filter;
                        loadOrderInfoList(true);
                    }
                }).showAsDropDown(mDivider);
            }
        });
        // Search on the keyboard's search action or the enter key
        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so it is checked before its key code is
                // read; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mSearch = getStr(v);
                    loadOrderInfoList(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String method, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    // One callback serves every GetNewInfos request, so the method name decides
                    // how the result is read.
                    if (TextUtils.equals("merchCatList4Restaurant", method)) {
                        mCatLevelList = (List<MerchCatLevelOne>) result;
                        if (mCatLevelList != null && !mCatLevelList.isEmpty()) {
                            mCurrentSort = mCatLevelList.get(0);
                        }
                        // The collect query is chained after the category list, so it runs only
                        // once categories have loaded successfully.
                        if (mIntoType != 1 && UserUtils.getInstance().userIsLogin()) {
                            mGetInfos.isCollect("supp", mMerchantId);
                        }
                    } else if (TextUtils.equals("isCollect", method) || TextUtils.equals("suppCollectToggle", method)) {
                        // The result is read through toString, so Boolean.TRUE and the string
                        // "true" both count as collected; any other value, including "TRUE " with
                        // a space, counts as not collected.
                        isCollect = Boolean.parseBoolean(result.toString());
                        if (isCollect) {
                            setRightImage(R.drawable.icon_collect_w_c);
                            // The initial isCollect query only sets the icon; a toast appears only
                            // after a suppCollectToggle response.
                            if (TextUtils.equals("suppCollectToggle", method)) {
                                toast("收藏成功");
                            }
                        } else {
                            setRightImage(R.drawable.icon_collect_w_n);
                            if (TextUtils.equals("suppCollectToggle", method)) {
                                toast("已取消收藏");
                            }

                        }
                    }
                }

                @Override
                public void onFailure(String method, Object result) {
                    // Failures and errors only close the loading dialog and leave every field
                    // unchanged.
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onError(String method, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // initlize runs even when the helper is reused, so it is always bound to this activity and
        // the callback above.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    private void showCatDialog() {
        // mCatLevelList stays null until the merchCatList4Restaurant response arrives, and the
        // dialog receives whatever list is held at that moment.
        WheelDialog.showAlertSortDialog(this, "选择分类", mCatLevelList, mCurrentSort, "确定", new WheelDialog.OnPositiveClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, MerchCatLevelOne merchCatLevelOne) {
                // The chosen item carries both levels, so one pick sets both codes and both labels
                // before the list reloads from its first page.
                level1Code = merchCatLevelOne.getId();
                level2Code = merchCatLevelOne.getSubId();
                mCatLevel1.setText(merchCatLevelOne.getName());
                mCatLevel2.setText(merchCatLevelOne.getSubName());
                loadOrderInfoList(true);
            }
        }, "取消", null, true);
    }

    private void getSortList() {
        // Each "id" is the sort key sent as mOrderField and each "name" is the label shown; for
        // example, picking position 1 sends "price.desc" and shows 价格降序.
        mSortList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", "price.asc");
        map.put("name", "价格升序");
        mSortList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "price.desc");
        map.put("name", "价格降序");
        mSortList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "orderNum.desc");
        map.put("name", "销量");
        mSortList.add(map);

    }

    AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectPos = position;
            // The position indexes mSortList, which getSortList rebuilt just before the popup
            // opened, so the row and list stay aligned.
            mOrderField = mSortList.get(position).get("id").toString();
            mIntelligence.setText(mSortList.get(position).get("name").toString());
            loadOrderInfoList(true);
            mSinglePopup.dismiss();
        }
    };


    /**
     * With false, the load goes through the view: after 500 ms any running refresh is ended and
     * setRefreshing starts a new one, which makes the library call onPullDownToRefresh and so
     * reaches loadOrderInfoList(true).
     */
    public void loadOrderInfoList(boolean bRefresh) {
        if (!bRefresh) {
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
            // While a request is in flight, this call only stops the pull animation; filter fields
            // changed by the caller are already stored and are used by the next load.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });

                return;
            }

            // Cleared again in onGetPageFinish, onFinish and onError.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {

                // Unset filters go out as empty strings, since every filter field starts as "" and
                // only user choices change them.
                mGetListInfo.startGetMerchinfoListRestaurant(false, "support", mMerchantId, level1Code, level2Code,
                        mSearch, mBrandId, mPriceMin, mPriceMax, mOrderField);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Short-circuiting means nextPage is not called while a load is running; when it is
            // called and returns false, the toast reports that everything is loaded.
            if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
                Toast.makeText(BaiHeBiAreaListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object itemObj) {


                    // The buffer must already exist, because onGetPageStart creates it before a
                    // page's items arrive.
                    mMerchantInfoList.add((RecommendInfo) itemObj);

                }

                @Override
                public void onGetPageStart() {

                    // Created lazily, then emptied, so each page holds only its own items before
                    // they are handed to the adapter.
                    if (mMerchantInfoList == null) {
                        mMerchantInfoList = new ArrayList<RecommendInfo>();
                    }
                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // A first page replaces what the adapter shows; otherwise the page is
                        // appended after the items already there.
                        if (firstPage) {
                            adapter.clearAllItems();
                        }
                        if (mMerchantInfoList != null) {
                            adapter.addAllItems(mMerchantInfoList, true);
                        }
                        // Pull-up paging is enabled only while the adapter holds at least one
                        // page; with a page size of 20, 20 items give BOTH, while 7 items give
                        // pull-down only.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result after a page shows the hint view with whatever text it
                        // holds.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Same cleanup as a finished page, but the adapter is not touched, so items
                    // already shown stay.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean firstPage, String errorType, String msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);

                    // A checkNetworkInfo result of 0 selects the no-network pull-down hint; any
                    // other value selects the no-content text.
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
        // Rebinding on each call ties the helper to this activity and the listener above, whether
        // or not it was newly created.
        mGetListInfo.initlize(this, mItemLoadListener);


    }

}
