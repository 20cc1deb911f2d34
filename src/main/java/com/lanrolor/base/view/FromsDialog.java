/*
 * Displays four amount strings, each prefixed with "¥", in a dialog whose only action is a button
 * that closes it. The constructor stores the strings. onCreate writes them into their views right
 * after findView resolves those views, since the view fields are null before that.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;

public class FromsDialog extends Dialog {
    View mContentView;
    TextView dialog_froms_wechat;
    TextView dialog_froms_alipay;
    TextView dialog_froms_balace;
    TextView dialog_froms_baitiao;
    Button mBtnSubmit;
    LinearLayout mLinParent;
    String wechat;
    String alipay;
    String balace;
    String baitiao;
    private Context context;

    /**
     * Note the parameter order: alipay comes before wechat, so callers must pass the values in
     * this order and not in the order of the fields.
     */
    public FromsDialog(Context context, String alipay, String wechat, String balace, String baitiao) {
        super(context, R.style.dialog);
        this.context = context;
        this.alipay = alipay;
        this.wechat = wechat;
        this.balace = balace;
        this.baitiao = baitiao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获得布局
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_froms, null);
        setContentView(mContentView);
        findView(mContentView);
        // Values are concatenated as given, with no number formatting, so "12.50" shows as
        // "¥12.50".
        dialog_froms_alipay.setText("¥" + alipay);
        dialog_froms_wechat.setText("¥" + wechat);
        dialog_froms_balace.setText("¥" + balace);
        dialog_froms_baitiao.setText("¥" + baitiao);
        // Runs after the texts are set; it only wires the button.
        initData();
    }

    /**
     * 找到id
     */
    private void findView(View contentView) {
        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        mLinParent = contentView.findViewById(R.id.lin_parent);
        dialog_froms_alipay = contentView.findViewById(R.id.dialog_froms_alipay);
        dialog_froms_wechat = contentView.findViewById(R.id.dialog_froms_wechat);
        dialog_froms_balace = contentView.findViewById(R.id.dialog_froms_balace);
        dialog_froms_baitiao = contentView.findViewById(R.id.dialog_froms_baitiao);
    }

    public void setDialogCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    private void initData() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the dialog; nothing is reported back to the caller.
                FromsDialog.this.dismiss();
            }
        });
    }

}
