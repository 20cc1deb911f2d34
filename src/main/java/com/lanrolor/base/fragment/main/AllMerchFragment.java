/*
 * Shows the logged-in user a product catalogue browsed by three category levels, and lets them
 * build a cart that is submitted as an order. The level-1 groups load first and fill a tab bar and
 * a side list. Tab, list and popup clicks set the group1, group2 and group3 query fields, then
 * call loadOrderInfoList, which pages products into adapterList. Confirming a quantity dialog
 * appends the product to selectedList, the cart the adapter also reads. That cart is restored from
 * MerchCarCache on resume, saved on pause, and turned into AddMubanBean JSON on submit.
 */
package com.lanrolor.base.fragment.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.SearchMerchActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.unstandard.SetSupplyActivity;
import com.lanrolor.base.adapter.unstandard.MenuListAdapter;
import com.lanrolor.base.adapter.unstandard.NoMuBanBuyAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MerchLevel;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.MuBanDetailBototmDialog;
import com.lanrolor.base.view.PopwindowListData;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 非标
 */
public class AllMerchFragment extends BaseFragment implements AddClickListener, PopwindowListData.PopClickBackListener, MuBanDetailBototmDialog.updateMerchListListener, UnStandardSetNumDialog.SetNumListener, MerchDetailDialog.OpenSetMerchNumDialogListener {

