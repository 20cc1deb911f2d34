/*
 * Lists frequently bought goods grouped into level-1 category tabs, lets the user set quantities
 * and notes into a cart, and forwards that cart to order confirmation. getData fetches the groups;
 * onResponse fills dataList, getMenuListAndMerchList rebuilds the tabs and a map from category
 * code (plus "all") to lists sorted by purchase count, and tab selection copies one of those lists
 * into adapterList, which merchAdapter displays. Adding goes through onAddClicklistener or
 * onOpenSetMerchNumDialog to UnStandardSetNumDialog, whose callback onSetNumListener appends to
 * selectedList and raises merch_num, animating a flying image when a source view was kept.
 * selectedList is reloaded from MerchCarCache on every resume and saved back on pause when
 * MyApplication.lastIndex is 2; turn2OderUnStandardActivity turns it into AddMubanBean JSON for
 * ConfirmOrderActivity.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.SearchMerchActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.unstandard.SetSupplyActivity;
import com.lanrolor.base.adapter.unstandard.NoMuBanBuyAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.OfenBuyMerchList;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.MuBanDetailBototmDialog;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 经常购买
 */
public class OftenBuyFragment extends BaseFragment implements AddClickListener, UnStandardSetNumDialog.SetNumListener ,MuBanDetailBototmDialog.updateMerchListListener, MerchDetailDialog.OpenSetMerchNumDialogListener{

    /**
     * Returned by getSimpleName.
     */
    public static final String TAG = "OftenBuyFragment";
    private OnListInfoItemLoadListener mItemLoadListener;
    private PullToRefreshListView mLvRefreshList;
    private TextView mTvListInfoHint;
    /**
     * Set to true only when loadOrderInfoList(true) starts a request and cleared in each getData
     * callback, so a pull-down during an open request only closes the indicator instead of sending
     * a second request.
     */
    private boolean m_bListViewRefreshing;

    private TextView car_merch_num;
    private ImageView img_shopping_car;
    private LinearLayout mLlListLoading;
    private TextView mTvListHint;
    MuBanDetailBototmDialog mMuBanDetailBototmDialog;

    NoMuBanBuyAdapter merchAdapter;
    /**
     * Index into menuListId of the tab whose goods are in adapterList; starts at 0, the "all" tab.
     */
    private int currentTabPosition = 0;
    private TabLayout menu_tab_level1;
    /**
     * Raw server groups, one per level-1 category; onRefresh fetches again only while this is
     * empty.
     */
    private ArrayList<OfenBuyMerchList> dataList = new ArrayList<>();
    /**
     * Same list instance held by merchAdapter; it is changed in place with clear and addAll and
     * then notified, so the adapter never has to be rebuilt.
     */
    private ArrayList<UnStandardMerch> adapterList = new ArrayList<>();
    /**
     * Shared with merchAdapter and the cart dialog; onSetNumListener appends without checking for
     * an existing entry, so the same goods can appear more than once.
     */
    private ArrayList<UnStandardMerch> selectedList = new ArrayList<>();//我的购物车
    private TextView txt_submint_order;//提交订单
    private RelativeLayout root_view;
    private RelativeLayout rel_root;
    private RelativeLayout view_noLogin;

