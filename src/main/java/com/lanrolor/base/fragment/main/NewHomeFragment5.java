/*
 * Home-screen fragment that shows a banner carousel, shortcut tiles, a VIP button and a one-page
 * pager hosting VipGoodFragment2, and keeps an in-memory cart of UnStandardMerch items in
 * selectedList. The cart is reloaded from MerchCarCache in initView and on every resume or unhide.
 * It gains items through EventBus events with code 1, which onSetNumListener posts after the
 * quantity dialog, and it is saved back to the cache in onPause when MyApplication.lastIndex is 0.
 * GetNewInfos reports tagged results to a single OnHttpRequestCallback, which requests banners
 * after categories arrive; NetUtil callbacks drive the VIP button, the pending-receipt badge, the
 * takeout entry and on-site orders. initView must run before onResume because it creates mGetInfos
 * and registers with EventBus, and onDestroy unregisters.
 */
package com.lanrolor.base.fragment.main;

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
import com.lanrolor.base.activity.coupon.CouponCenterActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.activity.web.WebActivity2;
import com.lanrolor.base.adapter.RollViewBannerAdapter;
import com.lanrolor.base.adapter.VipHolder;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BannerBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.HcgVipBean;
import com.lanrolor.base.bean.NewHomeBean;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.URLConstants;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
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
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.HcgEditTextDialog;
import com.lanrolor.base.view.MarqueeTextView;
import com.lanrolor.base.view.MechDetailSetNumDialog;
import com.lanrolor.base.view.baby.VipGoodFragment2;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.jude.rollviewpager.RollPagerView;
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

/**
 * Implements three listener interfaces so that the trolley click, CommodityDialog and
 * MechDetailSetNumDialog can call back here; the first two both open the quantity dialog, whose
 * result returns through onSetNumListener.
 */
