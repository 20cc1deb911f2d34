/*
 * Lets the user build a purchase list from a catalog without a template. A two-level category tree
 * fills the tabs and the side list, and paged goods for the current group1/group2/group3/search
 * filters load into a pull-to-refresh list. Confirming a quantity in the number dialog adds the
 * item to selectedList and upLoadList, then flies a copy of its image to the count badge. The
 * bottom dialog reviews the selection, and "下一步" sends upLoadList as JSON to ConfirmOrderActivity.
 * The flags m_bListViewRefreshing and m_bReloadPending keep page-one loads from overlapping.
 */
package com.lanrolor.base.activity.unstandard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.unstandard.MenuListAdapter;
import com.lanrolor.base.adapter.unstandard.NoMuBanBuyAdapter;
import com.lanrolor.base.app.BaseOnSaveActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.AddUnStandardBean;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MerchLevel;
import com.lanrolor.base.bean.unstandard.MuBanDetailSaveInstanceBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.MuBanDetailBototmDialog;
import com.lanrolor.base.view.PopwindowListData;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.lanrolor.views.TextDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the callback for four sources: add taps from list rows, the level-3 popup pick, the
 * quantity dialog result and the bottom dialog's list update.
 */
public class NoMuBanBuyActivity extends BaseOnSaveActivity implements AddClickListener,
        PopwindowListData.PopClickBackListener, UnStandardSetNumDialog.SetNumListener, MuBanDetailBototmDialog.updateMerchListListener {

    /**
     * True from the moment a first-page request is sent until the list loader reports page finish,
     * finish or error. While true, pull-up paging does nothing and a new first-page request is
     * only queued.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set when page one is requested during a running load. onGetPageFinish and onFinish clear it
     * and send one new first-page load with the filters current at that time, so any number of
     * requests made during one load become a single reload.
     */
    private boolean m_bReloadPending;
    TabLayout mTabs;
    ListView mList;
    PullToRefreshListView mLvRefreshList;
    TextView mTvListInfoHint;
    CircleProgressBar mCpbListLoading;
    TextView mTvListHint;
    LinearLayout mLlListLoading;

    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;

    private GetListInfos mGetListInfo;
    /**
     * Buffer for one page: onGetPageStart creates or empties it, onGetItem appends to it and
     * onGetPageFinish copies it into adapterList.
     */
    private ArrayList<UnStandardMerch> mMerchantInfoList;
    private OnListInfoItemLoadListener mMerchItemLoadListener;

    NoMuBanBuyAdapter adapter;
    /**
     * The list the adapter shows. A first page replaces its contents and later pages append to it.
     */
    private ArrayList<UnStandardMerch> adapterList = new ArrayList<>();
    /**
     * group1 holds the current tab's content description, which jsonData sets to the first-level
     * id. group2 holds the second-level id.
     */
    private String group1 = "";
    private String group2 = "";

    /**
     * "0" is the level-3 value written whenever the tab or side-list row changes, together with
     * the label "全部". onClickBack replaces it with the chosen entry's id.
     */
    private String group3 = "0";
    private String search = "";

    /**
     * Index into allGroupList for the current tab. The side-list click uses it to turn a row
     * position into its group2 id.
     */
    private int groupInt1 = 0;
    /**
     * Lets the tab callback ignore a selection of the position already current. jsonData resets it
     * to 0 before rebuilding the tabs.
     */
    private int currentTabPosition = 0;
    TabLayout.Tab lastTab = null;
    /**
     * Items the user has added. The same list instance goes to the adapter and to the bottom
     * dialog, and it is saved in the instance state.
     */
    private List<UnStandardMerch> selectedList = new ArrayList<>();
    // 二级级标签
    MenuListAdapter listAdapter;
    /**
     * The txt_name TextView of the highlighted side-list row. It is turned black again before
     * another row takes the primary color.
     */
    private View currentView;
    TextView txt_muban;
    TextView txt_num;
    RelativeLayout rel;
    /**
     * The add button tapped most recently. When the quantity is confirmed it is hidden and used as
     * the start point of the fly-to-cart animation.
     */
    View addView;
    TextView txt_save;
    RelativeLayout rel_level3;
    TextView txt_level3_name;
    private PopwindowListData mlevel3Popup;
    private List<MerchLevel> listlevel3Data = new ArrayList<>();
    private boolean isBack = false;
    /**
     * Opens this screen for a result with request code 301 and a "mubanId" extra. initView reads
     * "systmpId", "mubanName" and "isBack", not "mubanId".
     */
    public static void start(Activity context, String frommubanid) {
        Intent intent = new Intent(context, NoMuBanBuyActivity.class);
        intent.putExtra("mubanId", frommubanid);
        context.startActivityForResult(intent, 301);
    }

    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_un_standard_list;
    }

    /**
     * Binds the views. It shows selectedList's size before any saved state is restored, so
     * initView sets the badge again afterwards.
     */
    private void findView() {
        mTabs = (TabLayout) findViewById(R.id.tabs);
        mList = (ListView) findViewById(R.id.list);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mCpbListLoading = (CircleProgressBar) findViewById(R.id.cpb_list_Loading);
        mTvListHint = (TextView) findViewById(R.id.tv_list_hint);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        txt_muban = (TextView) findViewById(R.id.txt_muban);
        txt_num = (TextView) findViewById(R.id.txt_num);
        rel = (RelativeLayout) findViewById(R.id.rel);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_level3_name = (TextView) findViewById(R.id.txt_level3_name);
        rel_level3 = (RelativeLayout) findViewById(R.id.rel_level3);
        selectedCount = selectedList.size();
        txt_num.setText(String.valueOf(selectedCount));
    }

    private String systmpId;
    private String mubanName;




    /**
     * Order matters here: extras and views come first, then the selection is restored, then both
     * HTTP listeners are set up before the menu request. That way the category response and the
     * goods pages find their callbacks ready.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A static shared with MuBanDetailV2Activity. It is reset to 0 here and on every tab or
        // row change, and onClickBack sets it to the chosen level-3 index.
        MuBanDetailV2Activity.selectedPositions = 0;
        UserUtils.getInstance().userIsLogin(this);

        systmpId = getIntent().getStringExtra("systmpId");

        mubanName = getIntent().getStringExtra("mubanName");
        isBack = getIntent().getBooleanExtra("isBack",false);
        findView();
        txt_save.setText("下一步");
        gson = new Gson();
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Any exception while restoring, such as a missing "saveData" bean making getSelectedList
        // throw, is swallowed. That leaves whatever the lists held when it was thrown, empty if it
        // failed at once.
        if (savedInstanceState != null) {
            MuBanDetailSaveInstanceBean savedBean = (MuBanDetailSaveInstanceBean) savedInstanceState.getSerializable("saveData");
            try {
                selectedList.clear();
                selectedList.addAll(savedBean.getSelectedList());
                upLoadList.clear();
                upLoadList.addAll(savedBean.getUpLoadList());
            } catch (Exception e) {

            }

        }
        // The badge counts selectedList, not upLoadList.
        selectedCount = selectedList.size();
        txt_num.setText(String.valueOf(selectedCount));
        initHttpData();
        initHttpListData();
        initLoadMenuData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // Only pulling from the end is enabled, so onPullUpToRefresh drives paging and
        // onPullDownToRefresh stays empty.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter shares selectedList with this activity, so items added in onSetNumListener
        // show after notifyDataSetChanged.
        adapter = new NoMuBanBuyAdapter(this, adapterList, selectedList, this, null);
        mLvRefreshList.setAdapter(adapter);

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The level-3 filter, its label and the search text are reset on every selection,
                // even when the early return below is taken.
                MuBanDetailV2Activity.selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                search = "";
                // jsonData has set this to 0 by the time the first tab is added and selected, so
                // that selection returns here. The first group's goods are then loaded by
                // jsonData's posted task.
                if (currentTabPosition == tab.getPosition()) {
                    return;
                }
                currentTabPosition = tab.getPosition();
                // When the tab's id already equals group1 nothing is reloaded. Otherwise, once the
                // category names exist, the side list is rebuilt, the first second-level group is
                // chosen and page one is requested.
                if (group1.equals(tab.getContentDescription().toString())) {

                } else {
                    if (menuListdata.size() != 0) {
                        setLeftMenu(tab);
                        // Tab position, tab tag and allGroupList index all equal the loop index
                        // from jsonData. For example, choosing the third tab sets group2 to the id
                        // of allGroupList.get(2)'s first sub group.
                        group2 = allGroupList.get(tab.getPosition()).getSub().get(0).getId();
                        loadOrderInfoList(true);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastTab = tab;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // position indexes the sub list of the group at groupInt1. Tapping the row that is already
        // active returns without a reload, although the level-3 filter and search were already
        // reset above.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MuBanDetailV2Activity.selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                search = "";
                // The early return takes place before the side list is cleared.
                if (group2.equals(allGroupList.get(groupInt1).getSub().get(position).getId())) {
                    return;
                } else {
                    if (currentView != null) {
                        ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
                    }
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                    group2 = allGroupList.get(groupInt1).getSub().get(position).getId();
                }
                loadOrderInfoList(true);
            }
        });
        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either the IME search action or an Enter key event counts as a search. keyEvent
                // is null-checked because action callbacks can pass null. Returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search = getStr(textView);
                    loadOrderInfoList(true);
                    return true;
                }
                return false;
            }
        });
        txt_muban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The badge and the "next" button open the same bottom dialog on selectedList with
                // this as listener. They differ only in the boolean flag, and with an empty
                // selection both just show a toast.
                if (selectedList != null && selectedList.size() != 0) {
                    MuBanDetailBototmDialog dialog = MuBanDetailBototmDialog.newInstance(NoMuBanBuyActivity.this, "食材添加列表", selectedList, false);
                    dialog.setListener(NoMuBanBuyActivity.this);
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    toast("您还未添加商品！");
                }
            }
        });
        txt_save.setOnClickListener(v -> {

            if (selectedList != null && selectedList.size() != 0) {
                MuBanDetailBototmDialog dialog = MuBanDetailBototmDialog.newInstance(this, "食材添加列表", selectedList, true);
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), "dialog");
            } else {
                toast("您还未添加商品");
            }
        });
        rel_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLevelPop();

            }
        });
    }

    /**
     * Fetches the level-3 names for the current group2 on every tap and shows them in a popup
     * anchored below the tabs. An empty result shows one "全部" entry. The list is cleared both
     * before the request and in the response, so repeated taps don't pile up entries. onError
     * shows neither a popup nor a message.
     */
    private void showLevelPop() {
        listlevel3Data.clear();
        NetUtil.getMerchName(group2, new NetCallback() {
            @Override
            public void onFailed(String msg) {
                ToastUtil.showToast(mContext, msg, 1000);

            }

            @Override
            public void onResponse(String json, int id) {
                listlevel3Data.clear();
                BaseResponse<List<MerchLevel>> bean = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<MerchLevel>>>() {
                }.getType());
                if (bean.getData().size() != 0) {
                    listlevel3Data.addAll(bean.getData());
                    mlevel3Popup = new PopwindowListData(NoMuBanBuyActivity.this, listlevel3Data);

                } else {
                    listlevel3Data.add(new MerchLevel("全部"));
                    mlevel3Popup = new PopwindowListData(NoMuBanBuyActivity.this, listlevel3Data);
                }
                mlevel3Popup.showAsDropDown(mTabs);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Turns goods into AddUnStandardBean entries with place, price and merch id, skipping any item
     * whose price is empty. A null list gives an empty result. For example, three items where one
     * has price "" give two beans.
     */
    private List<AddUnStandardBean> getUpdata(ArrayList<UnStandardMerch> merchList) {
        List<AddUnStandardBean> list = new ArrayList<>();
        int size = merchList != null ? merchList.size() : 0;
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(merchList.get(i).getPrice())) {
                AddUnStandardBean bean = new AddUnStandardBean();
                bean.setPlace(merchList.get(i).getPlace());
                bean.setPrice(merchList.get(i).getPrice());
                bean.setMerchid(merchList.get(i).getId());
                list.add(bean);
            }
        }
        return list;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Do work to refresh the list here.
            if (!m_bListViewRefreshing) {
                // A false result from nextPage is taken to mean no further page and is shown as a
                // toast. While a first-page load runs, pulling up does nothing.
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(NoMuBanBuyActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * For a later page, it waits 500 ms, ends any running refresh and restarts it through the
     * view. For a first page while a load is running, it ends the indicator and asks for page one
     * again with the current filters once that load finishes. Otherwise it marks the list
     * busy and asks for page one with the current group1/group2/group3/search.
     */
    public void loadOrderInfoList(boolean bFirstPage) {
        // This later-page branch never calls the loader itself. After 500 ms it ends any running
        // pull indicator and starts it again through the view.
        if (!bFirstPage) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);

        } else if (m_bListViewRefreshing) {
            // The reload itself happens in onGetPageFinish or onFinish. The posted call only stops
            // the pull indicator on the UI thread.
            m_bReloadPending = true;
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            // The flag is set before the request, so any first-page call made until the loader
            // answers is only queued.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                mGetListInfo.getMerchBankList4Restaurant(false, group1, group2, group3, search);
            }
        }
    }

    /**
     * The tab's tag holds the index set in jsonData and is parsed back to choose the side-list
     * names. This sets groupInt1 and group1, and the caller sets group2.
     */
    private void setLeftMenu(TabLayout.Tab tab) {
        final int position = Integer.parseInt(tab.getTag().toString());
        groupInt1 = tab.getPosition();
        group1 = tab.getContentDescription().toString();
        listAdapter = new MenuListAdapter(this, menuListdata.get(position));
        mList.setAdapter(listAdapter);

        // Posting lets the list lay out its rows first. Row 0 is highlighted only when every row
        // has a child view. Otherwise nothing is highlighted and currentView keeps its old value.
        // getChildAt(0 - firstVisible) picks row 0's view, which is child 0 when the list sits at
        // the top.
        mList.post(new Runnable() {
            @Override
            public void run() {
                if (menuListdata.get(position).size() == mList.getChildCount()) {
                    View view = mList.getChildAt(0 - mList.getFirstVisiblePosition());
                    view.findViewById(R.id.txt_name).setSelected(true);
                    view.findViewById(R.id.lin).setSelected(true);
                    if (currentView != null) {
                        ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
                    }
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Shows the loading panel and asks for the category tree only when logged in. The answer
     * reaches httpRequestCallback.onSuccess, which hands any tag other than the save tag to
     * jsonData.
     */
    private void initLoadMenuData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            mGetInfos.getMerchCatListEx();
        }
    }

    /**
     * One callback serves both the category request and the template save, told apart by tag. It
     * is created only once, but initlize is called on every run.
     */
    private void initHttpData() {
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String tag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // On a successful save it opens MuBanDetailV2Activity with CLEAR_TOP and
                    // closes this screen. With isBack the "mubanId" is empty, otherwise it is
                    // result's string form. The isBack branch returns so the second intent isn't
                    // started.
                    if (TextUtils.equals("restOrderTemplateSave", tag)) {
                        toast("保存成功");
                        if(isBack){
                            Intent intent = new Intent(NoMuBanBuyActivity.this, MuBanDetailV2Activity.class);
                            intent.putExtra("mubanId", "");
                            intent.putExtra("systmpId", systmpId);
                            intent.putExtra("mubanName", mubanName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        Intent intent = new Intent(NoMuBanBuyActivity.this, MuBanDetailV2Activity.class);
                        intent.putExtra("mubanId", result.toString());
                        intent.putExtra("systmpId", systmpId);
                        intent.putExtra("mubanName", mubanName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Every other tag is cast to the category list without a check.
                        jsonData((List<MerchGroup1>) result);
                    }

                }

                @Override
                public void onFailure(String tag, Object data) {
                    // Failure and error both hide the loading panel and show the same retry hint.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    /**
     * The loader reports through these callbacks. onGetItem relies on onGetPageStart having
     * created mMerchantInfoList, and onGetPageFinish moves the buffered page into adapterList.
     */
    private void initHttpListData() {

        // List回调接口实例化，并且相应实现
        if (null == mMerchItemLoadListener) {
            mMerchItemLoadListener = new OnListInfoItemLoadListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object item) {
                    mMerchantInfoList.add((UnStandardMerch) item);

                }

                @Override
                public void onGetPageStart() {

                    if (null == mMerchantInfoList) {
                        mMerchantInfoList = new ArrayList<>();
                    }

                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean bFirstPage) {

                    // The busy flag is cleared first so that the queued reload below goes out
                    // rather than being queued again. When a reload is pending, this page's
                    // results are dropped and a new page one is requested.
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
                    if (null == adapter) {


                    } else {
                        // Example: page one brings 20 items and replaces adapterList, page two
                        // brings 20 more and is appended, giving 40 rows.
                        if (bFirstPage) {
                            adapterList.clear();
                        }
                        if (mMerchantInfoList != null) {
                            //吧自己的数据也加入到全局新的集合里
                            adapterList.addAll(mMerchantInfoList);
                        }
                        // The count is read after the append. Zero hides the list and shows
                        // "没有商品信息", and in that case notifyDataSetChanged is not called.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mLvRefreshList.setVisibility(View.GONE);
                            mTvListInfoHint.setText("没有商品信息");
                        } else {
                            adapter.notifyDataSetChanged();

                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Handles a queued reload the same way as onGetPageFinish, but leaves the list
                    // contents untouched.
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
                public void onError(boolean bFirstPage, String error, String url) {
                    // A queued reload is not sent from here. m_bReloadPending stays set and runs
                    // after the next load that finishes.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 picks the no-network hint, any other value picks the
                    // no-content hint.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }

            };
        }

        if (null == mGetListInfo) {
            mGetListInfo = new GetListInfos();
        }

        mGetListInfo.initlize(this, mMerchItemLoadListener);
    }

    /**
     * Second-level names per tab, sharing their index with allGroupList and with each tab's tag.
     */
    List<List<String>> menuListdata = new ArrayList<>();
    List<MerchGroup1> allGroupList = new ArrayList<>();

    /**
     * Rebuilds tabs, side list and filters from a fresh category tree. It needs data and the first
     * group's sub list to be non-empty, since get(0) is called on both.
     */
    private void jsonData(final List<MerchGroup1> data) {
        currentTabPosition = 0;
        allGroupList.clear();
        allGroupList.addAll(data);
        menuListdata.clear();
        // currentTabPosition is already 0 here, so the tab callback returns early when the first
        // added tab becomes selected.
        mTabs.removeAllTabs();
        for (int i = 0; i < data.size(); i++) {
            MerchGroup1 group1BaseData = data.get(i);
            mTabs.addTab(mTabs.newTab().setText(group1BaseData.getName()).setTag(i).setContentDescription(group1BaseData.getId()));
            List<MerchGroup1> group2List = group1BaseData.getSub();
            List<String> newList = new ArrayList<>();
            for (int j = 0; j < group2List.size(); j++) {
                newList.add(group2List.get(j).getName());
            }
            menuListdata.add(newList);
        }
        listAdapter = new MenuListAdapter(this, menuListdata.get(0));
        mList.setAdapter(listAdapter);
        // The task is posted so the side list has laid out before row 0 is colored. The first
        // group's filters are set and its goods requested inside the same task.
        mList.post(new Runnable() {
            @Override
            public void run() {
                if (menuListdata.get(0).size() == mList.getChildCount()) {
                    View view = mList.getChildAt(0 - mList.getFirstVisiblePosition());
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // The first group's goods are loaded only from here. The tab callback skipped
                // tab 0.
                group1 = data.get(0).getId();
                group2 = data.get(0).getSub().get(0).getId();
                loadOrderInfoList(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful request-100 result reloads the menu if the user is still logged in, and
        // closes the screen otherwise.
        if (100 == requestCode) {
            if (RESULT_OK == resultCode && null != data) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    initLoadMenuData();
                }
            }
        }
    }

    /**
     * Recreated for each flight and read by the update listener on every frame.
     */
    private PathMeasure mPathMeasure;

    /**
     * Reused buffer that getPosTan fills with the current x and y on each frame.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * The number on the badge. It rises by one when a flight ends, or at once when there is no add
     * view, and is reset to upLoadList's size after the bottom dialog updates the list.
     */
    private int selectedCount = 0;

    /**
     * Copies startView's drawable into a 100x100 ImageView inside rel and moves it over 500 ms
     * along a quadratic curve to the badge. It then bumps the count and removes the copy.
     * startView must be an ImageView because of the cast.
     */
    private void addCart(View startView) {
        ImageView goods = new ImageView(this);
        goods.setImageDrawable(((ImageView) startView).getDrawable());
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rel.addView(goods, params);

        // 父布局View的位置
        int[] parentLocation = new int[2];
        rel.getLocationInWindow(parentLocation);
        // 起始View的位置
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        // 终点View的位置
        int[] endLocation = new int[2];
        txt_muban.getLocationInWindow(endLocation);
        // Window positions are turned into rel's frame because the translations are relative to
        // rel. Example: start at window (300,900) with rel at (0,200) gives (300,700). txt_muban
        // at (50,1700) with width 200 gives endX 50+40=90 and endY 1700-200-100=1400.
        float startX = startLocation[0] - parentLocation[0];
        float startY = startLocation[1] - parentLocation[1];
        float endX = endLocation[0] - parentLocation[0] + txt_muban.getWidth() / 5;
        float endY = endLocation[1] - parentLocation[1] - 100;

        //开始绘制贝塞尔曲线
        Path path = new Path();
        //移动到起始位置（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        //使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        //★★★属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // With the numbers above the control point is ((300+90)/2, 700) = (195,700), so the image
        // leaves sideways and then drops toward the badge.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // ★★★★★获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // The translation is set to absolute curve coordinates, which works because the
                // image has default layout params and sits at rel's top-left corner.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        // 开始执行动画
        valueAnimator.start();

        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 购物车总数量+1
                selectedCount = selectedCount + 1;
                // 购物车图标上显示的商品总的种类数量
                txt_num.setText(String.valueOf(selectedCount));
                // 购物车图片动画效果完成后，移除购物车上动画效果
                rel.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Only opens the quantity dialog and remembers the tapped button. The item is added later in
     * onSetNumListener.
     */
    @Override
    public void onAddClicklistener(View v, UnStandardMerch merch) {

        setMerchNumAndComments(merch);
        addView = v;


    }

    /**
     * The dialog reports back through onSetNumListener on this activity.
     */
    private void setMerchNumAndComments(final UnStandardMerch merch) {
        UnStandardSetNumDialog dialog = new UnStandardSetNumDialog(this, merch, true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }

    /**
     * Applies the chosen level-3 entry as the group3 filter and label, marks it selected, stores
     * its index in the shared static and reloads page one.
     */
    @Override
    public void onClickBack(MerchLevel bean, int position) {
        txt_level3_name.setText(bean.getName());
        listlevel3Data.get(position).setSelected(true);
        MuBanDetailV2Activity.selectedPositions = position;
        group3 = bean.getId();
        loadOrderInfoList(true);
    }


    List<AddMubanBean> upLoadList = new ArrayList<>();

    /**
     * Writes quantity and memo into the item and appends it to both lists. There is no duplicate
     * check, so confirming the same item twice gives two entries. A null compid is stored as "".
     */
    @Override
    public void onSetNumListener(String num, String desc, UnStandardMerch item) {
        item.setNum(num);
        item.setMemo(desc);
        selectedList.add(item);
        upLoadList.add(new AddMubanBean(item.getId(), item.getName(), num, desc, item.getUnitName(),item.getCompid()==null?"":item.getCompid()));
        // With a remembered add button, that button is hidden and the flight starts from its
        // position. Without one the badge is bumped at once.
        if (addView != null) {
            addView.setVisibility(View.GONE);
            addCart(addView);
        } else {
            selectedCount = selectedCount + 1;
            txt_num.setText(String.valueOf(selectedCount));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onupdateMerchListListener(List<UnStandardMerch> allData) {
        upLoadList.clear();
        for (int i = 0; i < allData.size(); i++) {
            upLoadList.add(new AddMubanBean(allData.get(i).getId(), allData.get(i).getName(), allData.get(i).getNum(),
                    allData.get(i).getMemo(), allData.get(i).getUnitName(),allData.get(i).getCompid()==null?"":allData.get(i).getCompid()));
        }
        txt_num.setText(upLoadList.size() + "");
        selectedCount = upLoadList.size();
        loadOrderInfoList(true);
    }

    @Override
    public void setSubmit() {
        turn2OderUnStandardActivity();
    }

    /**
     * upLoadList is rebuilt from selectedList on every submit, so it always matches the current
     * selection. Example: two selected items give a JSON array with two entries for
     * ConfirmOrderActivity. An empty selection only shows a toast.
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(),
                    selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(),selectedList.get(i).getCompid()==null?"":selectedList.get(i).getCompid()));
        }
        if (upLoadList != null && upLoadList.size() != 0) {
            ConfirmOrderActivity.start(NoMuBanBuyActivity.this, gson.toJson(upLoadList));
        } else {
            toast("请设置商品数量");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("saveData", new MuBanDetailSaveInstanceBean(upLoadList, selectedList, "'", "", ""));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key is routed to backTip, and the method returns false for all keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTip();
        }
        return false;
    }

    @Override
    public void onBack(View v) {
        backTip();
    }

    /**
     * With items selected, it asks for confirmation before closing, since leaving discards the
     * selection. Cancel passes a null handler. With no items it closes at once.
     */
    private void backTip() {
        if (selectedList != null && selectedList.size() != 0) {
            new TextDialog(this, "如果返回，将清空购物车。", "确定返回", view -> finish(), "取消", null).show();
        } else {
            finish();
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
