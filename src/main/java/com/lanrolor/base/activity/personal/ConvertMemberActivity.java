/*
 * Lets the user exchange member points for the amount entered in ed_bhb, capped at one unit per
 * 100 points. initView first calls initHttpData, which connects one callback to GetNewInfos, and
 * then requests the point balance. The "memberPoints" reply sets the cap in bhbConvert, the
 * balance text and the input hint. The submit button checks the entry with checkInput and sends it
 * through doMemberPointsExchageBHB; the "memberPointsExchageBHB" success reply shows a toast and
 * closes the screen.
 */
package com.lanrolor.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.MemberPointBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.SysAlertDialog;

import java.util.regex.Pattern;

/**
 * 类描述：百合币兑换
 */
public class ConvertMemberActivity extends BaseActivity {


    TextView txt_left_member;
    TextView txt_conver_bhb;
    EditText ed_bhb;
    private GetNewInfos mGetInfos;
    /**
     * Upper limit for checkInput; it stays 0 until the "memberPoints" reply arrives, so every
     * entry is rejected before then.
     */
    private int bhbConvert;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConvertMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_member;
    }

    @Override
    protected void initView(View view) {


        // Must run before the request below, otherwise mGetInfos is still null and no balance is
        // fetched.
        initHttpData();

        setTitle("百合币兑换");
        txt_left_member = (TextView) findViewById(R.id.txt_left_member);
        txt_conver_bhb = (TextView) findViewById(R.id.txt_conver_bhb);
        ed_bhb = (EditText) findViewById(R.id.ed_bhb);
        if (mGetInfos != null) {
            mGetInfos.getMemberPoints();
        }

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is sent as the raw text, so the string that passed checkInput is
                // exactly what the request receives.
                if (checkInput() && mGetInfos != null) {
                    mGetInfos.doMemberPointsExchageBHB(ed_bhb.getText().toString());
                }

            }
        });
    }

    /**
     * 非法输入
     *
     * @return flag
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(this.ed_bhb.getText().toString())) {
            toast("不能为空！");
            return false;
        }
        int amount;
        try {
            amount = Integer.parseInt(this.ed_bhb.getText().toString());
        } catch (NumberFormatException e) {
            toast("输入有误！");
            ed_bhb.setText("");
            return false;
        }
        // The checks run in order: empty, parseable, within the cap, and then the pattern. For
        // example "007" parses to 7 and passes a cap of 7, but then fails the pattern. "-3" also
        // passes the cap and then fails the pattern. Text too large for an int fails at parseInt.
        if (amount > bhbConvert) {
            toast("输入有误！");
            ed_bhb.setText("");
            return false;
        }
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        if (!pattern.matcher(ed_bhb.getText().toString()).matches()) {
            toast("不能0开头数字");
            ed_bhb.setText("");
            return false;
        }
        return true;
    }

    private OnHttpRequestCallback httpRequestCallback;


    private void initHttpData() {

        if (this.httpRequestCallback == null) {
            this.httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String tag, Object value) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (tag.equals("memberPoints")) {
                        MemberPointBean bean = (MemberPointBean) value;

                        // Integer division drops the remainder, so 250 points give a cap of 2 and
                        // 99 points give 0.
                        bhbConvert = Integer.parseInt(bean.getPoints()) / 100;

                        txt_left_member.setText(bean.getPoints());

                        txt_conver_bhb.setText(bhbConvert + "百合币");


                        ed_bhb.setHint("本次可兑换" + bhbConvert + "百合币");

                    } else if (tag.equals("memberPointsExchageBHB")) {
                        toast("兑换成功！");
                        finish();
                    }
                }

                @Override
                public void onFailure(String tag, Object value) {
                    SysAlertDialog.cancelLoadingDialog();

                }

                @Override
                public void onError(String tag, Object value) {
                    SysAlertDialog.cancelLoadingDialog();

                }
            };
        }


        if (this.mGetInfos == null) {
            this.mGetInfos = new GetNewInfos();
        }
        // initlize runs on every call, even when the callback and the GetNewInfos object are
        // reused.
        this.mGetInfos.initlize(this, this.httpRequestCallback);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
