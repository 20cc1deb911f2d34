/*
 * Restaurant management screen. initView binds the header views, builds a popup menu whose items
 * either open a price-entry dialog or start an activity, and gives each tile in the layout a click
 * handler that starts its activity through GOTO. On every onResume the restaurant details are
 * fetched again through NetUtil.restDetail and written into the logo, name and description views.
 * This means the header is refreshed whenever the user comes back from one of the screens launched
 * here. A loading dialog is shown before the request, and all three callbacks cancel it.
 */
package com.lanrolor.base.outfood.frament;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.activity.FoodCaiPinActivity;
import com.lanrolor.base.outfood.activity.FoodGoodsActivity;
import com.lanrolor.base.outfood.activity.FoodMineActivity;
import com.lanrolor.base.outfood.activity.FoodOderRecordActivity;
import com.lanrolor.base.outfood.activity.FoodPriceActivity;
import com.lanrolor.base.outfood.activity.FoodRunActivity;
import com.lanrolor.base.outfood.activity.FoodSetupUpdateActivity;
import com.lanrolor.base.outfood.activity.FoodUserActivity;
import com.lanrolor.base.outfood.activity.TakeTypeActivity;
import com.lanrolor.base.outfood.bean.RestBean;
import com.lanrolor.base.outfood.holder.CenterMenuAdapter;
import com.lanrolor.base.outfood.utils.FromsEditTextDialog;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;

import okhttp3.Call;

public class FoodManageFragment extends BaseFragment {
    /**
     * This initializer runs when the fragment is constructed, before initView assigns powerMenu.
     * The listener only reads powerMenu when an item is clicked, so it relies on initView having
     * already run.
     */
    private OnMenuItemClickListener<String> onMenuItemClickListener = new OnMenuItemClickListener<String>() {
        @Override
        public void onItemClick(int position, String item) {
            // The menu is closed first so that it does not stay on top of the dialog or the
            // activity that is about to open.
            powerMenu.dismiss();
            // Any position other than 0 or 1 falls into the last branch, so the third item
            // (position 2) opens FoodGoodsActivity.
            if (position == 0) {
                //包装费设置
                FromsEditTextDialog dialog = new FromsEditTextDialog(mContext, "餐盒价格", "请输入单个餐盒价格", "", new FromsEditTextDialog.EditTextMsgListner() {
                    @Override
                    public void onEditTextMsgListner(String price) {
                    }
                });
                // Lets a tap outside the dialog close it without going through the entry callback.
                dialog.setDialogCanceledOnTouchOutside(true);
                dialog.show();
            } else if (position == 1) {
                //添加菜品
                GOTO.execute(mContext, FoodCaiPinActivity.class);
            } else {
                //添加商品
                GOTO.execute(mContext, FoodGoodsActivity.class);
            }
        }

    };
    /**
     * Null until initView builds it. Only the menu listener uses it, to dismiss the menu.
     */
    CustomPowerMenu powerMenu;
    ImageView food_manage_img;
    TextView food_manage_name;
    TextView mangage_jiajie;
    RelativeLayout rel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_manage;
    }

    @Override
    protected void initView(View mRootView) {
        setTitle("餐厅管理");

        rel = ((RelativeLayout) findViewById(R.id.rel_shangpin));

        food_manage_img = ((ImageView) findViewById(R.id.food_manage_img));
        mangage_jiajie = ((TextView) findViewById(R.id.mangage_jiajie));
        // These three views are filled from the restDetail response, so they must be bound before
        // the first onResume fetch writes to them.
        food_manage_name = ((TextView) findViewById(R.id.food_manage_name));

        // The order of these items must match the position checks in onMenuItemClickListener:
        // index 0, then 1, then anything else.
        powerMenu = new CustomPowerMenu.Builder<>(mContext, new CenterMenuAdapter())
                .addItem("包装费设置")
                .addItem("添加菜品")
                .addItem("添加套餐")
                .setAnimation(MenuAnimation.ELASTIC_CENTER)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.food_999)))
                .setDividerHeight(1)
                .setBackgroundColor(mContext.getResources().getColor(R.color.colorContent))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();

        // Must come after setContentView-style inflation because it looks views up with
        // findViewById, which is why it sits at the end of initView.
        setOnClick();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so changes made in FoodMineActivity or the
        // other launched screens show up as soon as the user returns.
        restDetail();
    }

    private void setOnClick() {
        //资金管理
        findViewById(R.id.rel_zijin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodPriceActivity.class);
            }
        });
        //配送设置
        findViewById(R.id.rel_peisong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodSetupUpdateActivity.class, false);

            }
        });
        //我的店铺
        findViewById(R.id.food_manage_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodMineActivity.class);
            }
        });
        //经营管理
        findViewById(R.id.rel_jingying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodRunActivity.class);
            }
        });
        //订单记录
        findViewById(R.id.rel_dingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodOderRecordActivity.class);
            }
        });
        //优惠券
        findViewById(R.id.rel_quan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodUserActivity.class);
            }
        });
        //添加商品
        findViewById(R.id.rel_shangpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, FoodGoodsActivity.class);
            }
        });
        //菜品管理
        findViewById(R.id.rel_caipin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "activity" = "manage" extra sets this entry apart from the popup-menu entry,
                // which starts FoodCaiPinActivity with no extra.
                GOTO.execute(mContext, FoodCaiPinActivity.class, new Intent().putExtra("activity", "manage"));
            }
        });
        findViewById(R.id.rel_fengnian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, TakeTypeActivity.class);
            }
        });

    }

    private void restDetail() {
        // Each of the three callbacks cancels this dialog, so whichever one fires takes down the
        // spinner.
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.restDetail(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // A transport-level error shows the exception message. onFailed below shows the
                // reason string passed to it. Both toasts last 1000.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // An anonymous TypeToken subclass keeps the generic BaseResponse<RestBean>
                    // type for Gson. Any exception from parsing or from reading the bean is caught
                    // below and only logged, so the views keep their previous text.
                    BaseResponse<RestBean> baseRespone = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<RestBean>>() {
                    }.getType());
                    RestBean bean = baseRespone.getData();
                    // If the logo fails to load, the image view shows the food_con color instead.
                    Glide.with(mContext).load(bean.getBrandLogo()).error(R.color.food_con).into(food_manage_img);
                    mangage_jiajie.setText("简介：" + bean.getDescript());
                    food_manage_name.setText(bean.getName());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String reason) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, reason, 1000);
            }
        });
    }
}
