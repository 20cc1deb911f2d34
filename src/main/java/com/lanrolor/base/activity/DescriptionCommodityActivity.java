/*
 * Shows a paged product list for the category codes and name id passed in the intent, lets the
 * user set a quantity and memo per product, and keeps a cart that is turned into JSON for
 * ConfirmOrderActivity. The cart (selectedList) is read from MerchCarCache when the view is built
 * and written back on every pause. A quantity dialog calls onSetNumListener, which posts a code-1
 * EventBus event; onEvent merges that product into the cart and refreshes the adapter and the
 * count label. Pages are fetched through GetNewInfos, with currPage and ismoreLoding shared
 * between the scroll listener, pull-to-refresh and the response callback. initHttpData must run
 * before the first page request, because it creates mGetInfos.
 */
package com.lanrolor.base.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.BuyingAllMerchAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.listener.EndLessOnScrollListener;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.view.CommidityBototmDialog;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：
 * 更新  所有购物车数据
 */

public class DescriptionCommodityActivity extends BaseActivity implements AddClickListener, UnStandardSetNumDialog.SetNumListener, MerchDetailDialog.OpenSetMerchNumDialogListener {
    /**
     * Created in initHttpData; every page request goes through it and is answered on
     * httpRequestCallback.
     */
    private GetNewInfos mGetInfos;
    /**
     * Next page to request, starting at 1. It is increased only after a non-empty page arrives and
     * reset to 1 by pull-to-refresh, so once page 1 has loaded it holds 2.
     */
    private int currPage = 1;
    /**
     * Taken from intent extras and passed unchanged to every page request; name also becomes the
     * title.
     */
    private String level1Code, level2Code, name, nameId;
    private OnHttpRequestCallback httpRequestCallback;


    private TextView tv_shopping_trolley_number,tv_list_info_hint;
    private ImageView img_shopping_car;
    private TextView tv_place_order;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;
    private TextView tv_title;
    private LinearLayout linear_back;

    /**
     * The adapter holds this same list, so it is only cleared and appended to in place, followed
     * by notifyDataSetChanged.
     */
    private List<UnStandardMerch> mUnStandardMerch;//所有商品   adapter用
    /**
     * Shared by reference with the adapter and the bottom cart dialog; updataMerchCar and onEvent
     * change it in place so every holder sees the same cart.
     */
    private List<UnStandardMerch> selectedList = new ArrayList<>();//购物车商品  再次编辑用


