/*
 * Lets the user pick merchandise for an order template, browsing goods by a top tab group, a left
 * sub-group, an optional third-level filter and a search keyword. initView creates two request
 * helpers: GetNewInfos for the category tree, template detail and save, and GetListInfos for the
 * paged goods list. It then asks for the categories, and jsonData turns them into tabs and a left
 * menu before starting the first goods load. Every filter change writes group1, group2, group3 or
 * search and calls loadOrderInfoList(true). m_bListViewRefreshing and m_bReloadPending make sure
 * only one first-page request runs at a time. After the first page arrives, an existing template's
 * goods are loaded once. Saving either passes the chosen ids as JSON to OderUnStandardActivity or
 * saves the template under a name.
 */
package com.lanrolor.base.activity.unstandard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.lanrolor.base.adapter.unstandard.MenuListAdapter;
import com.lanrolor.base.adapter.unstandard.UnStandardMerchAdapter2;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.AddUnStandardBean;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MerchLevel;
import com.lanrolor.base.bean.unstandard.MubanDetailBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.BottomMerchListDialog;
import com.lanrolor.base.view.PopwindowListData;
import com.lanrolor.interfaces.DialogEditTextCallBack;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.lanrolor.views.TextDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加模板商品列表
 */
public class AddMuBanMerchActivity extends BaseActivity implements AddClickListener, BottomMerchListDialog.updataActivityListener, PopwindowListData.PopClickBackListener {
    TabLayout mTabs;
    ListView mList;
    PullToRefreshListView mLvRefreshList;
    TextView mTvListInfoHint;
    CircleProgressBar mCpbListLoading;
    TextView mTvListHint;
    LinearLayout mLlListLoading;
    TextView txt_muban;
    TextView txt_num;
    RelativeLayout rel;
    TextView txt_save;
    TextView txt_level3_name;
    RelativeLayout rel_level3;
    MenuListAdapter listAdapter;
    /**
     * Filter values sent with every goods request: group1 is the selected tab's group id, group2 a
     * sub-group id, group3 a third-level id where "0" means no third-level filter (shown as "全部"),
     * and search the typed keyword.
     */
    private String group1 = "", group2 = "", group3 = "0", search = "";
    /**
     * Index into allGroupList of the group whose sub-groups fill the left menu. Only setLeftMenu
     * changes it; the start value 0 matches the group jsonData shows first.
     */
    private int groupInt1 = 0;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * True from the moment loadOrderInfoList starts a first-page request until the list listener
     * reports finish or error; while set, pull-up paging is ignored.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set when a reload is asked for during a running request; the next onGetPageFinish or
     * onFinish clears it and starts the reload.
     */
    private boolean m_bReloadPending;
    /**
     * Tab index whose goods are shown. jsonData resets it to 0 before rebuilding the tabs, so the
     * automatic selection of the new first tab returns early in onTabSelected.
     */
    private int currentTabPosition = 0;
    UnStandardMerchAdapter2 mUnStandardMerchAdapter;
    TabLayout.Tab lastTab = null;

    private GetNewInfos mGetInfos;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mMerchItemLoadListener;
    /**
     * Holds one page of goods: onGetPageStart empties it, onGetItem appends to it, and
     * onGetPageFinish hands it to the adapter.
     */
    private ArrayList<UnStandardMerch> mMerchantInfoList;
    //保存请求数据对象
    private List<AddMubanBean> listMubanBean;
    /**
     * Passed to the adapter at creation; the template detail response appends the template's goods
     * to it, and the "view added goods" click shows it in a BottomMerchListDialog.
     */
    private List<UnStandardMerch> selectedList;//已选中的数组
    /**
     * TextView of the highlighted left-menu row; it is set back to black before another row is
     * coloured, so only one row shows the primary colour.
     */
    private View currentView;
    /**
     * "no" means the chosen goods go on to OderUnStandardActivity instead of being saved; empty
     * means a new template is created on save; "0" or "no" skip loading template detail.
     */
    private String mubanId;//模板id
    private String mubanName;//模板名称
    private Gson gson;
    private String systmpId;//模板系统id
    private PopwindowListData mlevel3Popup;
    /**
     * Third-level entries for the current group2, refilled on each popup request; onClickBack
     * marks one as selected by its position.
     */
    private List<MerchLevel> listlevel3Data = new ArrayList<>();
    private boolean isBack = false;

