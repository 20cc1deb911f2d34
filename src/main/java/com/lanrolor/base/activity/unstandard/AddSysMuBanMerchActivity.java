/*
 * Lets the user pick goods into an order template and save it. Setup registers an HTTP callback
 * and a paged list loader, then asks for the category tree; jsonData turns that tree into tabs and
 * starts the first item load. The first finished page triggers a one-time fetch of the existing
 * template's items into listMubanBean (ids to upload) and selectedList (goods shown in the bottom
 * dialog); both lists are handed to the adapter. Saving posts listMubanBean as JSON and, on
 * success, opens the detail screen and finishes. m_bListViewRefreshing and m_bReloadPending stop
 * list loads from overlapping.
 */
package com.lanrolor.base.activity.unstandard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.unstandard.UnStandardMerchAdapter2;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.AddUnStandardBean;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MubanDetailBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.BottomMerchListDialog;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Through AddClickListener a row's add button starts the flight animation, and through
 * updataActivityListener the bottom dialog sends back its edited selection.
 */
public class AddSysMuBanMerchActivity extends BaseActivity implements AddClickListener, BottomMerchListDialog.updataActivityListener {

    TabLayout mTabs;
    PullToRefreshListView mLvRefreshList;
    TextView mTvListInfoHint;
    CircleProgressBar mCpbListLoading;
    TextView mTvListHint;
    LinearLayout mLlListLoading;
    RelativeLayout rel;
    TextView txt_muban;
    TextView txt_num;
    TextView txt_save;

    private Gson gson;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    /**
     * mubanId is read from the intent only inside getMubanDetail, so it stays null until the first
     * list page has finished.
     */
    private String mubanId,mubanName;
    private String systmpId;
    /**
     * Holds only goods ids; updataMuBan serializes the whole list as the template's JSON payload.
     */
    private List<AddMubanBean> listMubanBean;//上传接口的列表
    private List<UnStandardMerch> selectedList;//已选择名单

    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mMerchItemLoadListener;
    private ArrayList<UnStandardMerch> mMerchantInfoList;
    /**
     * True from sending a list request until onGetPageFinish, onFinish or onError runs; pull-up
     * paging and new loads check it.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set when a load is asked for while one is running; the finish callbacks then start one fresh
     * load instead of showing the old result.
     */
    private boolean m_bReloadPending;
    UnStandardMerchAdapter2 mUnStandardMerchAdapter;
    /**
     * "0" means no category filter, and loadOrderInfoList sends an empty group in that case.
     */
    private String group1 = "0";
    private String search = "";
    /**
     * Position of the tab last handled; onTabSelected returns early when the new tab has the same
     * position.
     */
    private int currentTabPosition = 0;
    TabLayout.Tab lastTab = null;
    /**
     * Counter that lets getMubanDetail run only once, even though every finished page calls it.
     */
    int isFirstgetDetail = 0;

    /**
     * Starts the screen with request code 301. All three extras are strings, and mubanId may be
     * empty, "0" or "no" for a template with no saved items.
     */
    public static void start(Activity activity,String mubanId, String systmpId,String mubanName) {
        Intent intent = new Intent(activity, AddSysMuBanMerchActivity.class);
        intent.putExtra("mubanId", mubanId);
        intent.putExtra("systmpId", systmpId);
        intent.putExtra("mubanName", mubanName);
        activity.startActivityForResult(intent, 301);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_muban_merch;
    }

    private void findView() {
        mTabs = (TabLayout) findViewById(R.id.tabs);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mCpbListLoading = (CircleProgressBar) findViewById(R.id.cpb_list_Loading);
        mTvListHint = (TextView) findViewById(R.id.tv_list_hint);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        txt_muban = (TextView) findViewById(R.id.txt_muban);
        txt_num = (TextView) findViewById(R.id.txt_num);
        rel = (RelativeLayout) findViewById(R.id.rel);
        txt_save = (TextView) findViewById(R.id.txt_save);
    }