    /**
     * Created once in initHttpData and reused; it receives the category-tree result that fills the
     * tabs.
     */
    private OnHttpRequestCallback m_HttpRequestCallback;
    private GetListInfos m_GetListInfo;
    /**
     * Receives the product page events; created once in initHttpListData and handed to
     * m_GetListInfo.
     */
    private OnListInfoItemLoadListener m_ThemeInfosItemLoadListener;
    /**
     * Holds the items of the page being received; adapterList only takes them when the page
     * finishes.
     */
    private ArrayList<UnStandardMerch> m_MerchantInfoList;
    private GetNewInfos m_GetInfos;
    /**
     * True while a product request is in flight; set in loadOrderInfoList and cleared by each end
     * callback.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set when a reload is asked for during a request, so the end callback sends a fresh page-one
     * request instead of showing the stale result.
     */
    private boolean m_bReloadPending;
    private PullToRefreshListView mLvRefreshList;
    /**
     * The adapter keeps references to adapterList and selectedList, so both lists are only cleared
     * and refilled in place, never reassigned.
     */
    NoMuBanBuyAdapter merchAdapter;
    private ArrayList<UnStandardMerch> adapterList = new ArrayList<>();
    private TextView mTvListInfoHint;
    private CircleProgressBar mCpbListLoading;
    private TextView mTvListHint;
    private LinearLayout mLlListLoading;
    private TabLayout menu_tab_level1;
    private ListView menu_list_level2;
    MuBanDetailBototmDialog mMuBanDetailBototmDialog;
    /**
     * group1, group2, group3 and search are the query sent with each product load; group3 "0" and
     * an empty search are the values restored on every category change.
     */
    private String group1 = "";
    private String group2 = "";
    private String group3 = "0";
    private String search = "";
    /**
     * Index of the current level-1 tab in allGroupList, used to resolve a level-2 click to its
     * sub-group id.
     */
    private int groupInt1 = 0;
    private TextView txt_level3_name;
    private PopwindowListData mlevel3Popup;
    private int currentTabPosition = 0;
    private Gson gson;
    private ImageView img_shopping_car;
    private RelativeLayout root_view;
    private RelativeLayout rel_level3;
    private PathMeasure mPathMeasure;
    private TextView car_merch_num;
    private TextView txt_submint_order;
    TabLayout.Tab lastTab = null;
    /**
     * The cart: products with a quantity set, shown by the adapter, counted on the badge and
     * cached across pauses.
     */
    private ArrayList<UnStandardMerch> selectedList = new ArrayList<UnStandardMerch>();
    private RelativeLayout rel_root;
    private RelativeLayout view_noLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_merch;
    }

    /**
     * The order matters: findView must run before checkIsLogin reads the views, the two request
     * helpers must exist before initLoadMenuData, and the adapter must exist before updataMerchCar
     * notifies it.
     */
    @Override
    protected void initView(View mRootView) {
        AllMerchFragmentLevel3SelectedPositions = 0;
        findView();
        checkIsLogin();
        gson = new Gson();
        initHttpData();
        initHttpListData();
        initLoadMenuData();

        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // Starts with pull-up only; onGetPageFinish switches the mode once the first page's size
        // is known.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        merchAdapter = new NoMuBanBuyAdapter(getContext(), adapterList, selectedList, this, this);
        mLvRefreshList.setAdapter(merchAdapter);

        updataMerchCar();
    }

    private void findView() {
        rel_root = (RelativeLayout) findViewById(R.id.rel_root);
        // Copies the current params and adds a top margin equal to the status-bar height, so the
        // content sits below the status bar.
        RelativeLayout.LayoutParams rel_root_params = new RelativeLayout.LayoutParams(rel_root.getLayoutParams());
        rel_root_params.setMargins(0, ScreenUtils.getStatusHeight(getContext()), 0, 0);
        rel_root.setLayoutParams(rel_root_params);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        view_noLogin = (RelativeLayout) findViewById(R.id.view_noLogin);
        menu_tab_level1 = (TabLayout) findViewById(R.id.menu_tab_level1);
        menu_list_level2 = (ListView) findViewById(R.id.menu_list_level2);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mCpbListLoading = (CircleProgressBar) findViewById(R.id.cpb_list_Loading);
        mTvListHint = (TextView) findViewById(R.id.tv_list_hint);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        img_shopping_car = (ImageView) findViewById(R.id.img_shopping_car);
        car_merch_num = (TextView) findViewById(R.id.car_merch_num);
        txt_submint_order = (TextView) findViewById(R.id.txt_submint_order);
        txt_level3_name = (TextView) findViewById(R.id.txt_level3_name);
        rel_level3 = (RelativeLayout) findViewById(R.id.rel_level3);
        // The badge starts from the cart size; updataMerchCar corrects it once the cache is read.
        merch_num = selectedList.size();
        car_merch_num.setText(String.valueOf(merch_num));
        menu_list_level2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        findViewById(R.id.no_login_button).setOnClickListener(v->{
            UserUtils.getInstance().userIsLogin(getActivity());
        });

        findViewById(R.id.rel_search).setOnClickListener(v->{
            SearchMerchActivity.start(getActivity());
        });

        // The listener resets the level-3 filter and search before the early returns, so even an
        // ignored selection clears them. When jsonData adds the first tab and TabLayout selects
        // it, position 0 equals the reset currentTabPosition and the listener returns, which is
        // why jsonData seeds group1 and group2 itself.
        menu_tab_level1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AllMerchFragment.AllMerchFragmentLevel3SelectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                search = "";
                if (currentTabPosition == tab.getPosition())
                    return;
                currentTabPosition = tab.getPosition();
                // Content descriptions hold the group ids set in jsonData, so this compares ids
                // and not labels.
                if (group1.equals(tab.getContentDescription().toString()))//点击相同tab直接返回
                    return;
                if (menuListdata.size() == 0)//data没获取到直接返回
                    return;
                setLeftMenu(tab);
                // A new level-1 group always starts on its first sub-group, so the product query
                // never keeps a sub-group from another tab.
                group2 = allGroupList.get(tab.getPosition()).getSub().get(0).getId();
                loadOrderInfoList(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastTab = tab;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // menuListdata names and allGroupList sub-groups share indexes (both built in jsonData),
        // so the clicked row position maps straight to a sub-group id.
        menu_list_level2.setOnItemClickListener((adapterView, view, position, id) -> {
            listLevel2Adapter.setLevel2SelectedPosition(position);
            AllMerchFragment.AllMerchFragmentLevel3SelectedPositions = 0;//切换分类三级类别选中状态重置
            txt_level3_name.setText("全部");
            group3 = "0";
            search = "";
            // Clicking the sub-group already loaded still resets level 3 but sends no request.
            if (group2.equals(allGroupList.get(groupInt1).getSub().get(position).getId()))
                return;
            // Moves the highlight colour from the last clicked row label to this one; currentView
            // holds only one label at a time.
            if (currentView != null)
                ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
            currentView = view.findViewById(R.id.txt_name);
            ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
            group2 = allGroupList.get(groupInt1).getSub().get(position).getId();
            loadOrderInfoList(true);
        });
        rel_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLevelPop();
            }
        });
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("-------空指针");
                loadOrderInfoList(true);
            }
        });
        // Opens the cart dialog only when the cart has items; the dialog reports edits back
        // through onupdateMerchListListener.
        img_shopping_car.setOnClickListener(view->{
            if (selectedList == null || selectedList.size() == 0) {
                toast("您还未添加商品！");
                return;
            }
            mMuBanDetailBototmDialog = MuBanDetailBototmDialog.newInstance(getActivity(), "食材添加列表", selectedList, true);
            mMuBanDetailBototmDialog.setListener(this);
            mMuBanDetailBototmDialog.show(getChildFragmentManager(), "dialog");
        });
        txt_submint_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turn2OderUnStandardActivity();
            }
        });
        findViewById(R.id.add_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetSupplyActivity.class));
            }
        });
    }

    /**
     * Runs on every resume. It re-checks login, reloads the cart, and refetches the category tree
     * when no tabs or products are present, such as after a logout cleared adapterList.
     */
    public void onRefresh() {
        checkIsLogin();
        updataMerchCar();
        if (menuListdata == null || menuListdata.size() == 0 || adapterList.size() == 0) {
            KLog.d("--------重新获取数据");
            initLoadMenuData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d("--------all刷新");
        onRefresh();
    }

    /**
     * The cart is saved before the dialog closes. Any exception from dismissing, such as one
     * thrown once state is saved, is swallowed so the pause continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        KLog.d("------asdasd-onPause-");
        pageChange();
        if (mMuBanDetailBototmDialog != null) {
            try {
                mMuBanDetailBototmDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Replaces the cart contents in place with the cached list, so the adapter's reference stays
     * valid. A null or empty cache yields an empty cart and a badge of 0.
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        ArrayList<UnStandardMerch> arrayList = MerchCarCache.loadListCache(getActivity(), MerchCarCache.MerchCarCacheName);
        if (arrayList == null || arrayList.size() == 0) {
            selectedList.clear();
            merch_num = 0;
            car_merch_num.setText(String.valueOf(merch_num));
        } else {
            selectedList.clear();
            selectedList.addAll(arrayList);
            merch_num = selectedList.size();
            car_merch_num.setText(String.valueOf(merch_num));
        }
        merchAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the catalogue and the not-logged-in panel. If the views are not bound yet, it binds
     * them with findView and runs again. Logging out also clears the product list, so onRefresh
     * later refetches.
     */
    public void checkIsLogin(){
        if (UserUtils.getInstance().userIsLogin()){
            if (rel_root!= null && view_noLogin != null){
                rel_root.setVisibility(View.VISIBLE);
                view_noLogin.setVisibility(View.INVISIBLE);
            }else {
                try {
                    findView();
                }catch (Exception e) {

                }
                checkIsLogin();
            }
        }else {

            if (rel_root!= null && view_noLogin != null){
                adapterList.clear();
                rel_root.setVisibility(View.INVISIBLE);
                view_noLogin.setVisibility(View.VISIBLE);
            }else {
                try {
                    findView();
                }catch (Exception e) {

                }
                checkIsLogin();
            }

        }
    }

    /**
     * Fetches the level-3 names for the current group2 on each click and builds a new popup from
     * them. An empty answer still shows a popup holding one placeholder entry. Picks arrive in
     * onClickBack.
     */
    private void showLevelPop() {
        listlevel3Data.clear();
        NetUtil.getMerchName(group2, new NetCallback() {
            @Override
            public void onFailed(String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                listlevel3Data.clear();
                BaseResponse<List<MerchLevel>> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<MerchLevel>>>() {
                }.getType());
                if (baseResponse.getData().size() != 0) {
                    listlevel3Data.addAll(baseResponse.getData());
                    mlevel3Popup = new PopwindowListData(getContext(), listlevel3Data);
                    mlevel3Popup.setListener(AllMerchFragment.this);
                } else {
                    listlevel3Data.add(new MerchLevel("全部"));
                    mlevel3Popup = new PopwindowListData(getContext(), listlevel3Data);
                    mlevel3Popup.setListener(AllMerchFragment.this);
                }
                // The popup drops down from under the level-1 tab bar.
                mlevel3Popup.showAsDropDown(menu_tab_level1);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * AddMubanBean view of the cart, rebuilt from selectedList on submit and from the dialog's
     * list after cart edits.
     */
    List<AddMubanBean> upLoadList = new ArrayList<AddMubanBean>();

    /**
     * false routes the load through the pull-to-refresh header after a 500 ms delay, ending any
     * running refresh first. true requests page one directly, or, if a request is still running,
     * marks a reload for when it ends.
     */
    public void loadOrderInfoList(boolean bRefresh) {
        KLog.d("-------刷新啊");
        if (!bRefresh) {
            KLog.d("-------1");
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
            // While a request is in flight, a new one is not sent. The refresh header is closed
            // and page one is asked for again once the request ends. The flag is cleared in
            // onGetPageFinish, onFinish and onError.
            if (m_bListViewRefreshing) {
                m_bReloadPending = true;
                mLvRefreshList.post(new Runnable() {
                            @Override
                            public void run() {
                                mLvRefreshList.onRefreshComplete();
                            }
                        }
                );
            } else {
                m_bListViewRefreshing = true;
                if (m_GetListInfo != null) {
                    KLog.d("--------" + group1 + "   " + group2 + "   " + group3);
                    m_GetListInfo.getMerchBankList4Restaurant(false, group1, group2, group3, search);
                }
            }
        }
    }

    /**
     * Pull-down reloads page one. Pull-up is ignored while a request runs, and shows a toast when
     * nextPage reports no further page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (m_bListViewRefreshing) {
                return;
            }

            //判断是否为最后一页
            if (!m_GetListInfo.nextPage()) {
                Toast.makeText(AllMerchFragment.this.getContext(), "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                return;
            }

        }

    };

    /**
     * menuListdata holds one list of level-2 names per level-1 group, in the same order as
     * allGroupList and the tab tags.
     */
    List<List<String>> menuListdata = new ArrayList<>();
    List<MerchGroup1> allGroupList = new ArrayList<>();
    MenuListAdapter listLevel2Adapter;
    private List<MerchLevel> listlevel3Data = new ArrayList<>();

    /**
     * The tab tag is the group index from jsonData, parsed back here to pick that group's names
     * for the side list.
     */
    private void setLeftMenu(TabLayout.Tab tab) {
        int tag = Integer.parseInt(tab.getTag().toString());
        groupInt1 = tab.getPosition();
        group1 = tab.getContentDescription().toString();
        listLevel2Adapter = new MenuListAdapter(getContext(), menuListdata.get(tag));
        menu_list_level2.setAdapter(listLevel2Adapter);
    }

    /**
     * 初始化加载列表信息
     */
    private void initLoadMenuData() {
        // Shows the loading panel and asks for the category tree only when logged in; otherwise
        // the panel stays visible and no request is made.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin()) {
            if (m_GetInfos != null) {
                m_GetInfos.getMerchCatListEx();
            }
        }
    }

    /**
     * 初始化http数据
     */
    private void initHttpData() {
        // Callbacks for the category-tree request. Success passes the group list to jsonData.
        // Failure and error show a retry hint; tapping it calls loadOrderInfoList(true).
        if (m_HttpRequestCallback == null) {
            m_HttpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object objData) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    jsonData((List<MerchGroup1>) objData);
                }

                @Override
                public void onFailure(String tag, Object objData) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object objData) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }

        if (m_GetInfos == null) {
            m_GetInfos = new GetNewInfos();
        }

        // initlize runs on every call, so the helper is bound to the current context even when it
        // is reused.
        m_GetInfos.initlize(getContext(), m_HttpRequestCallback);
    }

    /**
     * 初始化http数据
     */
    private void initHttpListData() {
        // Page events arrive in order: onGetPageStart clears the temporary list, onGetItem fills
        // it, and onGetPageFinish or onError ends the request. onFinish also ends it.
        if (m_ThemeInfosItemLoadListener == null) {
            m_ThemeInfosItemLoadListener = new OnListInfoItemLoadListener() {

                @Override
                public void onGetItem(Object objItem) {
                    //当前获取到的内容,放到临时的集合中
                    m_MerchantInfoList.add((UnStandardMerch) objItem);
                }

                @Override
                public void onGetPageStart() {
                    if (m_MerchantInfoList == null) {
                        m_MerchantInfoList = new ArrayList<>();
                    }

                    if (m_MerchantInfoList.size() > 0) {
                        m_MerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean isRefresh) {
                    // The flag is cleared and the header closed before the pending check, so the
                    // resent request is not taken for a duplicate. Example: two quick level-2
                    // clicks send one request and mark one pending; this page is then dropped and
                    // page one is fetched for the latest group2.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLvRefreshList.setVisibility(View.VISIBLE);
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (merchAdapter != null) {
                        // A refresh replaces the list and a later page appends to it.
                        if (isRefresh) {
                            //刷新时清空
                            adapterList.clear();
                        }
                        //当前获取到的内容,放到临时的集合中
                        if (m_MerchantInfoList != null) {
                            adapterList.addAll(m_MerchantInfoList);
                        }
                        // With a page size of 20, a first page of 20 items enables both pull
                        // directions, while 7 items allow pull-down only.
                        mLvRefreshList.setMode(merchAdapter.getCount() >= m_GetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result swaps the list for the "no products" hint and skips the
                        // adapter notify.
                        if (merchAdapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mLvRefreshList.setVisibility(View.GONE);
                            mTvListInfoHint.setText("没有商品信息");
                            return;
                        }
                        merchAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    // Same end-of-request handling as onGetPageFinish, minus the list update.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(boolean isRefresh, String command, String errMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 from the network check picks the no-network hint; any other
                    // value shows the no-content hint.
                    if (Utils.checkNetworkInfo(getContext().getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getContext().getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getContext().getApplicationContext().getString(R.string.not_content));
                    }
                }
            };
        }

        if (m_GetListInfo == null) {
            m_GetListInfo = new GetListInfos();
        }

        m_GetListInfo.initlize(getContext(), m_ThemeInfosItemLoadListener);
        // This value also sets the threshold in onGetPageFinish for offering pull-up.
        m_GetListInfo.setPageSize(20);
    }

    /**
     * @param list tab数据
     */
    private void jsonData(final List<MerchGroup1> list) {
        // Rebuilds tabs and side menus from the category tree. Each tab's tag is its index and its
        // content description is the group id. menuListdata gets that group's sub-group names at
        // the same index, and the side list starts on group 0.
        currentTabPosition = 0;
        allGroupList.clear();
        allGroupList.addAll(list);
        menuListdata.clear();
        menu_tab_level1.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            menu_tab_level1.addTab(menu_tab_level1.newTab().setText(list.get(i).getName()).setTag(i).setContentDescription((list.get(i).getId())));
            List<MerchGroup1> merchGroup1List = list.get(i).getSub();
            List<String> kdata = new ArrayList<>();
            for (int j = 0; j < merchGroup1List.size(); j++) {
                kdata.add(merchGroup1List.get(j).getName());
            }
            menuListdata.add(kdata);
        }
        listLevel2Adapter = new MenuListAdapter(getContext(), menuListdata.get(0));
        menu_list_level2.setAdapter(listLevel2Adapter);
        menu_list_level2.post(new Runnable() {
            @Override
            public void run() {
                // The first product load starts after layout, once the level-2 list shows no more
                // child views than the first group has names. group1 and group2 are seeded from
                // the first group and its first sub-group.
                if (menuListdata.get(0).size() >= menu_list_level2.getChildCount()) {
                    group1 = list.get(0).getId();
                    group2 = list.get(0).getSub().get(0).getId();
                    KLog.d("-------wocao ");
                    loadOrderInfoList(true);
                }
            }
        });
    }

    /**
     * Request code 100 with RESULT_OK reloads cart and categories, but only if the user is now
     * logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                KLog.d("------+重新加载+");
                if (UserUtils.getInstance().userIsLogin()) {
                    onRefresh();
                    initLoadMenuData();
                }
            }
        }
    }

    /**
     * Flies a 100x100 copy of the add icon along a quadratic curve to the cart icon over 500 ms.
     * Example: root at (0,100), button at (600,900), cart at (40,1700) and 100 wide give a start
     * of (600,800), an end of (40+100/5, 1700-100-100) = (60,1500), and a control point of
     * (330,800).
     */
    private void addCart(View addview) {
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(getResources().getDrawable(R.drawable.add_2_car));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        root_view.addView(goods, params);

        int[] parentLocation = new int[2];
        root_view.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        addview.getLocationInWindow(startLoc);

        int endLoc[] = new int[2];
        img_shopping_car.getLocationInWindow(endLoc);

        // Window coordinates are made relative to root_view because the flying view is placed
        // inside it.
        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];

        float toX = endLoc[0] - parentLocation[0] + img_shopping_car.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1] - 100;


        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Maps the animated path length to a point on the curve, reusing the
                // mCurrentPosition buffer for each frame.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge rises only when the flight ends, and the temporary view is then
                // removed from root_view.
                merch_num++;
                car_merch_num.setText(String.valueOf(merch_num));
                root_view.removeView(goods);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private int merch_num = 0;
    private float[] mCurrentPosition = new float[2];

    /**
     * Keeps the tapped button so onSetNumListener can hide it and start the flight from it once a
     * quantity is confirmed.
     */
    @Override
    public void onAddClicklistener(View addview, UnStandardMerch merch) {
        setMerchNumAndComments(merch);
        this.addView = addview;
    }

    View addView;

    private void setMerchNumAndComments(UnStandardMerch merches) {

        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(getContext(), merches, true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }

    /**
     * Static, so it outlives this instance. It holds the picked level-3 row and is reset to 0 in
     * initView and on each level-1 or level-2 change.
     */
    public static int AllMerchFragmentLevel3SelectedPositions;
    private View currentView;

    /**
     * 分类三级,点击事件回调
     */
    @Override
    public void onClickBack(MerchLevel bean, int position) {
        // Marks the picked entry, stores its position, and reloads page one with its id as group3.
        txt_level3_name.setText(bean.getName());
        listlevel3Data.get(position).setSelected(true);
        AllMerchFragmentLevel3SelectedPositions = position;
        group3 = bean.getId();
        loadOrderInfoList(true);
    }

    /**
     * Each confirmation appends a new entry to both cart lists, so a product confirmed twice
     * appears twice. From a list button the badge rises after the flight. From the detail dialog,
     * where addView is null, it rises at once.
     */
    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch unStandardMerch) {
        unStandardMerch.setNum(num);
        unStandardMerch.setMemo(memo);
        selectedList.add(unStandardMerch);
        upLoadList.add(new AddMubanBean(unStandardMerch.getId(), unStandardMerch.getName(), num, memo, unStandardMerch.getUnitName(), unStandardMerch.getCompid() == null ? "" : unStandardMerch.getCompid(), unStandardMerch.getVip()));
        if (addView != null) {
            addView.setVisibility(View.GONE);
            addCart(addView);
        } else {
            merch_num++;
            car_merch_num.setText(String.valueOf(merch_num));
        }
        merchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onupdateMerchListListener(List<UnStandardMerch> updatedList) {
        upLoadList.clear();
        for (int i = 0; i < updatedList.size(); i++) {
            upLoadList.add(new AddMubanBean(updatedList.get(i).getId(), updatedList.get(i).getName(), updatedList.get(i).getNum(), updatedList.get(i).getMemo(), updatedList.get(i).getUnitName(), updatedList.get(i).getCompid() == null ? "" : updatedList.get(i).getCompid(), updatedList.get(i).getVip()));
        }
        car_merch_num.setText(upLoadList.size() + "");
        merch_num = upLoadList.size();
        loadOrderInfoList(true);
    }

    @Override
    public void setSubmit() {
        turn2OderUnStandardActivity();
    }

    /**
     * Builds the order payload from selectedList with compid always empty. An empty cart shows a
     * toast and opens nothing; otherwise the JSON is passed to the confirm screen.
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(), selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), "", selectedList.get(i).getVip()));
        }
        if (upLoadList == null || upLoadList.size() == 0) {
            toast("请设置商品数量");
            return;
        }
        ConfirmOrderActivity.start(getContext(), gson.toJson(upLoadList));
    }

    /**
     * Saves the cart only when MyApplication.lastIndex is 1, so a pause under any other lastIndex
     * value leaves the cache unchanged.
     */
    public void pageChange() {
        if (MyApplication.lastIndex == 1) {
            MerchCarCache.saveListCache(getActivity(), selectedList, MerchCarCache.MerchCarCacheName);
        }
    }


    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch unStandardMerch) {
        // Clearing addView sends the confirmation down the no-animation branch of
        // onSetNumListener.
        this.addView = null;
        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(getContext(), unStandardMerch, true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }
}
