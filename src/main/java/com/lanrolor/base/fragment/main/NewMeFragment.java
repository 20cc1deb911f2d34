/*
 * A "me" screen fragment that shows the signed-in user's account summary and links out to orders,
 * balance, coupons, comments and other personal pages. initView first looks up every view and
 * wires its click handlers, then sizes the header from the status bar height and fades a colour
 * layer in as the page scrolls. Each time the fragment resumes or becomes visible again, it runs
 * three refreshes. refreshUserInfo sets the avatar or the logged-out placeholders at once.
 * getVipState and waitNum send network requests whose callbacks later fill in the membership
 * button, counters, badges and labels. waitNum also keeps the parsed response in personalData,
 * which the header click hands to the profile page.
 */
package com.lanrolor.base.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.BalanceRecordActivity;
import com.lanrolor.base.activity.FromsActivity;
import com.lanrolor.base.activity.baitiao.BaiTiaoActivity;
import com.lanrolor.base.activity.coupon.MyCouponActivity;
import com.lanrolor.base.activity.event.GroupOrderListActivity;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.activity.personal.CommentListActivity;
import com.lanrolor.base.activity.personal.MsgNewActivity;
import com.lanrolor.base.activity.personal.PersonalInfoActivity;
import com.lanrolor.base.activity.personal.RbacActivity;
import com.lanrolor.base.activity.personal.ToBeCommetActivity;
import com.lanrolor.base.activity.personal.collect.FootmarkListActivity;
import com.lanrolor.base.activity.smart.BuyAgainActivity;
import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.pay.PersonalCenterDataBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.CircleImageView;
import com.lanrolor.views.MyScrollView;

import okhttp3.Call;

/**
 * Most fields below are plain view references filled by findview. txt_bhb_money and mTxtBhbMoney
 * are both looked up from R.id.txt_bhb_money, so they point to the same view.
 */
public class NewMeFragment extends BaseFragment {

    TextView txt_order_status1_num;
    TextView txt_order_status2_num;
    TextView txt_order_status3_num;
    TextView txt_order_status4_num;
    TextView txt_order_status5_num;
    TextView txt_bhb_money;
    TextView txt_integral;
    TextView txt_consumption;
    TextView txt_balance;
    TextView txt_save;
    TextView txt_vip_name;
    TextView txt_phone;
    TextView txt_wait_comment_num;
    TextView tv_right_num;
    TextView txt_baitiao_status;
    RelativeLayout rel_top;
    View statusBar1;

    LinearLayout mTopbarContainer;
    MyScrollView mScorllView;
    View mViewColorChange;
    TextView mImgSetting;
    TextView mImgMsg;
    TextView mTvNumHint;
    RelativeLayout mTitle;
    CircleImageView mHead;
    TextView mTxtName;
    TextView mTxtBhbMoney;
    RelativeLayout rl_balance_record;
    TextView mine_vip_btn;

    private int statusBarHeight;