    /**
     * Only pull-down does anything, and the list mode is set to PULL_FROM_START, so the empty
     * pull-up branch is not reached from the list.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };
    /**
     * menuListId and menuListName are parallel: entry i of each describes tab i, and entry 0 is
     * always the "all" tab.
     */
    private ArrayList<String> menuListId = new ArrayList<>();
    private ArrayList<String> menuListName = new ArrayList<>();
    private ArrayList<UnStandardMerch> ofenBuyAllMerchList = new ArrayList<>();
    /**
     * Keys are level-1 codes plus "all"; each value is already ordered by dataSequence, rebuilt
     * from scratch on each server response.
     */
    private HashMap<String,ArrayList<UnStandardMerch>> ofenBuyAllMerchMap =new HashMap();//所有商品

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_often_buy;
    }
    @Override
    protected void initView(View view) {
        // Binds every view before checkIsLogin and the adapter setup use them.
        findView();

        checkIsLogin();

        // The request starts before merchAdapter exists, which is why onResponse checks
        // merchAdapter for null.
        getData();
        // Used only when the cart is turned into JSON for order confirmation.
        gson = new Gson();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Passes the same adapterList and selectedList instances, and this fragment as both the
        // add-click and detail-dialog listener.
        merchAdapter = new NoMuBanBuyAdapter(getContext(), adapterList,selectedList,this,this);
        mLvRefreshList.setAdapter(merchAdapter);

    }
    private void findView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        car_merch_num = (TextView) findViewById(R.id.car_merch_num);
        txt_submint_order = (TextView) findViewById(R.id.txt_submint_order);
        img_shopping_car = (ImageView) findViewById(R.id.img_shopping_car);
        mTvListHint = (TextView) findViewById(R.id.tv_list_hint);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        rel_root=(RelativeLayout) findViewById(R.id.rel_root);
        view_noLogin=(RelativeLayout) findViewById(R.id.view_noLogin);
        // Copies rel_root's existing params so its size is kept, then pushes it down by the status
        // bar height.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(rel_root.getLayoutParams());
        params.setMargins(0,ScreenUtils.getStatusHeight(getContext()), 0, 0);
        rel_root.setLayoutParams(params);
        // Shows the current merch_num, which is 0 until the cart is restored or goods are added.
        car_merch_num.setText(String.valueOf(merch_num));


        menu_tab_level1 = (TabLayout) findViewById(R.id.menu_tab_level1);
        findViewById(R.id.no_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtils.getInstance().userIsLogin(getActivity());
            }
        });
        findViewById(R.id.rel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchMerchActivity.start(getActivity());
            }
        });
        menu_tab_level1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores selecting the tab that is already current; after a reload that reselects
                // tab 0 while it is already current, onResponse fills adapterList with the "all"
                // list itself.
                if (currentTabPosition == tab.getPosition())return;
                currentTabPosition = tab.getPosition();
                adapterList.clear();
                // Tab position maps to a code because tabs were added in menuListId order; the map
                // holds a list for every id in menuListId.
                adapterList.addAll(ofenBuyAllMerchMap.get(menuListId.get(currentTabPosition)));
                merchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.add_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),SetSupplyActivity.class));
            }
        });
        img_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart dialog opens only when something has been added; otherwise a toast is
                // shown.
                if (selectedList!=null&&selectedList.size()!=0){
                    mMuBanDetailBototmDialog = MuBanDetailBototmDialog.newInstance(getActivity(),
                            "食材添加列表",selectedList,true);
                    mMuBanDetailBototmDialog.setListener(OftenBuyFragment.this);
                    mMuBanDetailBototmDialog.show(getChildFragmentManager(), "dialog");
                }else {
                    toast("您还未添加商品！");
                }
            }
        });
        txt_submint_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2OderUnStandardActivity();
            }
        });

    }

    //更新商品购物车
    private void updataMerchCar(){
        // Restores the persisted cart; the cast assumes the cache holds an ArrayList of
        // UnStandardMerch.
        ArrayList<UnStandardMerch> mlist= (ArrayList<UnStandardMerch>) MerchCarCache.loadListCache(getActivity(), MerchCarCache.MerchCarCacheName);
        if (mlist!=null&&mlist.size()!=0){
            selectedList.clear();
            selectedList.addAll(mlist);
            // The counter equals the number of entries, duplicates included; an empty or missing
            // cache resets both list and counter to zero.
            merch_num=selectedList.size();
            car_merch_num.setText(String.valueOf(merch_num));
        }else {
            selectedList.clear();//清空集合
            merch_num=0;
            car_merch_num.setText(String.valueOf(merch_num));
        }
        // Lets the adapter redraw rows that depend on selectedList.
        merchAdapter.notifyDataSetChanged();
    }


    /**
     * With false, after 500 ms it closes any running refresh and puts the list into its refreshing
     * state. With true, it either just closes the indicator when a request is already open, or
     * marks one open and calls getData.
     */
    public void loadOrderInfoList(boolean bGetInfoFromServer) {
        if (!bGetInfoFromServer) {
            mLvRefreshList.postDelayed(new Runnable() {
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else if (m_bListViewRefreshing) {
            // Posted so the indicator is closed after the pull gesture that triggered this call
            // has been handled.
            mLvRefreshList.post(new Runnable() {
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            m_bListViewRefreshing = true;
            getData();
        }
    }
    private void getData() {
        NetUtil.getOfenBuyMerch(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure paths clear the in-flight flag, hide the loading view and show the
                // hint text; they differ only in the toast text.
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.VISIBLE);
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(),"未知错误,请重试！",1000);
            }

            @Override
            public void onFailed(String message) {
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.VISIBLE);
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(),message,1000);
            }

            @Override
            public void onResponse(String response, int id) {
                // Clears the flag first so a later pull-down can start a new request.
                m_bListViewRefreshing = false;
                mLvRefreshList.onRefreshComplete();
                mLvRefreshList.setVisibility(View.VISIBLE);
                mLlListLoading.setVisibility(View.GONE);
                mTvListInfoHint.setVisibility(View.GONE);

                dataList.clear();
                // Parses the body as a BaseResponse whose data is a list of OfenBuyMerchList
                // groups; the cast below relies on getData returning that list.
                BaseResponse result=GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<OfenBuyMerchList>>>(){}.getType());
                dataList.addAll((Collection<? extends OfenBuyMerchList>) result.getData());
                // Must run before the "all" lookup below, because it is what fills
                // ofenBuyAllMerchMap.
                getMenuListAndMerchList();
                if (merchAdapter!=null) {
                    adapterList.clear();
                    // Shows the "all" list after each load, whichever tab was current before.
                    adapterList.addAll(ofenBuyAllMerchMap.get("all"));
                    // An empty result hides the list and shows the "no goods" hint instead.
                    if (merchAdapter.getCount() <= 0) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mLvRefreshList.setVisibility(View.GONE);
                        mTvListInfoHint.setText("没有商品信息");
                    } else {
                        merchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    //获取菜单列表
    private void getMenuListAndMerchList(){
        //根据菜单列表如果为空  隐藏标签显示默认内容
        menu_tab_level1.removeAllTabs();
        // Clears all derived state so repeated responses replace tabs and lists instead of adding
        // to them.
        menuListId.clear();
        menuListName.clear();
        ofenBuyAllMerchList.clear();
        ofenBuyAllMerchMap.clear();
        // "all" is added first even when dataList is empty, so there is always at least one tab
        // and an "all" key in the map.
        menuListId.add("all");
        menuListName.add("全部");
        if (dataList.size()!=0) {
            for (int i = 0; i < dataList.size(); i++) {
                menuListId.add(dataList.get(i).getLevel1Code());
                menuListName.add(dataList.get(i).getLevel1Name());
                // The "all" list is the concatenation of every category, so goods listed in two
                // categories appear twice.
                ofenBuyAllMerchList.addAll(dataList.get(i).getMerchList());
                ofenBuyAllMerchMap.put(dataList.get(i).getLevel1Code(),dataSequence(dataList.get(i).getMerchList()));
            }
        }
        // Each category list and the combined list are sorted separately.
        ofenBuyAllMerchMap.put("all",dataSequence(ofenBuyAllMerchList));
        for (int i = 0; i < menuListName.size(); i++) {
            menu_tab_level1.addTab(menu_tab_level1.newTab().setText(menuListName.get(i))
                    .setTag(i)
                    .setContentDescription(menuListId.get(i)));
        }
        // Leaves the first ("all") tab selected after the tabs are rebuilt.
        menu_tab_level1.getTabAt(0).select();
    }
    //按购买次数从多到少排序
    private ArrayList<UnStandardMerch> dataSequence(ArrayList<UnStandardMerch> merchlist) {

        // Works on copies, so the caller's list keeps its order; an empty or one-item list comes
        // back as a copy unchanged.
        ArrayList<UnStandardMerch> sortedMerchList = new ArrayList<>();
        ArrayList<String> cntList = new ArrayList<>();
        for (int i = 0; i < merchlist.size(); i++) {
            cntList.add(merchlist.get(i).getCnt());
            sortedMerchList.add(merchlist.get(i));
        }
        //冒泡升序
        for (int i = 0; i < cntList.size() - 1; i++) {
            for (int j = 0; j < cntList.size() - i - 1; j++) {
                // Compares numerically, so "10" sorts after "3"; a count that is not a whole
                // number makes parseInt throw.
                int cnt = Integer.parseInt(cntList.get(j));
                int nextCnt = Integer.parseInt(cntList.get(j + 1));

                // Strict greater-than keeps equal counts in input order; the reversal below then
                // puts ties in reverse input order.
                if (cnt > nextCnt) {
                    String temp = cntList.get(j);
                    String temp2 = cntList.get(j + 1);
                    cntList.set(j, temp2);
                    cntList.set(j + 1, temp);

                    UnStandardMerch merchtemp = sortedMerchList.get(j);
                    UnStandardMerch merchtemp2 = sortedMerchList.get(j + 1);
                    sortedMerchList.set(j, merchtemp2);
                    sortedMerchList.set(j + 1, merchtemp);
                }
            }
        }
        ArrayList<UnStandardMerch> descendingList = new ArrayList<>();
        //倒序取出
        for (int i = cntList.size() - 1; i >= 0; i--) {
            descendingList.add(sortedMerchList.get(i));
        }
        return descendingList;
    }
    /**
     * Shows the main content when a user is logged in and the not-logged-in panel otherwise; if
     * either view is not yet bound it runs findView and checks again.
     */
    public void checkIsLogin() {
        if (UserUtils.getInstance().userIsLogin()) {//获取登录信息成功
            if (rel_root != null&&view_noLogin!=null) {
                rel_root.setVisibility(View.VISIBLE);
                view_noLogin.setVisibility(View.INVISIBLE);
            }else {
                findView();
                checkIsLogin();
            }
        } else {
            if (rel_root != null&&view_noLogin!=null) {
                rel_root.setVisibility(View.INVISIBLE);
                view_noLogin.setVisibility(View.VISIBLE);
            }else {
                findView();
                checkIsLogin();
            }
        }
    }

    /**
     * 页面刷新
     */
    public void onRefresh() {
        checkIsLogin();//是否登录
        updataMerchCar();//更新购物车
        // Fetches only when nothing has loaded yet, so a resume after a successful load does not
        // hit the server.
        if (dataList==null||dataList.size()==0) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d("-----onResume");
        // Every resume re-checks login, reloads the cart from cache and fetches if needed.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d("-------onPause-");
        // Saves the cart before any dialog is closed.
        pageChange();
        // Any exception from dismissing the cart dialog is ignored.
        if (mMuBanDetailBototmDialog!=null){
            try {
                mMuBanDetailBototmDialog.dismiss();
            }catch (Exception e){

            }
        }

    }

    //页面暂停或者切换调用
    public void pageChange(){
        // Writes selectedList to the cache only when MyApplication.lastIndex is 2; on other pauses
        // the cache keeps its previous content.
        if (MyApplication.lastIndex==2){//切换换到购物车界面
            MerchCarCache.saveListCache(getActivity(),selectedList, MerchCarCache.MerchCarCacheName);
        }
    }

    //购物车数量
    private int merch_num = 0;
    /**
     * Reused output buffer for PathMeasure.getPosTan: x at index 0, y at index 1.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;
    @Override
    public void onAddClicklistener(View view, UnStandardMerch merch) {
        // The dialog's confirm callback is onSetNumListener.
        setMerchNumAndComments(merch);
        // Stored for onSetNumListener to animate from. onOpenSetMerchNumDialog clears it.
        addView = view;
    }
    /**
     * Source view for the fly-to-cart animation, or null when the dialog came from
     * onOpenSetMerchNumDialog.
     */
    View addView;
    private void setMerchNumAndComments(UnStandardMerch merch){
        UnStandardSetNumDialog dialog=new UnStandardSetNumDialog(getContext(),merch,true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }

    /**
     * 添加商品
     */
    @Override
    public void onSetNumListener(String num, String comments, UnStandardMerch merch) {
        // Writes quantity and note onto the passed goods object itself before adding that same
        // object to the cart.
        merch.setNum(num);
        merch.setMemo(comments);
        selectedList.add(merch);
        // Also appended here, but submitting and the cart dialog callback both rebuild upLoadList
        // from scratch.
        upLoadList.add(new AddMubanBean(merch.getId(),merch.getName(),num,comments,merch.getUnitName(),merch.getCompid()==null?"":merch.getCompid(),merch.getVip()));

        // With a source view the counter rises when the animation ends; without one it rises at
        // once. Each path adds one.
        if (addView!=null){//添加到购物车
            KLog.d("--------添加到购物车e");
            // Hides the tapped add view before the adapter is notified.
            addView.setVisibility(View.GONE);
            addCart(addView);
        }else {
            merch_num++;
            car_merch_num.setText(String.valueOf(merch_num));
        }
        merchAdapter.notifyDataSetChanged();
    }
    /**
     * Adds a 100x100 image to root_view and moves it along a curve from the tapped view to the
     * cart icon, removing it at the end.
     */
    private void addCart(View addView) {
        //动画实现
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(getResources().getDrawable(R.drawable.add_2_car));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        root_view.addView(goods, params);
        //商品起落坐标
        int[] parentLocation = new int[2];
        root_view.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        addView.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        img_shopping_car.getLocationInWindow(endLoc);

        // Window coordinates minus root_view's window position give positions inside root_view,
        // where the image is placed.
        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];

        // Aims at one fifth of the cart icon's width and 100 px above its top, matching the image
        // height.
        float toX = endLoc[0] - parentLocation[0] + img_shopping_car.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1]-100;

        Path path = new Path();
        path.moveTo(startX, startY);
        // Control point sits halfway across at the start height, so e.g. start (200, 600) and end
        // (50, 1500) curve through control (125, 600).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path from 0 to its full length over 500 ms at constant
        // speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Converts the current distance into a point on the path and moves the image
                // there.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                KLog.d("------开始 ");
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                KLog.d("------onAnimationEnd ");
                // Counter update and image removal wait for the animation to finish.
                merch_num++;
                car_merch_num.setText(String.valueOf(merch_num));
                root_view.removeView(goods);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                KLog.d("------onAnimationCancel ");
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
                KLog.d("------onAnimationRepeat");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录返回刷新
        if (requestCode==100&&resultCode == Activity.RESULT_OK) {
            KLog.d("------+重新加载+");
            if (UserUtils.getInstance().userIsLogin()) {//获取登录信息成功
                onRefresh();
                loadOrderInfoList(true);
            }
        }

    }
    @Override
    public String getSimpleName() {
        return TAG;
    }

    Gson gson;
    /**
     * Rebuilt from the cart by turn2OderUnStandardActivity and onupdateMerchListListener, each of
     * which clears it first.
     */
    List<AddMubanBean> upLoadList=new ArrayList<>();
    private void turn2OderUnStandardActivity() {
        // Built from selectedList with an empty compid for every entry.
        upLoadList.clear();
        //提交数据
        for (int i=0;i<selectedList.size();i++){
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(),selectedList.get(i).getName(),selectedList.get(i).getNum(),selectedList.get(i).getMemo(),selectedList.get(i).getUnitName(),"",selectedList.get(i).getVip()));
        }
        // An empty cart shows a toast instead of opening order confirmation.
        if (upLoadList!=null&&upLoadList.size()!=0){
            ConfirmOrderActivity.start(getContext(),gson.toJson(upLoadList));
        }else {
            toast("请设置商品数量");
        }
    }

    //购物车弹窗中商品列表变化的回调
    @Override
    public void onupdateMerchListListener(List<UnStandardMerch> updatemerchList) {
        // Rebuilds upLoadList from the dialog's list and sets the counter to its size, then asks
        // for a server reload.
        upLoadList.clear();
        for (int i=0;i<updatemerchList.size();i++){
            upLoadList.add(new AddMubanBean(updatemerchList.get(i).getId(),updatemerchList.get(i).getName(),updatemerchList.get(i).getNum(),updatemerchList.get(i).getMemo(),updatemerchList.get(i).getUnitName(),updatemerchList.get(i).getCompid()==null?"":updatemerchList.get(i).getCompid(),updatemerchList.get(i).getVip()));
        }
        car_merch_num.setText(""+upLoadList.size());
        merch_num=upLoadList.size();
        loadOrderInfoList(true);
    }

    @Override
    public void setSubmit() {
        // Submitting from the cart dialog takes the same path as the submit button.
        turn2OderUnStandardActivity();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch merch) {
        // Clearing addView makes onSetNumListener skip the animation and raise the counter
        // immediately.
        addView = null;
        UnStandardSetNumDialog dialog=new UnStandardSetNumDialog(getContext(),merch,true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }

}