    @Override
    protected void initView(View rootView) {
        UserUtils.getInstance().userIsLogin(this);
        systmpId = getIntent().getStringExtra("systmpId");
        mubanName = getIntent().getStringExtra("mubanName");
        // findView must run before initLoadData, which changes the loading views. initHttpData
        // must run first too, because initLoadData skips the category request while mGetInfos is
        // null.
        findView();
        gson = new Gson();
        listMubanBean = new ArrayList<>();
        selectedList = new ArrayList<>();
        initHttpData();
        initHttpListData();
        initLoadData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // The adapter gets the same list objects as this screen, so goods that the template-detail
        // callback appends show up in the rows.
        mUnStandardMerchAdapter = new UnStandardMerchAdapter2(this, this, listMubanBean,selectedList);
        mLvRefreshList.setAdapter(mUnStandardMerchAdapter);

        //分类的监听器
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Clears the search on every selection, even a repeat of the current tab. The text
                // in the search box stays.
                search = "";
                if (currentTabPosition == tab.getPosition()) {
                    return;
                }

                currentTabPosition = tab.getPosition();
                // jsonData stored the group id as the tab's content description, so a load runs
                // only for a different group and once menuListdata is filled. Example: with tab
                // ids [5, 7] and group1 "0", picking position 1 sets group1 to "7" and reloads.
                if (!group1.equals(tab.getContentDescription().toString()) && menuListdata.size() != 0) {
                    group1 =allGroupList.get(tab.getPosition()).getId();
                    loadOrderInfoList(true);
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

        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key event; event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The search keeps the current group1, so it filters within the selected
                    // category.
                    search = AddSysMuBanMerchActivity.this.getStr(v);
                    loadOrderInfoList(true);
                    return true;
                }
                return false;
            }
        });
        txt_muban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the adapter's current lists so the dialog, and a later save, see goods
                // added from the rows.
                listMubanBean = mUnStandardMerchAdapter.getMubanBeanList();
                selectedList = mUnStandardMerchAdapter.getselectedList();
                if (selectedList != null && selectedList.size() !=0){
                    // The dialog edits selectedList and sends the result back through
                    // updataCallback.
                    BottomMerchListDialog.newInstance("食材添加列表", selectedList)
                            .show(getSupportFragmentManager(), "dialog");
                }else {
                    toast("您还未添加商品！");
                }

            }
        });
        // Saving needs at least one template item; an empty or null list only shows a toast.
        txt_save.setOnClickListener(view->{
             listMubanBean = mUnStandardMerchAdapter.getMubanBeanList();
            if (listMubanBean != null && listMubanBean.size() != 0){
                updataMuBan(mubanName);
            }else {
                toast("没有可保存的模板商品");
            }

        });
    }
/**
 * Runs once: the list loader calls it after a page finishes. Empty, "0" and "no" ids skip the
 * request and start an empty template; the answer arrives as restOrderTemplateInfoV2.
 */
