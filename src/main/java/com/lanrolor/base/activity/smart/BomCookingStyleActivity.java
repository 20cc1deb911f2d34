/*
 * Smart-purchase settings screen: it loads the list of cooking styles and the restaurant's current
 * style, then lets the user change the style, the sort rule and the day count before opening the
 * shopping cart. initHttpData sets up GetNewInfos with one callback that tells replies apart by
 * tag. The request chain runs bomCookingStyle, then restCookingStyle, and a save sends
 * restCookingStyleUpd. The loading dialog opened before each request is closed in every callback
 * branch.
 */
package com.lanrolor.base.activity.smart;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.smart.BomCookingStyleBean;
import com.lanrolor.base.bean.smart.RestCookingStyle;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.LBHUtils;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.wheel.WheelDialog;
import com.lanrolor.ui.MyRadioGroup;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BomCookingStyleActivity extends BaseActivity{

    public static final String TAG = "BomCookingStyleActivity";
    TextView mTvBomStyle;
    EditText mEtBomDay;
    TextView mTvBuyAgain;


    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;  //网络请求
    private String bomStyle = "";
    /**
     * The order must match the children of rg_rule: index 0 is "price", 1 is "sold" and 2 is
     * "express".
     */
    private String[] ruleArr = {"price", "sold", "express"};
    private String priority = ruleArr[0];
    /**
     * Default day count; it matches the text put into mEtBomDay in initView.
     */
    private String day = "7";

    // 分类菜系
    private List<BomCookingStyleBean> mCatLevelList = new ArrayList<>();  //分类 菜系
    /**
     * An empty bean until the style list arrives; it then becomes the list's first entry and is
     * the dialog's initial selection.
     */
    private BomCookingStyleBean mCurrentSort = new BomCookingStyleBean();


    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,BomCookingStyleActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_purchase;
    }

    @Override
    protected void initView(View view){
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);

        mTvBomStyle = ButterKnife.findById(this,R.id.tv_BomCookingStyle);
        SysAlertDialog.showLoadingDialog(this,"数据加载中...");
        // This must run before getBomCookingStyle, because it creates mGetInfos.
        initHttpData();
        setTitle(getString(R.string.smart_purchase));

        if (UserUtils.getInstance().userIsLogin()){
            mGetInfos.getBomCookingStyle();  //获取采购风格
        }

        MyRadioGroup radioRule = ButterKnife.findById(this, R.id.rg_rule);
        radioRule.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button's position picks the rule; checking the third child sets priority
            // to "express".
            priority = ruleArr[group.indexOfChild(findViewById(checkedId))];
        });


        mEtBomDay = ButterKnife.findById(this,R.id.et_bom_day);
        mEtBomDay.setText("7");
        mEtBomDay.setSelection(mEtBomDay.getText().length());



        mTvBuyAgain = ButterKnife.findById(this,R.id.tv_buy_again);

        String text = getStr(R.string.history_buy_again);
        // Only the part from the first "再" to the end of the string is colored and clickable, and
        // that span opens BuyAgainActivity with "再次购买".
        SpannableString ss = LBHUtils.getColorString(
                text,
                text.indexOf("再"),
                text.length(),
                getColors(R.color.colorPrimary),
                v -> BuyAgainActivity.start(BomCookingStyleActivity.this, "再次购买")
        );
        // LinkMovementMethod is needed for the span's click to fire.
        mTvBuyAgain.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBuyAgain.setText(ss);

        // A click on the TextView itself opens the same screen with "历史交易" instead.
        mTvBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyAgainActivity.start(BomCookingStyleActivity.this, "历史交易");
            }
        });
        ButterKnife.findById(this, R.id.tv_buyed).setOnClickListener(v -> BuyedActivity.start(BomCookingStyleActivity.this));

    }

    public void onSubmitBomOrder(View view){
        //提交采购单
        day = getStr(mEtBomDay);
        ShoppingCarActivity.start(this,day,priority,"shoppgingagain");
    }

    public void onSelectTimeClick(View view){
        //智能采购菜系选择
        WheelDialog.showAlertSortDialog(this, "选择菜系", mCatLevelList, mCurrentSort, "确定",
                (dialog, which, data) -> {

                    //提交数据
                    SysAlertDialog.showLoadingDialog(this,"数据提交中");
                    mTvBomStyle.setText(data.getName()+"/"+data.getSubName());
                    mGetInfos.setRestCookingStyleUpd(data.getSubId());
                }, "取消", null, true);
    }



    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {


                @Override
                public void onSuccess(String tag, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Once the style list is stored, the current style is fetched, so the label is
                    // only set after the options exist.
                    if ("bomCookingStyle".equals(tag)){
                        mCatLevelList = (List<BomCookingStyleBean>)object;
                        if (mCatLevelList != null && !mCatLevelList.isEmpty())
                            mCurrentSort = mCatLevelList.get(0);
                        mGetInfos.getRestCookingStyle();
                    }else if ("restCookingStyle".equals(tag)){
                        // A null reply means no style is set yet, so a "tap to choose" prompt is
                        // shown.
                        if (object == null) {
                            mTvBomStyle.setText("点击选择");
                            return;
                        }
                        mTvBomStyle.setText(((RestCookingStyle) object).getName());
                    }else if ("restCookingStyleUpd".equals(tag)){
                        toast("保存成功!");

                    }
                }

                @Override
                public void onFailure(String tag, Object object) {
                    // Failures and errors close the dialog and show object.toString() as a toast.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }

                @Override
                public void onError(String tag, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }



            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }

        mGetInfos.initlize(BomCookingStyleActivity.this,
                httpRequestCallback);


    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("------","back");
        // Only request code 100 with RESULT_OK and non-null data does anything: a logged-out user
        // closes the screen, otherwise the style list is loaded again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        return;
                    }
                    if (!UserUtils.getInstance().userIsLogin()){
                        finish();
                        return;
                    }
                    mGetInfos.getBomCookingStyle();  //获取采购风格

                default:
                    break;

            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