    /**
     * Opens the picker for result with request code 301, passing the template id, system id, name
     * and the isBack flag.
     */
    public static void start(Activity mActivity, String mubanId, String systmpId, String name, boolean isBack) {
        Intent intent = new Intent(mActivity, AddMuBanMerchActivity.class);
        intent.putExtra("mubanId", mubanId);
        intent.putExtra("systmpId", systmpId);
        intent.putExtra("mubanName", name);
        intent.putExtra("isBack", isBack);
        mActivity.startActivityForResult(intent, 301);
    }

    /**
     * Opens the picker for result with code 301 with only the template id, so systmpId and
     * mubanName arrive null and isBack is false.
     */
    public static void start(Activity mActivity, String mubanId) {
        Intent intent = new Intent(mActivity, AddMuBanMerchActivity.class);
        intent.putExtra("mubanId", mubanId);
        mActivity.startActivityForResult(intent, 301);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_un_standard_list;
    }

    //获取实例控件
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
    }

    @Override
    protected void initView(View view) {

        // Resets the shared static third-level selection index so the popup starts with no earlier
        // selection.
        MuBanDetailV2Activity.selectedPositions = 0;
        UserUtils.getInstance().userIsLogin(AddMuBanMerchActivity.this);
        systmpId = getIntent().getStringExtra("systmpId");
        mubanName = getIntent().getStringExtra("mubanName");
        isBack = getIntent().getBooleanExtra("isBack", false);
        // Views are found only after the extras are read, and before any line below touches a view
        // field.
        findView();
        mubanId = getIntent().getStringExtra("mubanId");
        // A template id of "no" turns the bottom button into a "next step" button; any other id
        // makes it save.
        if ("no".equals(mubanId)) {
            txt_save.setText("下一步");
        } else {
            txt_save.setText("保存");
        }
        gson = new Gson();
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Both lists are created before the adapter is built on them, so the detail response can
        // append to the same lists and then call notifyDataSetChanged.
        listMubanBean = new ArrayList<>();
        selectedList = new ArrayList<>();
        // initHttpData must run before initLoadData, since initLoadData asks mGetInfos for the
        // categories and skips the request if it is null.
        initHttpData();
        initHttpListData();
        initLoadData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // Only pulling up from the end triggers onPullUpToRefresh for the next page; the pull-down
        // handler is empty.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mUnStandardMerchAdapter = new UnStandardMerchAdapter2(this, this, listMubanBean, selectedList);
        mLvRefreshList.setAdapter(mUnStandardMerchAdapter);

        //TAB点击事件
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MuBanDetailV2Activity.selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                search = "";
                if (currentTabPosition == tab.getPosition()) {
                    return;
                }
                currentTabPosition = tab.getPosition();
                if (!group1.equals(tab.getContentDescription().toString())) {
                    if (menuListdata.size() != 0) {
                        setLeftMenu(tab);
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

        //条目点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean level3Filtered = !"0".equals(group3);
                MuBanDetailV2Activity.selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                search = "";
                // groupInt1 is the tab index saved by setLeftMenu. Clicking the sub-group that is
                // already the filter reloads only when a level-3 filter was just reset.
                if (group2.equals(allGroupList.get(groupInt1).getSub().get(position).getId())) {
                    if (level3Filtered) {
                        loadOrderInfoList(true);
                    }
                    return;
                }

                // Only the text colour of the clicked row is switched here; the row highlight that
                // setLeftMenu applies to the first row is not touched.
                if (currentView != null) {
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
                }
                currentView = view.findViewById(R.id.txt_name);
                ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                // group2 is taken from the group at groupInt1, the tab last set up by setLeftMenu,
                // with the clicked row as the sub-group index.
                group2 = allGroupList.get(groupInt1).getSub().get(position).getId();
                loadOrderInfoList(true);

            }
        });

        //搜索
        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search = getStr(v);
                    loadOrderInfoList(true);
                    return true;
                }
                return false;
            }
        });

        //查看已添加商品
        txt_muban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listMubanBean = mUnStandardMerchAdapter.getMubanBeanList();
                selectedList = mUnStandardMerchAdapter.getselectedList();
                if (selectedList == null || selectedList.size() == 0) {
                    toast("您还未添加商品！");
                } else {
                    BottomMerchListDialog.newInstance("食材添加列表", selectedList).show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        //下一步/保存
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listMubanBean = mUnStandardMerchAdapter.getMubanBeanList();
                if (listMubanBean == null || listMubanBean.size() == 0) {
                    toast("没有可保存的模板商品");
                } else {
                    if ("no".equals(mubanId)) {
                        OderUnStandardActivity.start(AddMuBanMerchActivity.this, "", gson.toJson(listMubanBean));
                    } else {

                        SysAlertDialog.showAlertEDialog(AddMuBanMerchActivity.this, "", mubanName, "确定", new DialogEditTextCallBack() {
                            @Override
                            public void onClick(DialogInterface dialog, String ed) {
                                if (TextUtils.isEmpty(ed.trim())) {
                                    toast("请输入名称");
                                } else {
                                    updataMuBan(ed);
                                }
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                }
            }
        });

        //三级菜单栏
        rel_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelPop();
            }
        });
    }

    /**
     * Fetches the third-level entries of the current group2 and opens them in a popup below the
     * tabs. When the server returns none, a single "全部" entry is shown instead. A choice in the
     * popup comes back through onClickBack. The list is also cleared in the response, so a second
     * response does not append to entries added by a first one.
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
                BaseResponse<List<MerchLevel>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<MerchLevel>>>() {
                }.getType());
                if (response.getData().size() != 0) {
                    listlevel3Data.addAll(response.getData());
                    mlevel3Popup = new PopwindowListData(AddMuBanMerchActivity.this, listlevel3Data);
                } else {
                    listlevel3Data.add(new MerchLevel("全部"));
                    mlevel3Popup = new PopwindowListData(AddMuBanMerchActivity.this, listlevel3Data);
                }
                mlevel3Popup.showAsDropDown(mTabs);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toast("获取信息失败");
            }
        });
    }

    /**
     * Guard that lets getMubanDetail run its body at most once. It is counted up even when the
     * template id rules out a request, so later page loads never ask for detail.
     */
    int isFirstgetDetail = 0;

    //详情
    private void getMubanDetail() {
        // Called from every onGetPageFinish, so only the first finished page can trigger the
        // detail request.
        if (isFirstgetDetail != 0) {
            return;
        }
        isFirstgetDetail++;
        // Detail is fetched only for a real template id (not empty, "0" or "no"). The answer
        // arrives in onSuccess as "restOrderTemplateInfoV2".
        if (!TextUtils.isEmpty(mubanId) && mGetInfos != null && !"0".equals(mubanId)
                && !"no".equals(mubanId)) {
            SysAlertDialog.showLoadingDialog(this, "加载中。。。");
            mGetInfos.getRestOrderTemplateInfo(mubanId);
        }
    }

    /**
     * Serializes the chosen id list and saves it under the given name. With an empty template id,
     * empty id and system id are sent to create a new template. The answer arrives in onSuccess as
     * "restOrderTemplateSave".
     */
    private void updataMuBan(String name) {
        SysAlertDialog.showLoadingDialog(this, "正在上传。。。");
        String merchstr = gson.toJson(listMubanBean);
        if (TextUtils.isEmpty(mubanId)) {
            KLog.d("创建模板");
            mGetInfos.RestOrderTemplateSave("", "", name, merchstr);
        } else {
            mGetInfos.RestOrderTemplateSave(mubanId, systmpId, name, merchstr);
        }

    }

    //组装提交数据
    private List<AddUnStandardBean> getUpdata(ArrayList<UnStandardMerch> selectedList) {
        List<AddUnStandardBean> upDataList = new ArrayList<>();
        int num = selectedList != null ? selectedList.size() : 0;
        for (int i = 0; i < num; i++) {
            if (!TextUtils.isEmpty(selectedList.get(i).getPrice())) {//只有填了价钱才添加到上传参数里
                AddUnStandardBean bean = new AddUnStandardBean();
                bean.setPlace(selectedList.get(i).getPlace());
                bean.setPrice(selectedList.get(i).getPrice());
                bean.setMerchid(selectedList.get(i).getId());
                upDataList.add(bean);
            }
        }
        return upDataList;
    }


    /**
     * 加载商品列表
     */
    public void loadOrderInfoList(boolean reload) {
        // With reload false, this schedules a programmatic pull-to-refresh 500 ms later and ends
        // any refresh already showing. With reload true while a request is in flight, it stops
        // the spinner and asks for page one again once that request finishes. Otherwise it marks a request in flight and
        // fetches the first page for the current group1, group2, group3 and search values.
        if (!reload) {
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
            m_bReloadPending = true;
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            // This flag is cleared only in onGetPageFinish, onFinish and onError of the list listener.
            // Until then, every pull-up is dropped and a reload waits for the running request.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                mGetListInfo.getMerchBankList4Restaurant(false, group1, group2, group3, search);
            }
        }

    }

    //列表刷新回调
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(AddMuBanMerchActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    //该数据源用于设置左边二级分类目录
    List<List<String>> menuListdata = new ArrayList<>();

    //商品分组列表
    List<MerchGroup1> allGroupList = new ArrayList<>();

    /**
     * The tab tag is the group index set in jsonData, so menuListdata.get(position) is that
     * group's sub-group names. groupInt1 and group1 are updated here, before onTabSelected sets
     * group2. The posted step highlights the first row only when every row is laid out: 5
     * sub-groups with 5 children are highlighted, while 20 with 8 visible children are not.
     */
    private void setLeftMenu(TabLayout.Tab tab) {
        final int position = Integer.parseInt(tab.getTag().toString());
        groupInt1 = tab.getPosition();
        group1 = tab.getContentDescription().toString();
        listAdapter = new MenuListAdapter(this, menuListdata.get(position));
        mList.setAdapter(listAdapter);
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
     * Shows the loading area and asks for the category tree, but only for a logged-in user. The
     * answer reaches onSuccess, and its fallback branch passes it to jsonData.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin()) {
            // 获取商品分类
            if (mGetInfos != null) {
                mGetInfos.getMerchCatListEx();
            }
        }
    }

    //初始化http
    private void initHttpData() {

        // One callback serves three requests told apart by requestCode: save, template detail and,
        // for any other code, the category list cast to List<MerchGroup1>. Each path first closes
        // the loading dialog and hides the loading area.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestCode, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (TextUtils.equals("restOrderTemplateSave", requestCode)) {
                        toast("保存成功");
                        if (isBack) {

                            setResult(Activity.RESULT_OK);
                            finish();

                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else if (TextUtils.equals("restOrderTemplateInfoV2", requestCode)) {//获取详情
                        // Appends each template good as an id bean and as a selected item, then
                        // updates the adapter and the count. Example: four goods show "4", and the
                        // next add animation moves merchCount to 5.
                        MubanDetailBean bean = (MubanDetailBean) object;
                        mubanName = bean.getName();
                        int len = bean.getMerchList().size();
                        for (int i = 0; i < len; i++) {
                            listMubanBean.add(new AddMubanBean(bean.getMerchList().get(i).getId()));
                            selectedList.add(bean.getMerchList().get(i));
                        }
                        mUnStandardMerchAdapter.notifyDataSetChanged();
                        txt_num.setText("" + listMubanBean.size());
                        merchCount = listMubanBean.size();
                    } else {
                        jsonData((List<MerchGroup1>) object);
                    }
                }

                @Override
                public void onFailure(String requestCode, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String requestCode, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        // The helper is kept across calls and only bound again to this activity and callback.
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    private void initHttpListData() {
        if (mMerchItemLoadListener == null) {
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
                    if (mMerchantInfoList == null) {
                        mMerchantInfoList = new ArrayList<UnStandardMerch>();
                    }
                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean isFirstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    getMubanDetail();
                    if (mUnStandardMerchAdapter != null) {
                        if (isFirstPage) {
                            mUnStandardMerchAdapter.clearAllItems();
                        }
                        if (mMerchantInfoList != null) {
                            mUnStandardMerchAdapter.addAllItems(mMerchantInfoList, true);
                        }
                        if (mUnStandardMerchAdapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有商品信息");
                        }
                    }
                }


                @Override
                public void onFinish() {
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
                public void onError(boolean isFirstPage, String requestCode,
                                    String msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext()
                                .getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }

                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        // The listener is bound once per call; items, page starts and page ends of every goods
        // request come back through it.
        mGetListInfo.initlize(this, mMerchItemLoadListener);

    }

    /**
     * 组装顶部分类和左边分类列表数据
     *
     * @param group1s
     */
    private void jsonData(final List<MerchGroup1> group1s) {
        currentTabPosition = 0;
        allGroupList.clear();
        allGroupList.addAll(group1s);
        menuListdata.clear();
        // Removing the tabs and adding new ones selects the first tab. currentTabPosition is
        // already 0, so onTabSelected returns early and the posted step below does the first load.
        mTabs.removeAllTabs();
        for (int i = 0; i < group1s.size(); i++) {

            mTabs.addTab(mTabs.newTab().setText(group1s.get(i).getName()).setTag(i).setContentDescription(group1s.get(i).getId()));
            List<MerchGroup1> menuList = group1s.get(i).getSub();
            List<String> list = new ArrayList<>();
            for (int j = 0; j < menuList.size(); j++) {
                list.add(menuList.get(j).getName());
            }
            menuListdata.add(list);
        }

        listAdapter = new MenuListAdapter(this, menuListdata.get(0));
        mList.setAdapter(listAdapter);
        mList.post(new Runnable() {
            @Override
            public void run() {
                // The first group ids are set and the first load is started here. The row for
                // adapter position 0 is highlighted when it is laid out. getChildAt(0 -
                // firstVisible) picks that row and is index 0 when nothing is scrolled.
                View view = mList.getChildAt(0 - mList.getFirstVisiblePosition());
                if (view != null) {
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                group1 = group1s.get(0).getId();
                group2 = group1s.get(0).getSub().get(0).getId();
                loadOrderInfoList(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                initLoadData();
            }
        }

    }

    /**
     * 动画
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused on every animation frame to receive the current point on the path.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * Flies a 100 by 100 pixel copy of the tapped image from its spot to the "added goods" text,
     * then adds one to the count. Coordinates are relative to rel, which the copy sits in with no
     * offset, so the path points can be used as translations directly. The end point is a fifth of
     * the text's width right of its left edge and 100 pixels above its top. The control point at
     * the mid x and the start y makes the curve first run level and then bend toward the target.
     * Example: a start of (40,300) and an end of (200,900) give the control point (120,300).
     */
    private void addCart(View view) {
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(((ImageView) view).getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rel.addView(goods, params);
        //获取View的X、Y坐标；
        int[] parentLocation = new int[2];
        rel.getLocationInWindow(parentLocation);
        int startLoc[] = new int[2];
        view.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        txt_muban.getLocationInWindow(endLoc);

        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];
        float toX = endLoc[0] - parentLocation[0] + txt_muban.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1] - 100;

        //开始绘制贝塞尔曲线
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        mPathMeasure = new PathMeasure(path, false);
        //属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行动画
        valueAnimator.start();
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束时更新数量并删除动画图片
                KLog.d("=======长度" + merchCount);
                // The count goes up when the flight ends, not when the add is tapped, and the
                // temporary image is then removed from rel.
                merchCount++;
                txt_num.setText(String.valueOf(merchCount));
                rel.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAddClicklistener(View view, UnStandardMerch bean) {

        addCart(view);

    }

    /**
     * Moves the view by up to its own height over 300 ms. CycleInterpolator(1) follows one sine
     * period, so it goes up one height, back, down one height and back to rest.
     */
    private void dong(View view) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        mTranslateAnimation.setInterpolator(new CycleInterpolator(1.0f));
        mTranslateAnimation.setDuration(300);
        view.setAnimation(mTranslateAnimation);
        mTranslateAnimation.start();
    }

    /**
     * Count shown in txt_num. The detail response and updataCallback set it to the list size, and
     * each finished add animation adds one.
     */
    private int merchCount = 0;

    /**
     * 添加或者修改了模板商品，刷新页面
     *
     * @param merchList
     */
    @Override
    public void updataCallback(List<UnStandardMerch> merchList) {
        listMubanBean.clear();
        for (int i = 0; i < merchList.size(); i++) {
            listMubanBean.add(new AddMubanBean(merchList.get(i).getId()));
        }
        txt_num.setText("" + listMubanBean.size());
        merchCount = listMubanBean.size();
        loadOrderInfoList(true);
    }

    @Override
    public void onClickBack(MerchLevel bean, int position) {
        txt_level3_name.setText(bean.getName());
        listlevel3Data.get(position).setSelected(true);
        MuBanDetailV2Activity.selectedPositions = position;// 三级菜单选中状态
        group3 = bean.getId();
        loadOrderInfoList(true);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTip();
        }

        return false;
    }

    @Override
    public void onBack(View view) {
        backTip();

    }

    /**
     * Reads the current ids from the adapter. When any were added, a dialog warns that leaving
     * clears them and closes only on confirm; otherwise the screen closes at once.
     */
    private void backTip() {
        listMubanBean = mUnStandardMerchAdapter.getMubanBeanList();
        if (listMubanBean != null && listMubanBean.size() != 0) {
            new TextDialog(this, "如果返回，将清空已经添加数据。", "确定返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "取消", null).show();
        } else {
            finish();
        }

    }
}
