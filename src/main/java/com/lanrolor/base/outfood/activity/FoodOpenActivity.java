/*
 * Shows the entry screen for a feature whose data comes from a FoodOpenBean passed in the intent
 * under "foodopenbean". It shows two point values and hides the VIP entry when vipStatus is set.
 * It also loads an agreement title with NetUtil.clause("takeout_rest"). The main button opens
 * FoodSetupActivity only when the bean is both qualified and VIP; otherwise it shows a message.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.WebActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.FoodOpenBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

/**
 * 开通
 */

public class FoodOpenActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_open;
    }

    @Override
    protected void initView(View view) {
        setTitle("外卖系统");
        food_mian_me1 = (TextView) findViewById(R.id.food_mian_me1);
        food_mian_me2 = (TextView) findViewById(R.id.food_mian_me2);
        food_open_guize = (TextView) findViewById(R.id.food_open_guize);
        food_mian_xieyi = (TextView) findViewById(R.id.food_mian_xieyi);
        food_open_lin = (LinearLayout) findViewById(R.id.food_open_lin);
        // The bean is required: a missing extra makes the following line throw a
        // NullPointerException.
        foodOpenBean = (FoodOpenBean) getIntent().getSerializableExtra("foodopenbean");
        if (foodOpenBean.isVipStatus()) {
            food_open_lin.setVisibility(View.GONE);
        } else {
            food_open_lin.setVisibility(View.VISIBLE);
        }
        // Joining with "" turns the values into text before they are shown.
        food_mian_me1.setText("" + foodOpenBean.getPoints());
        food_mian_me2.setText("" + foodOpenBean.getMonthPoints());
        //开通协议
        clause();
        setOnClick();
    }

    private void setOnClick() {
        food_mian_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page with the same "takeout_rest" code that clause uses to
                // fetch its title.
                GOTO.execute((Activity) mContext, WebActivity.class, new Intent().putExtra("code", "takeout_rest"));
            }
        });
        findViewById(R.id.food_mian_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags must hold; a VIP who is not qualified is refused too.
                if (foodOpenBean.isQualify() && foodOpenBean.isVipStatus()) {
                    GOTO.execute((Activity) mContext, FoodSetupActivity.class, true);
                } else {
                    // The refusal is shown through the loading dialog, with the message as its
                    // text.
                    SysAlertDialog.showLoadingDialog(mContext, "你暂时没有开通资格，请查看开通规则");
                }

            }
        });
        food_open_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, VipWebActivity.class);
            }
        });

    }

    /**
     * 获取开通规则标题并显示
     */
    private void clause() {
        // The error and failure paths only show a toast, while a response first closes any loading
        // dialog.
        NetUtil.clause("takeout_rest", new NetCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                ToastUtil.showToast(mContext, exception.getMessage(), 1000);
            }

            @Override
            public void onFailed(String failInfo) {
                ToastUtil.showToast(mContext, failInfo, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    java.lang.reflect.Type type = new TypeToken<BaseResponse<VipBean>>() {
                    }.getType();
                    BaseResponse<VipBean> res = GsonUtil.Json2JavaType(response, type);
                    // The rules label shows only the title of the returned VipBean.
                    food_open_guize.setText(res.getData().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    LinearLayout food_open_lin;
    TextView food_mian_me1, food_mian_me2, food_open_guize, food_mian_xieyi;
    FoodOpenBean foodOpenBean;

    @Override
    public String getSimpleName() {
        // Returns null instead of a name.
        return null;
    }
}