    /**
     * Must run before initMeView and before any refresh, because those read the fields assigned
     * here; a missing id leaves its field null and the later setText or setOnClickListener on it
     * throws.
     */
    private void findview(View view) {
        txt_order_status1_num = view.findViewById(R.id.txt_order_status1_num);
        txt_order_status2_num = view.findViewById(R.id.txt_order_status2_num);
        txt_order_status3_num = view.findViewById(R.id.txt_order_status3_num);
        txt_order_status4_num = view.findViewById(R.id.txt_order_status4_num);
        txt_order_status5_num = view.findViewById(R.id.txt_order_status5_num);
        txt_bhb_money = view.findViewById(R.id.txt_bhb_money);
        txt_integral = view.findViewById(R.id.txt_integral);
        txt_consumption = view.findViewById(R.id.txt_consumption);
        txt_balance = view.findViewById(R.id.txt_balance);
        txt_save = view.findViewById(R.id.txt_save);
        txt_vip_name = view.findViewById(R.id.txt_vip_name);
        txt_phone = view.findViewById(R.id.txt_phone);
        txt_wait_comment_num = view.findViewById(R.id.txt_wait_comment_num);
        tv_right_num = view.findViewById(R.id.tv_right_num);
        txt_baitiao_status = view.findViewById(R.id.txt_baitiao_status);
        rel_top = view.findViewById(R.id.rel_top);
        statusBar1 = view.findViewById(R.id.statusbar1);

        mHead = view.findViewById(R.id.head);
        mTxtName = view.findViewById(R.id.txt_name);
        mTxtBhbMoney = view.findViewById(R.id.txt_bhb_money);
        mine_vip_btn = view.findViewById(R.id.mine_vip_btn);

        mScorllView = view.findViewById(R.id.scorllView);
        mViewColorChange = view.findViewById(R.id.view_color_change);
        mImgSetting = view.findViewById(R.id.img_setting);
        mImgMsg = view.findViewById(R.id.img_msg);
        mTvNumHint = view.findViewById(R.id.tv_num_hint);
        mTitle = view.findViewById(R.id.title);
        mTopbarContainer = view.findViewById(R.id.topbarContainer);
        rl_balance_record = view.findViewById(R.id.rl_balance_record);

        // The settings screen is started by class name string rather than by class literal, so the
        // name must match an activity declared in the manifest, otherwise startActivity throws
        // ActivityNotFoundException.
        view.findViewById(R.id.img_setting).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.activity.SettingActivity");
            startActivity(intent);
        });
        view.findViewById(R.id.img_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgNewActivity.start(context);
            }
        });

        // Dispatches on the exact label text that waitNum writes for the credit-line status, so
        // the three literals here must be kept identical to the ones set there. If the label still
        // holds its layout text, or waitNum never matched a status, none of the branches runs and
        // the click does nothing.
        view.findViewById(R.id.reL_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("白条服务".equals(txt_baitiao_status.getText().toString())) {//   白条服务
                    // The "pass" and "none" arguments repeat the lousStatus values that produced
                    // the matching label in waitNum.
                    BaiTiaoActivity.start(getActivity(), "pass");
                } else if ("白条服务(审核中...)".equals(txt_baitiao_status.getText().toString())) {//   白条服务(审核中...)
                    toast("申请核审中。。。");
                } else if ("白条服务(未开通)".equals(txt_baitiao_status.getText().toString())) {//   白条服务(未开通)
                    BaiTiaoActivity.start(getActivity(), "none");
                }
            }
        });
        view.findViewById(R.id.rel_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute(mContext, FromsActivity.class);
            }
        });
        //		余额
        view.findViewById(R.id.reL_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, BalanceRecordActivity.class));
            }
        });
        //		足迹
        view.findViewById(R.id.reL_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FootmarkListActivity.start(getActivity(), "我的足迹");
            }
        });
        //        优惠券
        view.findViewById(R.id.reL_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCouponActivity.start(getActivity());
            }
        });
        //        历史交易
        view.findViewById(R.id.reL_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyAgainActivity.start(getActivity(), "历史交易");
            }
        });
        //        待评价
        view.findViewById(R.id.reL_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToBeCommetActivity.start(getActivity(), "待评价");
            }
        });
        //        我的评价
        view.findViewById(R.id.reL_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentListActivity.start(getActivity(), "我的评价");
            }
        });
        // No inline label here, unlike its neighbours; it opens RbacActivity with no extra
        // argument.
        view.findViewById(R.id.reL_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RbacActivity.start(getActivity());
            }
        });
        //        关于我们
        view.findViewById(R.id.reL_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebsiteActivity.start(mContext, "关于我们", "http://shop.example/wap/doc/aboutus.jsp?idCode=hcdog");
            }
        });
        rl_balance_record.setOnClickListener(v -> {
            startActivity(new Intent(mContext, BalanceRecordActivity.class));
        });
        // Each order row passes its own index to MyOrderActivity, and the mapping is not in row
        // order: row 2 passes 3, row 3 passes 0, row 4 passes 1 and row 1 passes 2. Keep these in
        // step with the badges waitNum places on the same rows (row 2 shows waitPay, row 3 accept,
        // row 4 express).
        findViewById(R.id.rel_order_status2).setOnClickListener(v -> {
            MyOrderActivity.start(mContext, 3);
        });
        findViewById(R.id.rel_order_status3).setOnClickListener(v -> {
            MyOrderActivity.start(mContext, 0);
        });
        findViewById(R.id.rel_order_status4).setOnClickListener(v -> {
            MyOrderActivity.start(mContext, 1);
        });
        findViewById(R.id.rel_order_status1).setOnClickListener(v -> {
            MyOrderActivity.start(mContext, 2);
        });
        // Row 5 leaves the regular order list and opens the group order list; its badge is the
        // groupOrder count.
        findViewById(R.id.rel_order_status5).setOnClickListener(v -> {
            //团购订单
            GroupOrderListActivity.start(mContext);
        });
    }

    /**
     * Asks the server for the membership card status and sets both the button text and its click
     * target from it. On error or failure it only closes the loading dialog and shows a toast, so
     * the button keeps whatever text and listener it had before.
     */
    private void getVipState() {
        NetUtil.memberCardStatus(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), errorMsg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    BaseResponse<VipOperationBean> data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    // A response with no data object gives a null status, which falls to the final
                    // else below and is treated the same as "save".
                    final String status = data.getData() == null ? null : data.getData().getStatus();
                    // "save" and any unrecognised status show the open-membership text. "open" and
                    // "out" both show the member-centre text.
                    if ("save".equals(status)) {
                        mine_vip_btn.setText("立即开通");
                    } else if ("open".equals(status)) {
                        mine_vip_btn.setText("会员中心");
                    } else if ("out".equals(status)) {
                        mine_vip_btn.setText("会员中心");
                    } else {
                        mine_vip_btn.setText("立即开通");
                    }

                    // The listener is installed only after a response has been parsed, so before
                    // the first successful reply this method has put no listener on the button.
                    // Each later response replaces the listener with one that holds the newly
                    // captured status.
                    view.findViewById(R.id.mine_vip_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only "save" goes to the web sign-up page; every other status,
                            // including null, goes to the membership detail page.
                            if ("save".equals(status)) {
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
     * Loads the personal-centre summary and spreads it over the money fields, order badges,
     * credit-line label, phone, company name and level name.
     */
    private void waitNum() {
        NetUtil.restPersonCenterV2(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), errorMsg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<PersonalCenterDataBean>>() {
                    }.getType());
                    // Stores the parsed data for the header click in initView. If getData returns
                    // null, the next line throws and the catch below skips all the updates.
                    personalData = (PersonalCenterDataBean) baseResponse.getData();
                    // The updates run in order with no rollback, so an exception thrown partway
                    // leaves the earlier views updated and the later ones untouched.
                    txt_bhb_money.setText(personalData.getBhbDeposit());
                    txt_integral.setText(personalData.getPoints());
                    // Consumption, balance and savings go through DataUtils.getMoneyByMi before
                    // display; the deposit and points fields are shown as received.
                    txt_consumption.setText(DataUtils.getMoneyByMi(personalData.getPayTotal()));
                    txt_balance.setText(DataUtils.getMoneyByMi(personalData.getBalance()));
                    txt_save.setText(DataUtils.getMoneyByMi(personalData.getDisCount()));
                    // Badge rule, repeated for each counter below: a badge is hidden when the
                    // value is empty or exactly "0", and otherwise shown with the raw string.
                    // Because the comparison is on text, "00" or " 0" would still be displayed.
                    if (TextUtils.isEmpty(personalData.getWaitPay()) || "0".equals(personalData.getWaitPay())) {
                        txt_order_status2_num.setVisibility(View.GONE);
                    } else {
                        txt_order_status2_num.setVisibility(View.VISIBLE);
                        txt_order_status2_num.setText(personalData.getWaitPay());
                    }
                    if (TextUtils.isEmpty(personalData.getAccept()) || "0".equals(personalData.getAccept())) {
                        txt_order_status3_num.setVisibility(View.GONE);
                    } else {
                        txt_order_status3_num.setVisibility(View.VISIBLE);
                        txt_order_status3_num.setText(personalData.getAccept());
                    }
                    if (TextUtils.isEmpty(personalData.getExpress()) || "0".equals(personalData.getExpress())) {
                        txt_order_status4_num.setVisibility(View.GONE);
                    } else {
                        txt_order_status4_num.setVisibility(View.VISIBLE);
                        txt_order_status4_num.setText(personalData.getExpress());
                    }
                    if (TextUtils.isEmpty(personalData.getGroupOrder()) || "0".equals(personalData.getGroupOrder())) {
                        txt_order_status5_num.setVisibility(View.GONE);
                    } else {
                        txt_order_status5_num.setVisibility(View.VISIBLE);
                        txt_order_status5_num.setText(personalData.getGroupOrder());
                    }

                    if (TextUtils.isEmpty(personalData.getRated()) || "0".equals(personalData.getRated())) {
                        txt_wait_comment_num.setVisibility(View.GONE);
                    } else {
                        txt_wait_comment_num.setVisibility(View.VISIBLE);
                        txt_wait_comment_num.setText(personalData.getRated());
                    }
                    if (TextUtils.isEmpty(personalData.getMsg()) || "0".equals(personalData.getMsg())) {
                        tv_right_num.setVisibility(View.GONE);
                    } else {
                        tv_right_num.setVisibility(View.VISIBLE);
                        tv_right_num.setText(personalData.getMsg());
                    }

                    //白条状态 pass 通过、submit 审核中、none 未开通
                    if ("pass".equals(personalData.getLousStatus())) {
                        txt_baitiao_status.setText("白条服务");
                    } else if ("submit".equals(personalData.getLousStatus())) {
                        txt_baitiao_status.setText("白条服务(审核中...)");
                    } else if ("none".equals(personalData.getLousStatus())) {
                        txt_baitiao_status.setText("白条服务(未开通)");
                    }
                    // This masks the middle four of eleven consecutive digits, e.g. "13812345678"
                    // becomes "138****5678". A null realCd leaves the phone text as it was, and
                    // the name and level updates that follow still run.
                    if (personalData.getRealCd() != null) {
                        // The text set here replaces the logged-out placeholder that
                        // refreshUserInfo may have written; the header click compares against that
                        // placeholder to decide between the login flow and the profile page.
                        txt_phone.setText(personalData.getRealCd().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    }

                    // The empty check goes through TextUtil.isEmpty, and an empty company name
                    // shows a dash placeholder with a leading space.
                    if (TextUtil.isEmpty(personalData.getCompanyName())) {
                        mTxtName.setText(" --");
                    } else {
                        mTxtName.setText(personalData.getCompanyName());
                    }
                    // Levels are compared as strings: "1" through "4" each map to their own tier
                    // name, and anything else, including null, shows "--".
                    if ("1".equals(personalData.getLevel())) {
                        txt_vip_name.setText("百合花");
                    } else if ("2".equals(personalData.getLevel())) {
                        txt_vip_name.setText("银百合");
                    } else if ("3".equals(personalData.getLevel())) {
                        txt_vip_name.setText("金百合");
                    } else if ("4".equals(personalData.getLevel())) {
                        txt_vip_name.setText("钻百合");
                    } else {
                        txt_vip_name.setText("--");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null; the class supplies no simple name to BaseFragment.
     */
    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Fits the header under a translucent status bar and sets up the fade-in colour layer; it
     * relies on findview having run.
     */
    private void initMeView() {

        // getStatusBarHeight returns 0 when the system dimension is not found, so on such devices
        // every offset below reduces to the fixed 50dp.
        statusBarHeight = getStatusBarHeight();

        mViewColorChange.setAlpha(0);
        ViewGroup.LayoutParams layoutParams1 = statusBar1.getLayoutParams();
        layoutParams1.height = statusBarHeight;
        statusBar1.setLayoutParams(layoutParams1);

        // This cast requires rel_top to sit inside a LinearLayout; a different parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rel_top.getLayoutParams();
        // Pushes the header down by the status bar height plus 50dp, the same height given to the
        // colour layer below, so the header content starts under the bar and the colour layer
        // covers that space.
        layoutParams.setMargins(0, statusBarHeight + DisplayUtil.dip2px(getActivity(), 50), 0, 0);
        rel_top.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mViewColorChange.getLayoutParams();
        layoutParams2.height = statusBarHeight + DisplayUtil.dip2px(getActivity(), 50);
        mViewColorChange.setLayoutParams(layoutParams2);
        // Alpha ramps up linearly with scroll offset until the header has scrolled past the title,
        // then stays at 1. Example: with rel_top 600px, title 150px and status bar 75px, the ramp
        // runs while top is below 450, the divisor is 600 - 75 - 150 = 375, and top 150 gives
        // alpha 0.4.
        mScorllView.setOnScrollListener((left, top, oldLeft, oldTop) -> {
            if (top < rel_top.getHeight() - mTitle.getHeight()) {
                mViewColorChange.setAlpha((float) top / (float) (rel_top.getHeight() - statusBarHeight - mTitle.getHeight()));
            } else {
                mViewColorChange.setAlpha(1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_me;
    }


    /**
     * findview must come before initMeView and before the rel_top listener, because both use the
     * fields it assigns.
     */
    @Override
    protected void initView(View view) {

        findview(view);

        initMeView();

        rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder compared here is the one refreshUserInfo writes when no user is
                // logged in. The profile page receives personalData, which is still null if
                // waitNum has not yet parsed a response.
                if ("未登录".equals(txt_phone.getText().toString().trim())) {
                    UserUtils.getInstance().userIsLogin(getActivity());
                } else {
                    PersonalInfoActivity.start(context, personalData);
                }
            }
        });
    }

    /**
     * Written only by waitNum's response callback and read only by the header click; it starts out
     * null.
     */
    private PersonalCenterDataBean personalData;

    /**
     * The three refreshes run again on every resume. Their network replies arrive asynchronously,
     * so the order in which the views get updated is not fixed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getVipState();
       refreshUserInfo();
        waitNum();
    }

    /**
     * When logged in, only the avatar is loaded here, with the default head image used on load
     * error; the name and phone are left to waitNum. When logged out, the placeholders written
     * here are what the header click checks.
     */
    private void refreshUserInfo() {
        if (UserUtils.getInstance().userIsLogin(getActivity())) {
            Glide.with(getContext()).load(UserUtils.getInstance().getUserHeadUrl()).error(R.drawable.head_img_def).into(mHead);
        } else {
            mTxtName.setText("未登录");
            txt_phone.setText("未登录");
            mHead.setImageResource(R.drawable.head_img_def);
        }
    }

    /**
     * ButterKnife binds against the view the base class inflates, and onDestroyView unbinds it so
     * the binding does not outlive that view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, inflate);
        return inflate;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Showing or hiding a fragment through a transaction does not call onResume, so becoming
     * visible again triggers the same three refreshes here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getVipState();
            refreshUserInfo();
            waitNum();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when
     * the name does not exist, and the method then returns 0 instead of reading a size.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