private void getMubanDetail(){
    if (isFirstgetDetail !=0){
        return;
    }
    isFirstgetDetail++;
    mubanId = getIntent().getStringExtra("mubanId");
    if (!TextUtils.isEmpty(mubanId) && null != mGetInfos && !"0".equals(mubanId) && !"no".equals(mubanId)) {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        mGetInfos.getRestOrderTemplateInfo(mubanId);


    }

}
    /*
    * 上传模板接口
    * */
    private void updataMuBan(String mubanName) {
        // The loading dialog is closed in the shared callback's onSuccess, onFailure or onError.
        SysAlertDialog.showLoadingDialog(this, "正在上传。。。");
        String json = gson.toJson(listMubanBean);
        KLog.d("-----"+mubanId+" "+ systmpId+mubanName+"|"+json);
        // mubanId is still null here if no list page has finished yet, because getMubanDetail has
        // not read it.
        mGetInfos.RestOrderTemplateSave(mubanId, systmpId, mubanName, json);
    }

    /*
     *添加到模板列表（拼接好） */
    private List<AddUnStandardBean> getUpdata(ArrayList<UnStandardMerch> merchantList) {
        List<AddUnStandardBean> list = new ArrayList<>();
        int size = merchantList != null ? merchantList.size() : 0;
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(merchantList.get(i).getPrice())) {
                AddUnStandardBean bean = new AddUnStandardBean();
                bean.setPlace(merchantList.get(i).getPlace());
                bean.setPrice(merchantList.get(i).getPrice());
                bean.setMerchid(merchantList.get(i).getId());
                list.add(bean);
            }
        }
        return list;
    }


    /*
     * 初始化http请求数据
     */
    private void initHttpData() {
        // The callback and the GetNewInfos object are made once, but initlize re-binds them on
        // every call.
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String apiName, Object data) {
                    // Every answer, for any API, closes the loading dialog and hides the list
                    // spinner and hint first.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (TextUtils.equals("restOrderTemplateSave", apiName)) {
                        toast("保存成功");
                        // On save, data holds the template id from the server; CLEAR_TOP together
                        // with finish() leaves the detail screen on top.
                        Intent intent = new Intent(AddSysMuBanMerchActivity.this, MuBanDetailV2Activity.class);
                        intent.putExtra("mubanId", data.toString());
                        intent.putExtra("systmpId", systmpId);
                        intent.putExtra("mubanName", mubanName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else if (TextUtils.equals("restOrderTemplateInfoV2", apiName)) {
                        // Appends the saved template's goods to both lists the adapter holds.
                        // cartCount is then synced so later add animations count on from it: a
                        // template of 4 shows "4", and the next add shows 5.
                        MubanDetailBean bean = (MubanDetailBean) data;
                        int size  = bean.getMerchList().size();
                        for (int i = 0; i< size ;i++){
                            listMubanBean.add(new AddMubanBean(bean.getMerchList().get(i).getId()));
                            selectedList.add( bean.getMerchList().get(i));
                        }
                        mUnStandardMerchAdapter.notifyDataSetChanged();
                        txt_num.setText("" + listMubanBean.size());
                        cartCount = listMubanBean.size();

                    }else if (TextUtils.equals("merchCatLevel2", apiName)) {
                        // The category tree becomes the tab row, and the first item load follows
                        // from jsonData.
                        jsonData((List<MerchGroup1>) data);
                    }
                }

                @Override
                public void onFailure(String apiName, Object data) {
                    // Failure and error are handled alike: the spinner is hidden and a retry hint
                    // is shown.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }

                @Override
                public void onError(String apiName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }
            };
        }
        if (null == mGetInfos) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    //--------------------------------------------------------------------
    //商品列表接口

    /*
     * 初始化列表请求数据
     */
    private void initHttpListData() {
        if (this.mMerchItemLoadListener == null) {
            // The loader clears the buffer in onGetPageStart, appends each parsed item in
            // onGetItem, then hands the buffer to the adapter in onGetPageFinish.
            this.mMerchItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object item) {
                    mMerchantInfoList.add((UnStandardMerch) item);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onGetPageStart() {
                    // The buffer is created lazily and emptied at every page start, so it only
                    // ever holds the page being received.
                    if (null == mMerchantInfoList) {
                        mMerchantInfoList = new ArrayList<>();
                    }
                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    // A newer request is waiting, so this page is dropped and a load runs with the
                    // current group1 and search.
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Loading the template detail here makes its goods arrive after the first
                    // page; the counter in getMubanDetail blocks repeats.
                    getMubanDetail();
                    if (null != mUnStandardMerchAdapter) {
                        // The first page replaces the rows; later pages are appended to them.
                        if (firstPage) {
                            mUnStandardMerchAdapter.clearAllItems();
                        }
                        if (null != mMerchantInfoList) {
                            mUnStandardMerchAdapter.addAllItems(mMerchantInfoList, true);
                        }
                        // Fewer rows than one page means nothing more to fetch, so only pull-down
                        // is allowed. Example: page size 20 with 12 rows gives PULL_FROM_START.
                        mLvRefreshList.setMode(mUnStandardMerchAdapter.getCount() < mGetListInfo.getPageSize() ?
                                PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                        if (mUnStandardMerchAdapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有商品信息");
                            return;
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
                public void onError(boolean firstPage, String command, String msg) {
                    // Clears the busy flag so new loads can start, then shows a hint in place of
                    // the list.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A 0 from Utils.checkNetworkInfo selects the no-network hint; any other value
                    // selects the no-content hint.
                    if (0 == Utils.checkNetworkInfo(getApplicationContext()))
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    else mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mMerchItemLoadListener);
    }

    /**
     * Pull-down reloads from the first page. Pull-up asks for the next page only when no load is
     * running, and a false from nextPage means all pages are loaded.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(AddSysMuBanMerchActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 刷新和加载更多
     *
     * @param isRefresh 是否为刷新
     */
    public void loadOrderInfoList(boolean isRefresh) {
        // Without refresh, nothing is requested here: after 500 ms the list closes any open
        // indicator and is put back into the refreshing state.
        if (!isRefresh) {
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
            // A request is already running: close the pull indicator on the next frame and ask
            // again once it finishes. The flag is cleared in onGetPageFinish, onFinish and onError.
            if (m_bListViewRefreshing) {
                m_bReloadPending = true;
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            } else {
                // The flag is set before the request is sent, so a call arriving meanwhile is
                // queued through m_bReloadPending.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null ) {
                    // The "0" group is sent as an empty string; the search text goes along in both
                    // cases.
                    if("0".equals(group1)){
                        mGetListInfo.getMerchBankList4Restaurant(false,systmpId, "", "", search);
                    }else {
                        mGetListInfo.getMerchBankList4Restaurant(false,systmpId, group1, "", search);
                    }

                }
            }
        }
    }
    /*
 * 初始化刷新数据
 */
    private void initLoadData() {
        // Shows the list spinner and sends only the category request; goods loading starts later,
        // from jsonData.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (!UserUtils.getInstance().userIsLogin()) {
            return;
        }
        if (null != mGetInfos) mGetInfos.merchCatLevel2(systmpId);

    }


    /*
     *解析分类标签json
     * */
    List<List<String>> menuListdata = new ArrayList<>();
    List<MerchGroup1> allGroupList = new ArrayList<>();

    private void jsonData(List<MerchGroup1> group1s) {

        // Resetting to 0 makes the automatic selection of the first added tab return early in
        // onTabSelected, so it does not start a second load.
        currentTabPosition = 0;
        allGroupList.clear();
        allGroupList.addAll(group1s);
        mTabs.removeAllTabs();
        for (int i = 0; i < group1s.size(); i++) {
            // The tag stores the index and the content description stores the group id, which
            // onTabSelected compares with group1.
            mTabs.addTab(mTabs.newTab().setText(group1s.get(i).getName()).setTag(i).setContentDescription(group1s.get(i).getId()));//group自定义参数
            List<MerchGroup1> listclass = group1s.get(i).getSub();
            List<String> listclassdata = new ArrayList<>();
            for (int j = 0; j < listclass.size(); j++) {
                listclassdata.add(listclass.get(j).getName());
            }
            // Each tab adds its sub-category names; while this list is empty, tab changes start no
            // load.
            menuListdata.add(listclassdata);
        }
        loadOrderInfoList(true);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data == null) {

                        return;
                    }
                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                        return;
                    } else {
                        initLoadData();
                    }
                }
                break;
        }
    }

    /**
     * 动画相关
     */
    private PathMeasure mPathMeasure;
    /**
     * A reused buffer that getPosTan fills with the point on the path for each frame.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * The number shown in txt_num. It is set from listMubanBean's size after a template load or a
     * dialog edit, and goes up by one after each flight.
     */
    private int cartCount = 0;//总量

    /**
     * The clicked view must be an ImageView. A 100x100 copy of it flies from the view to just
     * above the template button, with coordinates taken relative to rel. Example: rel at (0,200),
     * view at (50,600) and button at (300,1200) 100 wide give a start of (50,400) and an end of
     * (320,900).
     */
    private void addCart(View view) {
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(((ImageView) view).getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rel.addView(goods, params);

        int[] parentLocation = new int[2];
        rel.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        view.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        txt_muban.getLocationInWindow(endLoc);

        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];

        float endX = endLoc[0] - parentLocation[0] + txt_muban.getWidth() / 5;
        float endY = endLoc[1] - parentLocation[1] - 100;

        Path path = new Path();
        path.moveTo(startX, startY);

        // The control point sits at the middle x and the start y, so the path leaves level and
        // curves down or up to the end.
        path.quadTo((startX + endX) / 2, startY, endX, endY);

        mPathMeasure = new PathMeasure(path, false);

        /**
         * 属性动画实现（从0到总路程，在500毫秒内促使点从A移动到B)
         */
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The animated value runs over path length, and the linear interpolator keeps the image's
        // speed along the curve even over the 500 ms.
        valueAnimator.setDuration(500);

        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // The copy sits at rel's top-left corner with no layout rules, so a translation
                // equal to the path point puts it on the curve.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        // 开始执行动画
        valueAnimator.start();

        // 动画结束后的一些处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                KLog.d("=======长度"+cartCount);
                // Counts the goods only once they land, then removes the temporary image from rel.
                ++cartCount;
                txt_num.setText(String.valueOf(cartCount));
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

    @Override
    public void onAddClicklistener(View view, UnStandardMerch unStandardMerch) {
        // Every add click runs the flight animation; the click carries the goods item too, but the
        // animation does not use it.
        addCart(view);
    }

    /**
     * 添加购物车动画
     */
    private void dong(View view) {
        // One CycleInterpolator cycle over 300 ms: the view rises by its own height, passes back
        // through its start to the same distance below, and returns.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setInterpolator(new CycleInterpolator(1));
        translateAnimation.setDuration(300);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    @Override
    public void updataCallback(List<UnStandardMerch> selectedList) {
        // Rebuilds the upload ids from the dialog's list, replacing what was there, and syncs the
        // counter. It then reloads the goods list with the current group and search.
        listMubanBean.clear();
        for (int i = 0; i<selectedList.size() ; i++){
            listMubanBean.add(new AddMubanBean(selectedList.get(i).getId()));
        }
        txt_num.setText("" + listMubanBean.size());
        cartCount = listMubanBean.size();
        loadOrderInfoList(true);
    }
}