public class NewHomeFragment5 extends BaseFragment implements ShoppingTrolleyClickListener, CommodityDialog.OpenCommodityDialogListener, MechDetailSetNumDialog.SetNumListener {
    public static final String TAG = "NewHomeFragment5";
    private RollPagerView mRollPagerView;
    private MarqueeTextView paoma;
    RollViewBannerAdapter mRollViewAdapter;
    ArrayList<BannerBean> mAdList;
    private LinearLayout linear_quick_shipping, linear_restaurant_housekeeper, linear_customer_service, linear_favorable_zone, linear_apply_for_credit;
    GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    private LinearLayout rel_search;
    private RelativeLayout relative_shopping_trolley;
    private TextView tv_shopping_trolley_number;
    /**
     * The cart. It is cleared and refilled in place rather than reassigned, so the list object
     * handed to the banner adapter, the bottom dialog and posted events remains the one this
     * fragment edits.
     */
    public List<UnStandardMerch> selectedList = new ArrayList<>();
    private CommidityBototmDialog mCommidityBototmDialog;
    /**
     * Scratch list that is cleared and rebuilt from selectedList before each use; it never holds
     * state between uses.
     */
    private List<AddMubanBean> upLoadList = new ArrayList<>();
    ImageView img_erweima;
    private RelativeLayout relative_num_hint;
    private TextView tv_num_hint;
    private ViewPager viewpager;
    private NormalAlertDialog phoneDialog;
    TextView mine_vip_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home5;
    }

    /**
     * Show and hide transactions do not trigger onResume, so becoming visible repeats the onResume
     * refresh here. Only this path also posts code 10012 with the cart.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getVipState();
            onRefresh();
            showTipShouHuo();
            mGetInfos.getMerchCatLeveV6();
            EventBus.getDefault().post(new EvenBusBean(10012, selectedList));
        }
    }

    @Override
    protected void initView(View view) {
        // Must come first so that mGetInfos and its callback exist before onResume calls
        // getMerchCatLeveV6; it also opens the loading dialog that the first GetNewInfos callback
        // dismisses.
        initHttpData();
        // Paired with the unregister in onDestroy; without it onEvent never receives code-1 events
        // and confirmed items never reach the cart.
        EventBus.getDefault().register(this);
        mRollPagerView = view.findViewById(R.id.mRollPagerView);
        paoma = view.findViewById(R.id.paoma);
        linear_quick_shipping = view.findViewById(R.id.linear_quick_shipping);
        linear_restaurant_housekeeper = view.findViewById(R.id.linear_restaurant_housekeeper);
        linear_favorable_zone = view.findViewById(R.id.linear_favorable_zone);
        linear_apply_for_credit = view.findViewById(R.id.linear_apply_for_credit);
        rel_search = view.findViewById(R.id.rel_search);
        relative_shopping_trolley = view.findViewById(R.id.relative_shopping_trolley);
        tv_shopping_trolley_number = view.findViewById(R.id.tv_shopping_trolley_number);
        relative_num_hint = view.findViewById(R.id.relative_num_hint);
        tv_num_hint = view.findViewById(R.id.tv_num_hint);

        mine_vip_btn = this.view.findViewById(R.id.mine_vip_btn);
        img_erweima = this.view.findViewById(R.id.img_erweima);
        linear_customer_service = (LinearLayout) view.findViewById(R.id.linear_customer_service);
        viewpager = view.findViewById(R.id.id_stickynavlayout_viewpager);

        // Loads the cached cart before setFragments, so the JSON snapshot passed to
        // VipGoodFragment2 already contains the cached items.
        updataMerchCar();
        setFragments();
        mAdList = new ArrayList<>();
        // The adapter starts with the empty mAdList, which the "bannerList2" callback fills later.
        mRollViewAdapter = new RollViewBannerAdapter(getContext(), mRollPagerView, mAdList, selectedList);
        mRollPagerView.setAdapter(mRollViewAdapter);

        ((LinearLayout) view.findViewById(R.id.home_food)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three callbacks below cancels this dialog before doing anything
                // else.
                SysAlertDialog.showLoadingDialog(mContext, "加载中");

                NetUtil.restTakeoutStatus(new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, e.getMessage(), 1000);
                    }

                    @Override
                    public void onFailed(String message) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, message, 1000);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        try {
                            BaseResponse<FoodOpenBean> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<FoodOpenBean>>() {
                            }.getType());
                            // Routing, traced: a takeoutStatus other than "0" with configStatus
                            // true and vipStatus true opens FoodMianActivity. With vipStatus false
                            // and a last-known VIP status of "save" it opens VipWebActivity; with
                            // another status it opens VipDetailActivity. With configStatus false
                            // it opens FoodSetupActivity. A takeoutStatus of "0" opens
                            // FoodOpenActivity with the whole bean as the "foodopenbean" extra.
                            if (!response.getData().isTakeoutStatus().equals("0")) { // 判断是否开通外卖，0未可以外卖

                                if (response.getData().isConfigStatus()) {

                                    if (response.getData().isVipStatus()) {
                                        GOTO.execute(mContext, FoodMianActivity.class);
                                    } else {
                                        // vipOperationBean holds the result of the latest
                                        // getVipState response, or the default bean before one
                                        // arrives; calling equals on the literal tolerates a null
                                        // status.
                                        if ("save".equals(vipOperationBean.getStatus())) {
                                            GOTO.execute(mContext, VipWebActivity.class);
                                        } else {
                                            GOTO.execute(mContext, VipDetailActivity.class);
                                        }
                                    }
                                } else {
                                    GOTO.execute(mContext, FoodSetupActivity.class);

                                }

                            } else {
                                GOTO.execute(mContext, FoodOpenActivity.class, new Intent().putExtra("foodopenbean", (Serializable) response.getData())); //开通外卖
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        linear_apply_for_credit.setOnClickListener(v -> WebActivity2.start(mContext, URLConstants.OPENAPI_H5,true));

        linear_favorable_zone.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Starts the activity by its class-name string in this context, so this file holds no
            // compile-time reference to that class.
            intent.setClassName(getContext(), "com.lanrolor.lbh.activity.AnalyseActivity");
            startActivity(intent);
        });

        rel_search.setOnClickListener(v -> SearchMerchActivity.start(getActivity()));

        linear_quick_shipping.setOnClickListener(v -> MyOrderActivity.start(mContext, 1));

        linear_restaurant_housekeeper.setOnClickListener(v -> CouponCenterActivity.start(mContext));

        img_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QRCodeCaptureActivity.class);
                intent.putExtra("activity", "vipOrder");
                // Request code 101 routes the scan result to the second case of onActivityResult,
                // which reads the "vibStr" extra.
                startActivityForResult(intent, 101);

            }
        });

        linear_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. Height and width are passed as fractions,
                // and the phone number is read from AppConfig both for the text and again when
                // dialing.
                phoneDialog = new NormalAlertDialog.Builder(getActivity())
                        .setHeight(0.23f)
                        .setWidth(0.65f)
                        .setTitleVisible(true)
                        .setTitleText("客服电话")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setContentText(AppConfig.getInstance().getCustomerPhone())
                        .setSingleMode(true)
                        .setSingleButtonText("拨打电话")
                        .setCanceledOnTouchOutside(true)
                        .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                phoneDialog.dismiss();
                                Uri uri = Uri.parse("tel:" + AppConfig.getInstance().getCustomerPhone());
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // places no call, so no call permission is needed.
                                startActivity(new Intent(Intent.ACTION_DIAL, uri));

                            }
                        }).build();
                phoneDialog.show();
            }
        });

        relative_shopping_trolley.setOnClickListener(v -> {
            // An empty cart shows a toast instead of opening an empty dialog.
            if (selectedList == null || selectedList.size() == 0 ) {
                toast("您还未添加商品！");
                return;
            }
            mCommidityBototmDialog = CommidityBototmDialog.newInstance(getActivity(), "食材添加列表", selectedList,true);
            mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                @Override
                public void onupdateMerchListListener(List<UnStandardMerch> merchList) {
                    /*
                    设置完个数后切换前台购物车数量
                     */
                    upLoadList.clear();
                    // Rebuilds upLoadList from the edited cart and maps a null compid to "", then
                    // broadcasts the cart and shows the entry count on the badge.
                    for (int i = 0; i < selectedList.size(); i++) {
                        upLoadList.add(new AddMubanBean(
                                selectedList.get(i).getId(),
                                selectedList.get(i).getName(),
                                selectedList.get(i).getNum(),
                                selectedList.get(i).getMemo(),
                                selectedList.get(i).getUnitName(),
                                selectedList.get(i).getCompid() == null ? "" : selectedList.get(i).getCompid(),
                                selectedList.get(i).getVip()));
                    }
                    notifyCacheFrament();
                    tv_shopping_trolley_number.setText(selectedList.size() + "");
                }

                @Override
                public void setSubmit() {
                    turn2OderUnStandardActivity();
                }
            });
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            mCommidityBototmDialog.show(getChildFragmentManager(), "dialog");

        });
    }

    private void setFragments() {
        FragmentPagerItems items = new FragmentPagerItems(mContext);
        // The page receives the cart only as a JSON string in its arguments under "selectedList",
        // taken at this moment; later cart changes are not reflected in those arguments.
        items.add(FragmentPagerItem.of("", VipGoodFragment2.class, new Bundler().putString("selectedList",new Gson().toJson(selectedList)).get()));
        // The state adapter uses the child fragment manager, so the hosted page belongs to this
        // fragment.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), items);
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(1);
    }

    /**
     * Builds the GetNewInfos callback and the GetNewInfos instance once each (the null checks keep
     * them from being rebuilt) and then binds them with initlize. Results are dispatched by tag
     * string.
     */
    private void initHttpData() {
        SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    switch (tag) {
                        // A successful category load always triggers the banner load, so every
                        // getMerchCatLeveV6 call, whether from resume, unhide or request 100, also
                        // refreshes the banners.
                        case "merchCatLeveV6":
                            SysAlertDialog.cancelLoadingDialog();
                            /**
                             * 获取banner轮播图
                             */
                            mGetInfos.getBannerListV2();
                            break;
                        case "bannerList2":
                            SysAlertDialog.cancelLoadingDialog();
                            try {
                                mAdList.clear();
                                // The cast is unchecked. If data is not an ArrayList the cast
                                // throws after the clear, the error is logged and the adapter is
                                // not notified.
                                mAdList.addAll((ArrayList<BannerBean>) data);
                                mRollViewAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                KLog.e("轮播图有错了，哎");
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    // Failures and errors for any tag dismiss the dialog and show the data's text
                    // as a toast.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);

    }

    /**
     * Replaced by every successful getVipState response; the takeout entry reads its status.
     */
    VipOperationBean vipOperationBean = new VipOperationBean();
    /**
     * Told the current VIP flag after each status response.
     */
    VipHolder vipHolder = new VipHolder();
    private int shouhuoDialogShown = 0;

    /**
     * Maps the member-card status to the button label and the VIP flag. "save" and unknown
     * statuses show the open-now label. "open" shows the member-center label and sets the flag
     * true. "out" shows the member-center label with the flag false. Example: "out" gives the
     * member-center label, vipHolder.isVIP(false), and a click opens VipDetailActivity.
     */
    private void getVipState() {
        NetUtil.memberCardStatus(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), message, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                try {
                    BaseResponse<VipOperationBean> data = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    vipOperationBean = data.getData();
                    boolean isvip = false;
                    if ("save".equals(data.getData().getStatus())) {
                        mine_vip_btn.setText("立即开通");
                    } else if ("open".equals(data.getData().getStatus())) {
                        mine_vip_btn.setText("会员中心");
                        isvip = true;
                    } else if ("out".equals(data.getData().getStatus())) {
                        mine_vip_btn.setText("会员中心");
                    } else {
                        mine_vip_btn.setText("立即开通");
                    }
                    vipHolder.isVIP(isvip);
                    // The listener is reinstalled on each response and replaces the previous one,
                    // capturing this response's data, so a click routes by the latest status.
                    view.findViewById(R.id.mine_vip_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("save".equals(data.getData().getStatus())) {
                                GOTO.execute(mContext, VipWebActivity.class);
                            } else {
                                GOTO.execute(mContext, VipDetailActivity.class);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Sticky subscriber run on the main thread. Code 1 carries one UnStandardMerch, which is
     * appended only when the list holds no item with the same id, so an item confirmed again
     * replaces that entry. The badge then shows the entry count, not the sum of quantities.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean bean) {
        // Codes other than 1 are ignored.
        if (bean != null) {
            switch (bean.getMessageCode()) {
                case 1:
                    // A code-1 event must carry an UnStandardMerch, or this cast throws.
                    UnStandardMerch merch = (UnStandardMerch) bean.getObject();
                    boolean found = false;
                    for (int i = 0; i < selectedList.size(); i++) {
                        // Ids are compared as strings, so the match does not depend on the type
                        // getId returns; two null ids both become "null" and count as equal.
                        if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(merch.getId()))) {
                            selectedList.set(i, merch);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        selectedList.add(merch);
                    }
                    tv_shopping_trolley_number.setText(selectedList.size() + "");
                    notifyCacheFrament();
                    break;


            }
        }
    }

    /**
     * Replaces the cart with the cached list; a null or empty cache empties it. Either way the
     * cart is then broadcast and the badge updated.
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        ArrayList<UnStandardMerch> caches = MerchCarCache.loadListCache(getActivity(), MerchCarCache.MerchCarCacheName);
        if (caches != null && caches.size() != 0) {
            selectedList.clear();
            selectedList.addAll(caches);
        } else {
            selectedList.clear();
        }
        notifyCacheFrament();
        tv_shopping_trolley_number.setText(selectedList.size() + "");
    }

    private void notifyCacheFrament() {
        // Non-sticky code 10011 event carrying the cart; only subscribers registered at this
        // moment receive it.
        EventBus.getDefault().post(new EvenBusBean(10011, selectedList));
    }

    /**
     * Converts the cart into AddMubanBean entries for ordering. Unlike the rebuild in the
     * bottom-dialog listener, compid is always "" here. The list is serialized with Gson and
     * passed as a string to ConfirmOrderActivity; an empty cart gets a toast instead.
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(
                    selectedList.get(i).getId(),
                    selectedList.get(i).getName(),
                    selectedList.get(i).getNum(),
                    selectedList.get(i).getMemo(),
                    selectedList.get(i).getUnitName(),
                    "",
                    selectedList.get(i).getVip()));
        }
        if (upLoadList == null || upLoadList.size() == 0) {
            toast("请设置商品数量");
            return;
        } else {
            String cartJson = new Gson().toJson(upLoadList);
            ConfirmOrderActivity.start(getContext(), cartJson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause means the cart survives leaving the screen and is read back by
        // updataMerchCar on the next resume.
        pageChange();
    }

    /*
    切换页面保存购物车缓存
     */
    public void pageChange() {
        // The cart is written only when lastIndex is 0; any other value leaves the stored cache
        // unchanged.
        if (MyApplication.lastIndex == 0) {
            MerchCarCache.saveListCache(getActivity(), (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
        }
    }

    public void onRefresh() {
        updataMerchCar();
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground in this order: VIP status, cart reload from the
        // cache, receipt badge, then categories followed by banners.
        super.onResume();
        getVipState();
        onRefresh();
        showTipShouHuo();
        mGetInfos.getMerchCatLeveV6();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request 100 reloads the cart and categories only when RESULT_OK arrives
            // and a user is logged in.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    KLog.d("------+重新加载+");
                    if (UserUtils.getInstance().userIsLogin()) {
                        onRefresh();
                        mGetInfos.getMerchCatLeveV6();
                    }
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The scan result is expected to be JSON text containing "uid"; uid and
                        // isVip are read from it and passed, with the current discount field, to
                        // the amount dialog, whose callback places the on-site order.
                        String value = data.getStringExtra("vibStr");
                        Log.e(TAG, "onActivityResult: " + value);
                        if (value.contains("uid")) {
                            String shopId = GsonUtil.getString(value, "uid");
                            String vip = GsonUtil.getString(value, "isVip");
                            new HcgEditTextDialog(getContext(), shopId, discount, vip, new HcgEditTextDialog.HcgDialogListner() {
                                @Override
                                public void HcgDialogCallBack(String uid, String price, String discount) {
                                    createSiteOrder(uid, price, discount);
                                }
                            }).show();
                        } else {
                            ToastUtil.showToast(getContext(), "未识别二维码", 1000);
                        }
                    } catch (JSONException e) {
                        // A JSONException from reading the scanned text is only printed, and no
                        // dialog opens.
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

    private NewHomeBean mNewHomeBean;

    private void showTipShouHuo() {
        // Requested on every resume and unhide; the badge visibility follows each response.
        NetUtil.restAppHome(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                BaseResponse<NewHomeBean> object = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<NewHomeBean>>() {
                }.getType());
                mNewHomeBean = object.getData();
                // An express value of "0" hides the pending-receipt badge. Any other value is
                // shown as text, and the receipt prompt opens at most once per fragment instance
                // because shouhuoDialogShown only moves from 0 to 1.
                if (!"0".equals(mNewHomeBean.getExpress())) {
                    // 判断是否弹过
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

    String discount = "";

    /**
     * Reads restVip's canteenVipDiscount and stores it in discount when restVip is present. The
     * "vipDialog" preference becomes false when restVip is missing, the value is empty or it
     * equals "10", and true otherwise; for example "8.5" stores true.
     */
    private void isSettingCou() {
        NetUtil.HcgDiscount(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                HcgVipBean object = GsonUtil.Json2JavaType(json, new TypeToken<HcgVipBean>() {
                }.getType());
                if (object.getData().getRestVip() != null) {
                    discount = object.getData().getRestVip().getCanteenVipDiscount();
                }
                if (object.getData().getRestVip() == null
                        || TextUtil.isEmpty(object.getData().getRestVip().getCanteenVipDiscount())
                        || "10".equals(object.getData().getRestVip().getCanteenVipDiscount())) {
                    SharedPreferencesUtil.getInstance(mContext).put("vipDialog", false);
                } else {
                    SharedPreferencesUtil.getInstance(mContext).put("vipDialog", true);
                }
            }
        });
    }

    /**
     * Sends the scanned shop id, the entered price and the discount. A success shows the server's
     * msg, a failure shows its message, and a network error only closes the loading dialog.
     */
    private void createSiteOrder(String uid, String orderPrice, String vipDiscount) {
        SysAlertDialog.showLoadingDialog(mContext, "正在上传...");
        NetUtil.createSiteOrder(uid, orderPrice, vipDiscount, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                HcgVipBean object = GsonUtil.Json2JavaType(json, new TypeToken<HcgVipBean>() {
                }.getType());
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), object.getMsg(), 1000);
            }
        });
    }

    private void showShouhuoDialog() {
        // Confirming opens the order list with the same argument as the quick-shipping tile; the
        // cancel listener does nothing.
        new TextDialog(getContext(), "当前有待收货订单，是否去收货？(不收货可能会影响再次购买)", "去收货", v -> {
            MyOrderActivity.start(mContext, 1);
        }, "取消", v -> {
        }).show();
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    public void onAddClicklistener(View v, UnStandardMerch unStandardMerch) {
        MechDetailSetNumDialog mechDetailSetNumDialog = new MechDetailSetNumDialog(mContext, unStandardMerch,true);
        mechDetailSetNumDialog.SetSetNumListenerListener(this);
        mechDetailSetNumDialog.show();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch mUnStandardMerch) {
        MechDetailSetNumDialog mechDetailSetNumDialog = new MechDetailSetNumDialog(mContext, mUnStandardMerch,true);
        mechDetailSetNumDialog.SetSetNumListenerListener(this);
        mechDetailSetNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch unStandardMerch) {
        // Num and memo are written onto the same object that is posted next, so onEvent stores the
        // edited values.
        unStandardMerch.setNum(num);
        unStandardMerch.setMemo(memo);
        // The edited item reaches the cart only through this event, which onEvent appends when no
        // item with its id is in the cart. Calling selectedList.add here as well would add it twice.
        EventBus.getDefault().post(new EvenBusBean(1, unStandardMerch));

    }

    private void shoFreeVIPDialog() {

    }
}
