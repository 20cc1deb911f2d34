/*
 * An Android activity for searching goods to buy. Before the first query it shows the saved search
 * history as tags. Each query hides the history and loads results page by page through
 * GetListInfos, whose listener callbacks fill the adapter list. Picking an item opens a quantity
 * dialog, adds the item to the selected list, and flies an icon to the cart badge. The selected
 * list and the history are saved to MerchCarCache in onPause and read back on create and resume.
 * Submitting sends the selected items to ConfirmOrderActivity as JSON.
 */
package com.lanrolor.base.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.unstandard.NoMuBanBuyAdapter;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.MuBanDetailBototmDialog;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.utils.KeyBoardUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 食材采购搜索
 */

public class SearchMerchActivity extends FragmentActivity implements AddClickListener, UnStandardSetNumDialog.SetNumListener, MuBanDetailBototmDialog.updateMerchListListener, MerchDetailDialog.OpenSetMerchNumDialogListener {
    /**
     * Query filters passed on every page request; only search changes here, taken from the edit
     * box or a history tag, while the three group values keep their initial values.
     */
    private String group1 = "", group2 = "",group3 = "0", search = "";
    private TextView txt_submint_order,car_merch_num;
    private EditText edt_search;
    private ImageView img_shopping_car, img_search_clear;
    private LinearLayout history_view;
    private RelativeLayout rel_root;
    private Gson gson;
    TagFlowLayout mFlowLayout;
    NoMuBanBuyAdapter MerchAdapter;
    /**
     * True from the moment a request is issued until onGetPageFinish, onFinish or onError runs; it
     * blocks a second request and a pull-up page load meanwhile.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set when a search arrives while a request is running, so the finish callbacks issue that
     * search once the current one ends.
     */
    private boolean m_bReloadPending;
    private PullToRefreshListView mLvRefreshList;
    private LinearLayout mLlListLoading;
    private TextView mTvListInfoHint;
    /**
     * Buffer for one page; onGetPageStart empties it, onGetItem appends to it, and onGetPageFinish
     * copies it into adapterList.
     */
    private ArrayList<UnStandardMerch> mMerchantInfoList;
    /**
     * Backing list of the adapter; a refresh page replaces its contents, while a non-refresh page
     * is appended to it.
     */
    private ArrayList<UnStandardMerch> adapterList = new ArrayList<>();
    /**
     * Items the user has chosen with a quantity; shared with the adapter and the cart dialog, and
     * restored from the cache in onResume.
     */
    private ArrayList<UnStandardMerch> selectedList = new ArrayList<>();
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * Count shown on the cart badge; set from the cached list size on resume and raised by one per
     * added item.
     */
    private int merch_num = 0;
    MuBanDetailBototmDialog mMuBanDetailBototmDialog;
    public static void start(Context context){
        Intent intent = new Intent(context, SearchMerchActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_search_merch);
        // Login check runs before any list request is set up.
        UserUtils.getInstance().userIsLogin(this);

        MyActivityManager.getMyActivityManager().addActivity(this);

        gson = new Gson();
        findView();
        edt_search.addTextChangedListener(searchWatcher);
        // The listener and page size must be in place before any search can call
        // getMerchBankList4Restaurant.
        initHttpListData();
        // History is replaced, not merged, with the cached list, then drawn as tags while the
        // result area stays as the layout defines it.
        historyList.clear();
        historyList.addAll(MerchCarCache.loadListCache(this,MerchCarCache.HISTORY_SEARCH));
        showHistoryView();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    private void findView() {
        img_search_clear = findViewById(R.id.img_search_clear);
        txt_submint_order = findViewById(R.id.txt_submint_order);
        img_shopping_car = findViewById(R.id.img_shopping_car);
        history_view = findViewById(R.id.history_view);
        rel_root = findViewById(R.id.rel_root);
        edt_search = findViewById(R.id.edt_search);
        mLvRefreshList = findViewById(R.id.lv_refresh_list);
        mTvListInfoHint = findViewById(R.id.tv_list_info_hint);
        mLlListLoading = findViewById(R.id.ll_list_Loading);
        car_merch_num = findViewById(R.id.car_merch_num);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // Only pull-up is allowed until the first page arrives; onGetPageFinish then picks the
        // mode from the result count.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter gets this activity twice, as the add-click listener and as the listener that
        // opens the quantity dialog from the detail view.
        MerchAdapter = new NoMuBanBuyAdapter(this, adapterList, selectedList, this, this);
        mLvRefreshList.setAdapter(MerchAdapter);
        car_merch_num.setText(String.valueOf(merch_num));
        txt_submint_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2OderUnStandardActivity();
            }
        });
        img_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        img_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty selection only a toast appears; otherwise the cart dialog gets
                // selectedList itself, and its changes come back through
                // onupdateMerchListListener.
                if (null != selectedList && 0 != selectedList.size()) {
                    mMuBanDetailBototmDialog = MuBanDetailBototmDialog.newInstance(SearchMerchActivity.this, "食材添加列表", selectedList, true);
                    mMuBanDetailBototmDialog.setListener(SearchMerchActivity.this);
                    mMuBanDetailBototmDialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    ToastUtil.showToast(SearchMerchActivity.this, "您还未添加商品！", 1000);
                }
            }
        });
        mFlowLayout = findViewById(R.id.id_flowlayout);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // A tag runs the search directly, without doSearch, so it neither closes the
                // keyboard nor touches the history list.
                search = historyList.get(position);
                edt_search.setText(search);
                SysAlertDialog.showLoadingDialog(SearchMerchActivity.this, "搜索中。。。");
                loadOrderInfoList(true);
                return true;
            }
        });
        findViewById(R.id.title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    /**
     * Reads the box, closes the keyboard, shows the loading dialog and requests the first page,
     * then records the query in the history.
     */
    public void doSearch() {
        search = edt_search.getText().toString();
        KeyBoardUtil.closeAllKeybord(SearchMerchActivity.this);
        SysAlertDialog.showLoadingDialog(SearchMerchActivity.this, "搜索中。。。");
        loadOrderInfoList(true);
        // The request uses the untrimmed text, but the history stores and compares the trimmed
        // text, so " rice" and "rice" count as one entry.
        if(!historyList.contains(edt_search.getText().toString().trim())){
            // At 20 entries the newest entry is dropped before the new one is added, so the size
            // stays 20; with 20 stored and "apple" new, index 19 is removed and "apple" becomes
            // index 19.
            if (historyList.size()>=20){
                historyList.remove(historyList.size()-1);
                historyList.add(edt_search.getText().toString().trim());
            }else {
                historyList.add(edt_search.getText().toString().trim());
            }
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box, by hand or with the clear icon, swaps the results back for the
            // history tags and redraws them from the current list.
            if (TextUtils.isEmpty(s.toString())) {
                history_view.setVisibility(View.VISIBLE);
                rel_root.setVisibility(View.GONE);
                showHistoryView();
            }
        }
    };

    /**
     * Search terms in the order they were added; saved in onPause and capped at 20 by doSearch.
     */
    ArrayList<String> historyList = new ArrayList<>();

    private void showHistoryView() {
        // Copies index for index, so tags keep list order with the oldest first; positions in
        // onTagClick therefore map straight back to historyList.
        String[] mVals = new String[historyList.size()];
        int i = historyList.size()-1;
        while (i>=0){
            mVals[i] = historyList.get(i);
            i--;
        }

        mFlowLayout.setAdapter(new TagAdapter<String>(mVals)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                // Each tag is a new TextView inflated from the tv layout with the flow layout as
                // parent but not attached.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /*
     *  请求数据前准备
     */
    public void loadOrderInfoList(boolean i_bShowLoading) {
        // Any load hides the history and shows the result area, even when the request itself is
        // deferred.
        history_view.setVisibility(View.GONE);
        rel_root.setVisibility(View.VISIBLE);
        // With false, the request is not sent here: after 500 ms any spinner in progress is ended
        // and the pull spinner is started again.
        if (!i_bShowLoading) {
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
            // While a request is already running, the new request waits until it ends. The pull
            // spinner is closed on a later frame. The flag is cleared in onGetPageFinish,
            // onFinish and onError.
            if (m_bListViewRefreshing) {
                m_bReloadPending = true;
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            }
            // The flag is set before the request, so callbacks that arrive at once still find it
            // set and clear it.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                mGetListInfo.getMerchBankList4Restaurant(false, group1, group2, group3, search);
            }
        }
    }

    /* ----------------------------------------------------------------------------------------- */

    /*
    * 获取商品列表数据
    */
    private void initHttpListData() {

        // The listener is built only once, so calling this method again keeps the same callbacks
        // and rebinds them to GetListInfos.
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {


                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object i_objData) {
                    // The loading dialog is closed as soon as the first item arrives, not only
                    // when the page ends.
                    SysAlertDialog.cancelLoadingDialog();
                    mMerchantInfoList.add((UnStandardMerch) i_objData);
                }

                @Override
                public void onGetPageStart() {
                    // The buffer is created lazily here, which is why onGetItem depends on
                    // onGetPageStart running first.
                    if (mMerchantInfoList == null) {
                        mMerchantInfoList = new ArrayList<UnStandardMerch>();
                    }
                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean i_bRefresh) {
                    SysAlertDialog.cancelLoadingDialog();
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    // A search that came in while this page loaded wins: the page just received is
                    // not shown, and the new request is sent instead.
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLvRefreshList.setVisibility(View.VISIBLE);
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (null == MerchAdapter) {
                        return;
                    }
                    if (i_bRefresh) {
                        adapterList.clear();
                    }
                    if (null != mMerchantInfoList) {
                        adapterList.addAll(mMerchantInfoList);
                    }
                    // A full page means more may follow, so pull-up stays on; with page size 20,
                    // 20 items gives BOTH, while 13 items gives pull-down only.
                    mLvRefreshList.setMode(MerchAdapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    // An empty result hides the list and shows the no-goods hint; the adapter is
                    // not notified in this case.
                    if (MerchAdapter.getCount() <= 0) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mLvRefreshList.setVisibility(View.GONE);
                        mTvListInfoHint.setText("没有商品信息");
                        return;
                    }
                    MerchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(boolean i_bRefresh, String i_strCode, String i_strMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 from checkNetworkInfo selects the no-network hint; any other
                    // value shows the generic no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }

                @Override
                public void onFinish() {
                    SysAlertDialog.cancelLoadingDialog();
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    // Same pending-search handling as onGetPageFinish, for requests that end
                    // through onFinish.
                    if (m_bReloadPending) {
                        m_bReloadPending = false;
                        loadOrderInfoList(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }

        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }

        // 初始化
        mGetListInfo.initlize(this, mItemLoadListener);
        // Page size 20 is also the threshold that onGetPageFinish uses to decide whether pull-up
        // loading is enabled.
        mGetListInfo.setPageSize(20);
    }

    /**
     * 下拉刷新，上拉加载监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新操作
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up is ignored while a request runs; when nextPage returns false, a toast says
            // all results are loaded.
            if (!m_bListViewRefreshing) {
                // 上拉加载操作
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(SearchMerchActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onAddClicklistener(View view, UnStandardMerch info) {
        setMerchNumAndComments(info);
        addView = view;
    }

    /**
     * Null means the quantity dialog was opened from the detail view, so no animation runs and the
     * badge updates at once.
     */
    View addView;

    private void setMerchNumAndComments(UnStandardMerch info) {

        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(this, info, true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }

    /**
     * Called when the quantity dialog confirms; the item is updated in place with quantity and
     * memo before it is stored.
     */
    @Override
    public void onSetNumListener(String num, String comments, UnStandardMerch mUnStandardMerch) {
        mUnStandardMerch.setNum(num);
        mUnStandardMerch.setMemo(comments);

        // The same item goes into both selectedList and upLoadList, with a missing company id
        // stored as an empty string.
        selectedList.add(mUnStandardMerch);
        upLoadList.add(new AddMubanBean(mUnStandardMerch.getId(),
                mUnStandardMerch.getName(),
                num,
                comments,
                mUnStandardMerch.getUnitName(),
                (null == mUnStandardMerch.getCompid()) ? "" : mUnStandardMerch.getCompid(),
                mUnStandardMerch.getVip()));
        // With a source view, the badge is raised when the animation ends; without one, it is
        // raised here at once.
        if (addView != null) {
            addView.setVisibility(View.GONE);
            addCart(addView);
        } else {
            merch_num++;
            car_merch_num.setText(String.valueOf(merch_num));
        }
        MerchAdapter.notifyDataSetChanged();
    }

    /**
     * Flies a 100×100 icon from the pressed view to the cart along a quadratic curve, then raises
     * the badge and removes the icon.
     */
    private void addCart(View v) {
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(getResources().getDrawable(R.drawable.add_2_car));
        rel_root.addView(goods, new RelativeLayout.LayoutParams(100, 100));

        // All positions are taken as window coordinates and made relative to rel_root, because the
        // icon is translated inside that layout.
        int[] mRootLocation= new int[2];
        rel_root.getLocationInWindow(mRootLocation);
        int[] mStart= new int[2];
        v.getLocationInWindow(mStart);
        int[] mEnd= new int[2];
        img_shopping_car.getLocationInWindow(mEnd);

        float mStartX = mStart[0]- mRootLocation[0];
        float mStartY = mStart[1]- mRootLocation[1];
        // The target is a fifth of the cart width to the right and 100 px, the icon size, above
        // its top; with the cart at x 50, width 100, the end x is 70.
        float mEndX = mEnd[0]- mRootLocation[0] + img_shopping_car.getWidth()/5;
        float mEndY = mEnd[1]- mRootLocation[1] - 100;

        Path mPath = new Path();
        mPath.moveTo(mStartX, mStartY);

        // The control point sits halfway across at the start height, so the icon first moves
        // sideways and then drops; a start of (600, 600) and end of (70, 1400) give a control
        // point of (335, 600).
        mPath.quadTo((mStartX+mEndX)/2,mStartY,mEndX, mEndY);

        mPathMeasure = new PathMeasure(mPath, false);

        // The animated value is a distance along the path, from 0 to its full length, over 500 ms
        // at constant speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                float value = (Float) valueAnimator.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge counts the item only after the animation ends, and the temporary icon
                // is removed from the layout then.
                merch_num++;
                car_merch_num.setText(String.valueOf(merch_num));
                rel_root.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Reused buffer for getPosTan; it holds the x and y of the current point on the path.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // On each touch-down, a tap outside the focused input box hides the keyboard; the event is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Touches the window does not consume fall through to onTouchEvent.
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds; a box at (40,100) sized 600×80 gives false for (300,150) and true for
     * (300,300).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The selection and history are saved here and read back in onResume and onCreate, so they
        // survive other screens such as order confirmation.
        MerchCarCache.saveListCache(this,selectedList,MerchCarCache.MerchCarCacheName);
        MerchCarCache.saveListCache(this,historyList,MerchCarCache.HISTORY_SEARCH);
        // The cart dialog is dismissed before pausing, and any exception from dismiss is ignored.
        if (mMuBanDetailBototmDialog != null){
            try {
                mMuBanDetailBototmDialog.dismiss();
            }catch (Exception e){

            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is the source of truth on resume: the selected list is replaced, or emptied
        // when the cache is empty or null, and the badge shows its size.
        ArrayList<UnStandardMerch> lists = MerchCarCache.loadListCache(this, MerchCarCache.MerchCarCacheName);
        if (lists != null && lists.size() != 0) {
            selectedList.clear();
            selectedList.addAll(lists);
            merch_num = selectedList.size();
            car_merch_num.setText(String.valueOf(merch_num));
        }else {
            selectedList.clear();
            merch_num = 0;
            car_merch_num.setText(String.valueOf(merch_num));
        }
    }

    List<AddMubanBean> upLoadList = new ArrayList<>();
    @Override
    public void onupdateMerchListListener(List<UnStandardMerch> merchList) {
        upLoadList.clear();
        for (int i=0;i<merchList.size();i++){
            upLoadList.add(new AddMubanBean(merchList.get(i).getId(),
                    merchList.get(i).getName(),
                    merchList.get(i).getNum(),
                    merchList.get(i).getMemo(),
                    merchList.get(i).getUnitName(),
                    (null == merchList.get(i).getCompid()) ? "" : merchList.get(i).getCompid(),
                    merchList.get(i).getVip()));
        }
        car_merch_num.setText(""+upLoadList.size());
        merch_num = upLoadList.size();
        loadOrderInfoList(true);
    }

    @Override
    public void setSubmit() {
        turn2OderUnStandardActivity();
    }

    /**
     * Builds upLoadList from selectedList, serializes it with Gson, and opens the order
     * confirmation screen.
     */
    private void turn2OderUnStandardActivity(){
        upLoadList.clear();
        // Unlike the other builders of upLoadList, this one always sends an empty company id.
        for (int i=0;i<selectedList.size();i++){
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(),
                    selectedList.get(i).getName(),
                    selectedList.get(i).getNum(),
                    selectedList.get(i).getMemo(),
                    selectedList.get(i).getUnitName(),
                    "",
                    selectedList.get(i).getVip()));
        }
        // An empty selection stops here with a toast, and no screen is opened.
        if (upLoadList == null || upLoadList.size()==0){
            ToastUtil.showToast(SearchMerchActivity.this,"请设置商品数量",1000);
            return;
        }
        ConfirmOrderActivity.start(SearchMerchActivity.this,gson.toJson(upLoadList));
    }

    /**
     * 打开设置商品数量的对话框
     */
    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch mUnStandardMerch) {
        // Clears the stored source view so that onSetNumListener skips the animation for this
        // path.
        addView = null;
        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(this, mUnStandardMerch, true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }
}
