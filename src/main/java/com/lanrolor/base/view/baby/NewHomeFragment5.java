/*
 * Builds a home screen from a banner carousel, a tab strip of category pages, a cart badge and
 * shortcut buttons, and keeps an in-memory cart (selectedList) in sync with the category pages
 * through EventBus. initView registers for events, wires the GetNewInfos callback, loads the cart
 * from MerchCarCache and requests the category list. The category response builds the tab pages
 * and then asks for the banners. Pages post code-1 events that edit selectedList, and the fragment
 * rebroadcasts the cart under code 10011; the cart is written back to the cache on pause when
 * MyApplication.lastIndex is 0. Resume and un-hide re-query member status, reload the cart and
 * check pending receipts, and a scanned QR code leads to a dialog that submits an on-site order.
 */
package com.lanrolor.base.view.baby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.QRCodeCaptureActivity;
import com.lanrolor.base.activity.SearchMerchActivity;
import com.lanrolor.base.activity.VipGoodsActivity;
import com.lanrolor.base.activity.coupon.CouponCenterActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.activity.web.WebActivity2;
import com.lanrolor.base.adapter.RollViewBannerAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BannerBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.HcgVipBean;
import com.lanrolor.base.bean.MerchCatLeveV6Bean;
import com.lanrolor.base.bean.NewHomeBean;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.URLConstants;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.activity.FoodMianActivity;
import com.lanrolor.base.outfood.activity.FoodOpenActivity;
import com.lanrolor.base.outfood.activity.FoodSetupActivity;
import com.lanrolor.base.outfood.bean.FoodOpenBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.CommidityBototmDialog;
import com.lanrolor.base.view.HcgEditTextDialog;
import com.lanrolor.base.view.MarqueeTextView;
import com.lanrolor.base.view.TextVIPDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.jude.rollviewpager.RollPagerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.socks.library.KLog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class NewHomeFragment5 extends BaseFragment {
    public static final String TAG = "NewHomeFragment5";
    private ViewPager viewpager;
    private RollPagerView mRollPagerView;
    private ArrayList<BannerBean> mAdList;
    private RollViewBannerAdapter mRollViewAdapter;
    SmartTabLayout tab_classify_list;


    /**
     * 网络请求回调
     */
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Created lazily in initHttpData, which initView runs first, so later calls such as the one in
     * onHiddenChanged assume initView has already run.
     */
    private GetNewInfos mGetInfos;
    private CommidityBototmDialog mCommidityBototmDialog;
    /**
     * Starts as a fresh bean and is replaced by each member-status response; the canteen handler
     * only checks whether its status equals "save", so a null or other status sends the user to
     * VipDetailActivity.
     */
    VipOperationBean vipOperationBean = new VipOperationBean();
    /**
     * Starts empty and is set only by isSettingCou from the canteen VIP discount; it is passed to
     * HcgEditTextDialog after each QR scan.
     */
    String discount = "";
    /**
     *  跑马灯
     */

    private MarqueeTextView paoma;

    /**
     *  快捷配送
     */
    private LinearLayout linear_quick_shipping;

    /**
     * 餐饮管家
     */
    private LinearLayout linear_restaurant_housekeeper;

    /**
     *  优惠专区
     */
    private LinearLayout linear_favorable_zone;

    /**
     *  申请授信
     */
    private LinearLayout linear_apply_for_credit;

    /**
     *  搜索
     */
    private LinearLayout rel_search;

    /**
     * 会员按钮
     */
    TextView mine_vip_btn;

    /**
     * 打开相机
     */
    ImageView img_erweima;
    /**
     * 查看更多会员商品
     */
    LinearLayout linear_view_more;
    /**
     * 调用下单接口的商品清单
     */
    private List<AddMubanBean> upLoadList = new ArrayList<>();
    private int shouhuoDialogShown = 0;


    /**
     * 购物车
     */
    private RelativeLayout relative_shopping_trolley;

    /**
     * 在下单清单里面 显示的数量
     */
    private TextView tv_shopping_trolley_number;

    /**
     * 收货提示
     * 显示待收货数量
     */
    private RelativeLayout relative_num_hint;
    private TextView tv_num_hint;
    /**
     * Holds the latest restAppHome data; its express value is the pending-receipt count shown in
     * tv_num_hint.
     */
    private NewHomeBean mNewHomeBean;

    /**
     * 全局购物车 List
     */
    public List<UnStandardMerch> selectedList = new ArrayList<>();
    /**
     * 商品分类
     */
    private List<MerchCatLeveV6Bean> merchCatLeveV6Datas;
    /**
     * 客服服务
     */
    private LinearLayout linear_customer_service;
    /**
     * Kept as a field so the dialog's own button listener can dismiss it; a new dialog is built on
     * every tap.
     */
    private NormalAlertDialog phoneDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home6;
    }

    //fragment显示状态改变时被调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown or hidden with show/hide rather than recreated, so it
        // repeats the onResume refresh and also re-requests categories, which rebuilds the tabs
        // and then reloads the banners.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //fragment可见时
            getVipState();
            onRefresh();
            showTipShouHuo();
            mGetInfos.getMerchCatLeveV6();
        }
    }

    @Override
    protected void initView(View v) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mRollPagerView = (RollPagerView) v.findViewById(R.id.mRollPagerView);
        paoma = (MarqueeTextView) v.findViewById(R.id.paoma);
        linear_quick_shipping = (LinearLayout) v.findViewById(R.id.linear_quick_shipping);
        linear_restaurant_housekeeper = (LinearLayout) v.findViewById(R.id.linear_restaurant_housekeeper);
        linear_favorable_zone = (LinearLayout) v.findViewById(R.id.linear_favorable_zone);
        linear_apply_for_credit = (LinearLayout) v.findViewById(R.id.linear_apply_for_credit);
        linear_view_more = (LinearLayout) v.findViewById(R.id.linear_view_more);
        rel_search = (LinearLayout) v.findViewById(R.id.rel_search);
        relative_shopping_trolley = (RelativeLayout) v.findViewById(R.id.relative_shopping_trolley);
        tv_shopping_trolley_number = (TextView) v.findViewById(R.id.tv_shopping_trolley_number);
        relative_num_hint = (RelativeLayout) v.findViewById(R.id.relative_num_hint);
        tv_num_hint = (TextView) v.findViewById(R.id.tv_num_hint);
        mine_vip_btn = (TextView) view.findViewById(R.id.mine_vip_btn);
        img_erweima = (ImageView) view.findViewById(R.id.img_erweima);
        linear_customer_service = (LinearLayout) v.findViewById(R.id.linear_customer_service);


        tab_classify_list = (SmartTabLayout) v.findViewById(R.id.id_stickynavlayout_indicator);
        // Must run before getMerchCatLeveV6 below, because it creates mGetInfos and the callback
        // that handles the answer; updataMerchCar then needs tv_shopping_trolley_number, which is
        // bound above.
        initHttpData();
        updataMerchCar();

        // Both lists exist before the category request is sent, and the callback fills them in
        // place with clear and addAll.
        mAdList = new ArrayList<>();
        merchCatLeveV6Datas = new ArrayList<>();
        mGetInfos.getMerchCatLeveV6();  // 获取商品分类列表
        // The adapter keeps the same mAdList and selectedList objects, so the in-place updates in
        // the banner callback and in onEvent reach it without a new adapter.
        mRollViewAdapter = new RollViewBannerAdapter(getContext(), mRollPagerView, mAdList, selectedList);
        mRollPagerView.setAdapter(mRollViewAdapter);

        //食堂
        v.findViewById(R.id.home_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is closed in each of the three callbacks, so it never stays
                // on screen after an answer or a network failure.
                SysAlertDialog.showLoadingDialog(mContext,"加载中");
                NetUtil.restTakeoutStatus(new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, e.getMessage(), 1000);
                    }

                    @Override
                    public void onFailed(String msg) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, msg, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Closed before parsing, so the dialog is gone even when the try block
                        // throws; any exception is only printed, and no screen opens.
                        SysAlertDialog.cancelLoadingDialog();
                        try {
                            //判断是否开通食堂服务
                            BaseResponse<FoodOpenBean> foodOpenBean = GsonUtil.Json2JavaType(response,
                                    new TypeToken<BaseResponse<FoodOpenBean>>() {
                                    }.getType()
                            );
                            // Decision chain: takeoutStatus "0" opens FoodOpenActivity; otherwise,
                            // if config is not done, FoodSetupActivity; if config is done and
                            // vipStatus is true, FoodMianActivity; otherwise the cached member
                            // status picks VipWebActivity for "save" and VipDetailActivity for
                            // anything else.
                            if (!foodOpenBean.getData()
                                    .isTakeoutStatus()
                                    .equals("0")) { //已开通
                                if (foodOpenBean.getData().isConfigStatus()){
                                    if (foodOpenBean.getData().isVipStatus()){
                                        GOTO.execute(mContext, FoodMianActivity.class);
                                    }else {
                                        if ("save".equals(vipOperationBean.getStatus())){
                                            GOTO.execute(mContext, VipWebActivity.class);
                                        }else {
                                            GOTO.execute(mContext, VipDetailActivity.class);
                                        }
                                    }
                                }else {
                                    GOTO.execute(mContext, FoodSetupActivity.class);
                                }

                            } else {

                                //未开通
                                GOTO.execute(mContext,
                                        FoodOpenActivity.class,
                                        new Intent().putExtra("foodopenbean",
                                                (Serializable) foodOpenBean.getData()
                                        )
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }


        });


        linear_apply_for_credit.setOnClickListener(view -> WebActivity2.start(mContext, URLConstants.OPENAPI_H5, true));

        linear_favorable_zone.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The target is named by a string, so it is not checked at build time and must be a
            // declared activity, or startActivity throws ActivityNotFoundException.
            intent.setClassName(getContext(), "com.lanrolor.lbh.activity.AnalyseActivity");
            startActivity(intent);
        });



        rel_search.setOnClickListener(view -> SearchMerchActivity.start(getActivity()));

        //进入我的订单 并跳转到不同页面
        linear_quick_shipping.setOnClickListener(view ->{
            // Uses the same order-list index 1 as the pending-receipt dialog's button.
            MyOrderActivity.start(mContext, 1);
        });

        linear_restaurant_housekeeper.setOnClickListener(view ->{
            //餐厅优惠券
            CouponCenterActivity.start(mContext);
        });



        /**
         * 打开二维码
         */
        img_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QRCodeCaptureActivity.class);
                intent.putExtra("activity", "vipOrder");
                // Request code 101 selects the scan branch in onActivityResult, which reads the
                // "vibStr" extra from the result.
                startActivityForResult(intent, 101);
            }
        });
        /**
         *  打开客服电话
         */
        linear_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Height and width are fractions of the screen; the phone number is read from
                // AppConfig both for display and again when dialling.
                phoneDialog = new NormalAlertDialog.Builder(getActivity())
                        .setHeight(0.23f)  //屏幕高度*0.23
                        .setWidth(0.65f)  //屏幕宽度*0.65
                        .setTitleVisible(true)
                        .setTitleText("客服电话")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setContentText(AppConfig.getInstance().getCustomerPhone())
                        .setSingleMode(true)
                        .setSingleButtonText("拨打电话")
                        .setCanceledOnTouchOutside(true) //点击外部时Dismiss
                        .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                phoneDialog.dismiss();
                                //用intent启动拨号界面
                                Uri uri = Uri.parse("tel:" + AppConfig.getInstance().getCustomerPhone());
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed.
                                startActivity(new Intent(Intent.ACTION_DIAL, uri));

                            }
                        }).build();
                phoneDialog.show();
            }
        });

        relative_shopping_trolley.setOnClickListener(view -> {
            // An empty cart shows a toast instead of an empty dialog.
            if (selectedList==null || selectedList.size() == 0) {
                toast("您还未添加商品！");
            } else {
                // The dialog gets the selectedList object itself, so its edits show in this
                // fragment's list before the update listener runs.
                mCommidityBototmDialog = CommidityBototmDialog.newInstance(getActivity(), "食材添加列表", selectedList, true);
                mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                    @Override
                    public void onupdateMerchListListener(List<UnStandardMerch> unStandardMerchList) {
                        //下面是 将 UnStandardMerchList 转换为 upLoadList
                        upLoadList.clear();
                        for (int i = 0; i < selectedList.size(); i++) {
                            upLoadList.add(new AddMubanBean(
                                    selectedList.get(i).getId(),
                                    selectedList.get(i).getName(),
                                    selectedList.get(i).getNum(),
                                    selectedList.get(i).getMemo(),
                                    selectedList.get(i).getUnitName(),
                                    selectedList.get(i).getCompid()==null?"":selectedList.get(i).getCompid(),
                                    selectedList.get(i).getVip()
                            ));
                        }

                        // Rebroadcasts so that category pages see quantities changed in the
                        // dialog; the badge counts entries, not total quantity.
                        notifyCacheFrament();
                        tv_shopping_trolley_number.setText("" + selectedList.size());
                    }

                    @Override
                    public void setSubmit() {

                        turn2OderUnStandardActivity();
                    }
                });
                // Shown with the child fragment manager, so the dialog belongs to this fragment.
                mCommidityBototmDialog.show(getChildFragmentManager(), "dialog");
            }


        });
    }




    /**
     * Posted without sticky; this fragment's own onEvent also receives it but ignores it, since it
     * only handles code 1.
     */
    private void notifyCacheFrament() {
        //更新碎片界面
        EventBus.getDefault().post(new EvenBusBean(10011, selectedList));
    }

    /**
     * 查询会员开通状态
     */
    private void getVipState() {
        // Refreshes the member label and its click target. Errors close any loading dialog and
        // toast the message, leaving the label and vipOperationBean unchanged.
        NetUtil.memberCardStatus(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    BaseResponse<VipOperationBean> baseResponse = GsonUtil.Json2JavaType(response,
                            new TypeToken<BaseResponse<VipOperationBean>>() {
                            }.getType()
                    );
                    // Stored for the canteen click handler, which reads the status later.
                    vipOperationBean = baseResponse.getData();
                    //根据会员状态设置按钮文字
                    if ("save".equals(baseResponse.getData().getStatus())) {
                        mine_vip_btn.setText("立即开通");
                    } else if ("open".equals(baseResponse.getData().getStatus())) {
                       mine_vip_btn.setText("会员中心");
                    } else if ("out".equals(baseResponse.getData().getStatus())) {
                        mine_vip_btn.setText("会员中心");
                    } else {
                        mine_vip_btn.setText("立即开通");
                    }


                    // Reinstalled on every response, so taps use the status from the latest
                    // answer: "save" opens VipWebActivity, anything else VipDetailActivity.
                    view.findViewById(R.id.mine_vip_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("save".equals(baseResponse.getData().getStatus())) {
                                GOTO.execute(mContext, VipWebActivity.class);

                            } else {
                                GOTO.execute(mContext, VipDetailActivity.class);

                            }
                        }
                    });
                    // This row gets its click listener only here, after a successful status
                    // response.
                    linear_view_more.setOnClickListener(view -> startActivity(new Intent(getContext(), VipGoodsActivity.class)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows a loading dialog that the first category or banner answer closes. The callback and
     * GetNewInfos are each created once, but initlize runs on every call. Answers are routed by
     * request name: "merchCatLeveV6" then requests "bannerList2", so the banners always load after
     * the categories.
     */
    private void initHttpData() {
        SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
        //初始化网络回调
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String whichRequest, Object result) {
                    switch (whichRequest) {

                        case "bannerList2":  //轮播图获取成功
                            SysAlertDialog.cancelLoadingDialog();
                            try {
                                // Replaces the carousel data in place; a result that is not a
                                // banner list throws, and the exception is only logged with KLog.
                                mAdList.clear();
                                mAdList.addAll((ArrayList<BannerBean>) result);
                                mRollViewAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                KLog.e("轮播图有错了，哎");
                            }
                            break;

                        case "merchCatLeveV6":
                            SysAlertDialog.cancelLoadingDialog();
                            List<MerchCatLeveV6Bean> merchCatLeveV6List = (List<MerchCatLeveV6Bean>) result;
                            // A null or empty category list leaves the existing tabs as they were,
                            // but the banner request below is still sent.
                            if (merchCatLeveV6List != null && merchCatLeveV6List.size() > 0) {
                                merchCatLeveV6Datas.clear();
                                merchCatLeveV6Datas.addAll(merchCatLeveV6List);
                                setFragments(merchCatLeveV6Datas);
                            }
                            mGetInfos.getBannerListV2();                //获取 轮播图
                            break;

                    }
                }

                @Override
                public void onFailure(String whichRequest, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }

                @Override
                public void onError(String whichRequest, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }

            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);

    }

    /*
             *  ---------------添加Fragment和TAB-------------------
             */
    /*Fragment开始*/
    private void setFragments(List<MerchCatLeveV6Bean> merchCatLeveV6List) {
        // Uses getView(), so it can only run while the fragment's view exists; the adapter and
        // pages are rebuilt on every category answer.
        viewpager = (ViewPager) getView().findViewById(R.id.id_stickynavlayout_viewpager);

        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        for (int i = 0; i < merchCatLeveV6List.size(); i++) {
            // Each tab is a CommodityFragment whose arguments hold the category id and a JSON
            // snapshot of selectedList taken now; later cart changes reach the pages only through
            // the code-10011 events.
            pages.add(
                    FragmentPagerItem.of(merchCatLeveV6List.get(i).getName(),
                            CommodityFragment.class,
                            new Bundler().putString("id", merchCatLeveV6List.get(i).getId())
                                    .putString("selectedList", new Gson().toJson(selectedList))
                                    .get()
                    )
            );
        }
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), pages);

        viewpager.setAdapter(adapter);

        tab_classify_list.setViewPager(viewpager);

        // Keeps up to 30 pages on each side of the current one alive instead of rebuilding them
        // from their arguments.
        viewpager.setOffscreenPageLimit(30);
    }
    /*Fragment结束*/

    /**
     * 当子fragment添加东西
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean event) {
        // Code 1 replaces the entry with the same id, or appends the posted merch when there is
        // none. The badge counts entries, not quantities. The new state is
        // then broadcast with code 10011. Because the subscription is sticky, a sticky EvenBusBean
        // posted earlier is delivered as soon as register runs in initView.
        if (event != null) {
            switch (event.getMessageCode()) {
                case 1:
                    // Code-1 events must carry an UnStandardMerch, or the cast throws.
                    UnStandardMerch unStandardMerch = (UnStandardMerch) event.getObject();
                    boolean found = false;
                    for (int i = 0; i < selectedList.size(); i++) {
                        // Ids are compared as text, so 12 and "12" match. Example: the cart holds
                        // id 12 with num 2 and an event brings id 12 with num 5; the entry is
                        // replaced, the size stays the same and the badge does not change.
                        if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(unStandardMerch.getId()))) {
                            selectedList.set(i, unStandardMerch);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        selectedList.add(unStandardMerch);
                    }
                    tv_shopping_trolley_number.setText("" + selectedList.size());
                    notifyCacheFrament();
                    break;
            }
        }

    }

    /**
     * 刷新购物车
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        ArrayList<UnStandardMerch> datas_temp;
        //更新购物车
        datas_temp = (ArrayList<UnStandardMerch>) MerchCarCache.loadListCache(getActivity(), MerchCarCache.MerchCarCacheName);


        if (datas_temp != null && datas_temp.size() != 0) {
            selectedList.clear();
            selectedList.addAll(datas_temp);
        } else {
            selectedList.clear();
        }
        // Broadcast so that existing category pages pick up the reloaded cart, then the badge is
        // set to the entry count.
        notifyCacheFrament();


        tv_shopping_trolley_number.setText("" + selectedList.size());
    }


    /**
     * 转到确认订单页
     */
    private void turn2OderUnStandardActivity() {
        // compid is always sent as an empty string on this path, and each entry's num is passed
        // unchanged.
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(
                    selectedList.get(i).getId(),
                    selectedList.get(i).getName(),
                    selectedList.get(i).getNum(),
                    selectedList.get(i).getMemo(),
                    selectedList.get(i).getUnitName(),
                    "",
                    selectedList.get(i).getVip()
            ));
        }
        // The list is serialized to JSON and passed to ConfirmOrderActivity; an empty cart shows a
        // toast instead.
        if (upLoadList != null && upLoadList.size() != 0) {
            ConfirmOrderActivity.start(getContext(), new Gson().toJson(upLoadList));
        } else {
            toast("请设置商品数量");
        }
    };



    @Override
    public void onPause() {
        super.onPause();
        pageChange();

    }

    public void pageChange() {
        if (MyApplication.lastIndex == 0) {
            // Saves only when MyApplication.lastIndex is 0; the cast works because selectedList is
            // created as an ArrayList.
            MerchCarCache.saveListCache(getActivity(), (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
        }

    }


    public void onRefresh() {
        // Reloading replaces selectedList with the cached copy, so edits survive a pause and
        // resume only if pageChange saved them.
        updataMerchCar();

    }


    @Override
    public void onResume() {
        super.onResume(); //切进去刷新购物车
        // Resets the guard in shoFreeVIPDialog so the free-membership dialog can show once more
        // after each resume.
        isVipDialog = false;
        getVipState();
        onRefresh();
        showTipShouHuo();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 returns from login: with RESULT_OK and a logged-in user, the cart and the
            // banners are reloaded.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    /**
                     * 意味着 账号登录了 那么需要恢复数据
                     */
                    KLog.d("------+重新加载+");
                    if (UserUtils.getInstance().userIsLogin()){
                        onRefresh();
                        mGetInfos.getBannerListV2();
                    }

                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The scan result must contain "uid"; uid and isVip are read from it as
                        // JSON, and any other content only shows a toast.
                        String vipStr = data.getStringExtra("vibStr");
                        Log.e(TAG, "onActivityResult: "+vipStr );
                        if (vipStr.contains("uid")){
                            String uid = GsonUtil.getString(vipStr,"uid");
                            String isVip = GsonUtil.getString(vipStr,"isVip");
                            // The current discount field is passed in; the dialog hands back uid,
                            // price and discount, which go straight to createSiteOrder.
                            HcgEditTextDialog hcgEditTextDialog = new HcgEditTextDialog(getContext(), uid,discount,isVip,new HcgEditTextDialog.HcgDialogListner() {
                                @Override
                                public void HcgDialogCallBack(String uid,String orderPrice, String payDiscount) {
                                    createSiteOrder(uid,orderPrice,payDiscount);
                                }
                            });
                            hcgEditTextDialog.show();
                        }else {
                            ToastUtil.showToast(getContext(), "未识别二维码", 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }







    /**
     *显示收货提示
     */
    private void showTipShouHuo() {
        // Errors only close any loading dialog. A successful answer shows the count badge whenever
        // express is not "0"; for example, "3" shows 3 and, on the first prompt, the dialog, while
        // "0" hides the badge.
        NetUtil.restAppHome(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<NewHomeBean> baseResponse = GsonUtil.Json2JavaType(response,
                        new TypeToken<BaseResponse<NewHomeBean>>() {
                        }.getType());

                mNewHomeBean = baseResponse.getData();
                if (!"0".equals(mNewHomeBean.getExpress())) {
                    // shouhuoDialogShown flips from 0 to 1 after the first prompt, so the
                    // pending-receipt dialog appears at most once per fragment instance even though
                    // this runs on every resume.
                    if (shouhuoDialogShown == 0) {
                        showShouhuoDialog();
                        shouhuoDialogShown = 1;
                    }
                    relative_num_hint.setVisibility(View.VISIBLE);
                    tv_num_hint.setText(mNewHomeBean.getExpress());
                } else {
                    relative_num_hint.setVisibility(View.GONE);
                }

            }
        });
    }



    private void isSettingCou() {
        // Stores the canteen VIP discount when restVip is present, and persists "vipDialog" as
        // true only for a non-empty discount other than "10"; for example, "8" stores true, while
        // "10" or empty stores false, which leaves the free-VIP dialog allowed.
        NetUtil.HcgDiscount(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                HcgVipBean baseResponse = GsonUtil.Json2JavaType(response,
                        new TypeToken<HcgVipBean>() {
                        }.getType());
                if (baseResponse.getData().getRestVip() != null) {
                    discount=baseResponse.getData().getRestVip().getCanteenVipDiscount();
                }

                if (baseResponse.getData().getRestVip() != null && !TextUtil.isEmpty(baseResponse.getData().getRestVip().getCanteenVipDiscount())
                        && !"10".equals(baseResponse.getData().getRestVip().getCanteenVipDiscount())) {
                    SharedPreferencesUtil.getInstance(mContext).put("vipDialog", true);
                } else {
                    SharedPreferencesUtil.getInstance(mContext).put("vipDialog", false);
                }
            }
        });
    }
    /**
     * 商家-扫一扫生成订单
     * <p>
     * 调用该接口生成扫码订单
     */
    private void createSiteOrder(String uid,String orderPrice,String discount) {

        // The discount parameter hides the field of the same name, so the value entered in the
        // scan dialog is sent. A success toasts the server message; onError only closes the
        // loading dialog.
        SysAlertDialog.showLoadingDialog(mContext,"正在上传...");
        NetUtil.createSiteOrder(uid, orderPrice,discount, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                HcgVipBean baseResponse = GsonUtil.Json2JavaType(response,
                        new TypeToken<HcgVipBean>() {
                        }.getType());
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), baseResponse.getMsg(), 1000);
            }
        });
    }











    private void showShouhuoDialog() {
        // The confirm button opens the order list at index 1; the cancel listener is empty.
        new TextDialog(getContext(), "当前有待收货订单，是否去收货？(不收货可能会影响再次购买)", "去收货", v -> {
            MyOrderActivity.start(mContext, 1);
        }, "取消", v -> {
        }).show();
    }
    /**
     * 根据本地标记显示免费会员弹窗
     */
    boolean isVipDialog=false;
    private void shoFreeVIPDialog() {
        // The dialog shows only when this guard and both stored flags are false, then sets the
        // guard at once to block repeats.
        boolean vipDialogFlag = SharedPreferencesUtil.getInstance(mContext).getBoolean("vipDialog", false);
        boolean vipDialogFlag2 = SharedPreferencesUtil.getInstance(mContext).getBoolean("vipDialog2", false);

        if ( !isVipDialog&&  !vipDialogFlag &&  !vipDialogFlag2){
            isVipDialog=true;
            TextVIPDialog textVIPDialog=new TextVIPDialog(getContext(), v -> {
                // Opens the discount-admin page under OPENAPI_H5, passing true as the same third
                // argument as the credit shortcut.
                WebActivity2.start(mContext, URLConstants.OPENAPI_H5+"/views/DiscountAdmin/DiscountAdmin", true);
            });
            textVIPDialog.show();
        }
    }
}