    private BuyingAllMerchAdapter mBuyingAllMerchAdapter;
    private CommidityBototmDialog mCommidityBototmDialog;
    /**
     * Rebuilt from scratch before every use, so it never carries items from an earlier submit.
     */
    private List<AddMubanBean> upLoadList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_description_commodity;
    }

    @Override
    protected void initView(View view) {
        // Registration lets onEvent receive the code-1 events that onSetNumListener posts;
        // onDestroy undoes it.
        EventBus.getDefault().register(mContext);

        level1Code = getIntent().getStringExtra("level1Code");
        level2Code = getIntent().getStringExtra("level2Code");
        name = getIntent().getStringExtra("name");
        nameId = getIntent().getStringExtra("nameId");

        recyclerView = view.findViewById(R.id.recyclerView);
        refresh = view.findViewById(R.id.refresh);
        tv_list_info_hint = view.findViewById(R.id.tv_list_info_hint);
        img_shopping_car = view.findViewById(R.id.img_shopping_car);
        tv_shopping_trolley_number = view.findViewById(R.id.tv_shopping_trolley_number);
        tv_place_order = view.findViewById(R.id.tv_place_order);
        tv_title = view.findViewById(R.id.tv_title);
        linear_back = view.findViewById(R.id.linear_back);

        tv_title.setText(name);


        refresh.setColorSchemeResources(R.color.blue, R.color.yellow,
                R.color.blue, R.color.yellow);

        mUnStandardMerch = new ArrayList<>();

        tv_list_info_hint.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets both the product list and the cart, and this activity as both its
        // add-click and detail-dialog listener.
        mBuyingAllMerchAdapter = new BuyingAllMerchAdapter(mContext, mUnStandardMerch, selectedList, this, this);
        recyclerView.setAdapter(mBuyingAllMerchAdapter);

        // The cart is loaded from the cache before the first page arrives, so the adapter already
        // has the cart list when it binds product rows.
        updataMerchCar();

        //初始化网络获取类
        initHttpData();


        // First page, with a page size of 10 sent as a string.
        mGetInfos.getMerchBankList4Restaurant(level1Code, level2Code, nameId, "", currPage + "", "10");

        recyclerView.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                if (mUnStandardMerch != null && mUnStandardMerch.size() > 0) {
                    // More pages are requested only while the loaded count differs from the total
                    // reported on the first item; with a total of "25", pages of 10, 10 and 5
                    // bring the size to 25 and loading stops.
                    if (Integer.parseInt(mUnStandardMerch.get(0).getTotal()) != mUnStandardMerch.size()) {
                        // The flag is set before the request and cleared in every callback, so
                        // fast scrolling cannot request the same page twice.
                        if (!ismoreLoding) {
                            ismoreLoding = true;
                            mGetInfos.getMerchBankList4Restaurant(level1Code, level2Code, nameId, "", currPage + "", "10");

                        }
                    }
                }
            }

        });
        refresh.setOnRefreshListener(() -> {
            // A pending load-more response would be taken for page 1, so no refresh starts then.
            if (ismoreLoding) {
                refresh.setRefreshing(false);
                return;
            }
            // With currPage back at 1, the success callback clears the list before adding the
            // fresh page.
            currPage = 1;
            mGetInfos.getMerchBankList4Restaurant(level1Code, level2Code, nameId, "", currPage + "", "10");
        });
        img_shopping_car.setOnClickListener(v -> {
            //底部弹窗
            mCommidityBototmDialog = CommidityBototmDialog.newInstance(mContext, "食材添加列表", selectedList, true);
            mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                @Override
                public void onupdateMerchListListener(List<UnStandardMerch> mList) {
                    //先更新 全部商品列表
                    upLoadList.clear();
                    // Rebuilds the upload list from the dialog's list, sending a null compid as an
                    // empty string.
                    for (int i = 0; i < mList.size(); i++) {
                        upLoadList.add(new AddMubanBean(mList.get(i).getId(), mList.get(i).getName(),
                                mList.get(i).getNum(), mList.get(i).getMemo(), mList.get(i).getUnitName(),(mList.get(i).getCompid()==null?"":mList.get(i).getCompid())));
                    }
                    mBuyingAllMerchAdapter.notifyDataSetChanged();
                    //再更新  购物车
                    tv_shopping_trolley_number.setText("" + mList.size());

                }

                @Override
                public void setSubmit() {
                    turn2OderUnStandardActivity();
                }
            });
            mCommidityBototmDialog.show(getSupportFragmentManager(), "dialog");
        });
        tv_place_order.setOnClickListener(v -> {
            // Builds the same upload list as turn2OderUnStandardActivity, then refuses to continue
            // with an empty cart.
            upLoadList.clear();
            for (int i = 0; i < selectedList.size(); i++) {
                upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(),
                        selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName() ,(selectedList.get(i).getCompid()==null?"":selectedList.get(i).getCompid())));
            }

            if(upLoadList == null || upLoadList.size()==0){
                toast("请设置商品数量");
                return ;
            }

            // The order screen receives the cart as one Gson JSON string.
            ConfirmOrderActivity.start(mContext, new Gson().toJson(upLoadList));

        });

        linear_back.setOnClickListener(v -> finish());
    }

    /**
     * Submit path used by the bottom dialog; it builds the upload list from selectedList, not from
     * the dialog's list, and stops with a toast when the cart is empty.
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(),
                    selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), (selectedList.get(i).getCompid()==null?"":selectedList.get(i).getCompid())));
        }

        if(upLoadList == null || upLoadList.size()==0){
            toast("请设置商品数量");
            return ;
        }

        ConfirmOrderActivity.start(mContext, new Gson().toJson(upLoadList));
    }


    /**
     * Replaces the cart with the cached list; a null or empty cache leaves the cart empty. The
     * count label is updated either way.
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        ArrayList<UnStandardMerch> carList = MerchCarCache.loadListCache(mContext, MerchCarCache.MerchCarCacheName);
        if (carList != null && carList.size() != 0) {
            selectedList.clear();
            selectedList.addAll(carList);
        } else {
            selectedList.clear();
        }
        tv_shopping_trolley_number.setText("" + selectedList.size());
    }


    /**
     * Runs on the main thread and handles only message code 1; the event's object must be an
     * UnStandardMerch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean eventBusBean) {
        if (eventBusBean != null) {
            UnStandardMerch merch = (UnStandardMerch) eventBusBean.getObject();
            if (eventBusBean.getMessageCode() == 1) {

                // Code 1 replaces the cart entry with the same id, or appends when there is none.
                boolean found = false;
                for (int i = 0; i < selectedList.size(); i++) {
                    // Ids are compared through String.valueOf, so equal values match even when the
                    // id objects are different instances.
                    if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(merch.getId()))) {
                        selectedList.set(i, merch);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    selectedList.add(merch);
                }
                tv_shopping_trolley_number.setText("" + selectedList.size());

                mBuyingAllMerchAdapter.notifyDataSetChanged();
            }
        }
    }

    //是否正在上拉加载数据
    private boolean ismoreLoding = false;

    /**
     * 初始化网络获取商品信息  类
     */
    private void initHttpData() {
        // The dialog is shown once here and closed by the first callback; later page requests do
        // not show it again.
        SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
        // 初始化 回调接口
        if (httpRequestCallback == null) {
            // The callback is created only once and reused for every request.
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String strMsgId, Object result) {
                    switch (strMsgId) {
                        case "merchBankList4Restaurant":
                            List<UnStandardMerch> mMerchList = (List<UnStandardMerch>) result;
                            if (mMerchList != null && mMerchList.size() > 0) {
                                // A page-1 result replaces the list, so a refresh does not
                                // duplicate items.
                                if (currPage == 1) {
                                    mUnStandardMerch.clear();
                                }
                                mUnStandardMerch.addAll(mMerchList);
                                mBuyingAllMerchAdapter.notifyDataSetChanged();
                                currPage++;

                                tv_list_info_hint.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page 1 swaps the list for the empty hint; an empty
                                // later page changes nothing, and currPage is not increased.
                                if (currPage == 1) {
                                    tv_list_info_hint.setVisibility(View.VISIBLE);
                                    refresh.setVisibility(View.GONE);
                                }
                            }
                            // Cleared after every result so the next load-more or refresh can
                            // start.
                            ismoreLoding = false;
                            if (refresh != null && refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            SysAlertDialog.cancelLoadingDialog();
                            break;
                    }


                }

                @Override
                public void onFailure(String strMsgId, Object result) {
                    // Failure and error clear the loading state the same way as success, then show
                    // the result's text.
                    ismoreLoding = false;
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }

                @Override
                public void onError(String strMsgId, Object result) {
                    ismoreLoding = false;
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Rebinds the callback to mGetInfos each time this method runs.
        mGetInfos.initlize(mContext, httpRequestCallback);

    }

    /**
     * 商品设置数量弹窗 adapter的回调
     *
     * @param mUnStandardMerch
     */
    private void setMerchNumAndComments(UnStandardMerch mUnStandardMerch) {
        // Same dialog as onOpenSetMerchNumDialog; on confirm it calls onSetNumListener.
        UnStandardSetNumDialog mUnStandardSetNumDialog = new UnStandardSetNumDialog(mContext, mUnStandardMerch, true);
        mUnStandardSetNumDialog.SetSetNumListenerListener(this);
        mUnStandardSetNumDialog.show();
    }

    @Override
    public void onAddClicklistener(View view, UnStandardMerch mUnStandardMerch) {
        setMerchNumAndComments(mUnStandardMerch);
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch mUnStandardMerch) {
        UnStandardSetNumDialog mUnStandardSetNumDialog = new UnStandardSetNumDialog(mContext, mUnStandardMerch, true);
        mUnStandardSetNumDialog.SetSetNumListenerListener(this);
        mUnStandardSetNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch mUnStandardMerch) {
        // The product object is changed in place before it is posted, so a list that holds the
        // same instance shows the new num and memo.
        mUnStandardMerch.setNum(num);
        mUnStandardMerch.setMemo(memo);

        // Code 1 makes onEvent add or replace this product in the cart.
        EventBus.getDefault().post(new EvenBusBean(1, mUnStandardMerch));
    }

    public void pageChange() {
        // The cast works because selectedList is created as an ArrayList and is never reassigned.
        MerchCarCache.saveListCache(this, (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d("------asdasd-onPause-");
        // Saving on pause lets the next instance of this screen restore the latest cart through
        // updataMerchCar.
        pageChange();
        if (mCommidityBototmDialog != null) {
            try {
                // Any exception thrown while dismissing the dialog is ignored, so onPause always
                // completes.
                mCommidityBototmDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
