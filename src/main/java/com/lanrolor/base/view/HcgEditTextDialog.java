/*
 * Collects an amount and, for VIP users, a discount, validates them, and passes both with the user
 * id to the listener given to the constructor. onCreate inflates the layout and resolves the
 * views, which also pre-fills the discount. It then shows or hides the discount row depending on
 * whether vip equals "1". The submit handler checks the fields in order and stops at the first
 * failure with a toast, leaving the dialog open. The callback is followed by dismiss.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrolor.base.R;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.ToastUtil;

public class HcgEditTextDialog extends Dialog {
    EditText dialog_hcg_price;
    EditText dialog_hcg_discount;
    Button mBtnCancel;
    Button mBtnSubmit;
    LinearLayout mLinParent, hcg_vip_lin;
    View mContentView;
    HcgDialogListner listener;
    String uid;
    String discount;
    String vip;
    private Context context;

    public interface HcgDialogListner {
        /**
         * uid is echoed back unchanged from the constructor; price and discount are the trimmed
         * texts of the two fields.
         */
        void HcgDialogCallBack(String uid, String price, String discount);
    }


    public HcgEditTextDialog(Context context, String uid, String discount, String vip, HcgDialogListner listener) {
        super(context, R.style.dialog);
        this.discount = discount;
        this.context = context;
        this.uid = uid;
        this.vip = vip;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获得布局
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hcg_edittext, null);
        setContentView(mContentView);
        findView(mContentView);
        // Only the exact string "1" counts as VIP. For any other value, the discount that findView
        // pre-filled is cleared and its row hidden.
        if (vip.equals("1")) {
            hcg_vip_lin.setVisibility(View.VISIBLE);
        } else {
            dialog_hcg_discount.setText("");
            hcg_vip_lin.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * 找到id
     */
    private void findView(View contentView) {
        dialog_hcg_price = contentView.findViewById(R.id.dialog_hcg_price);
        dialog_hcg_discount = contentView.findViewById(R.id.dialog_hcg_discount);
        // The discount is pre-filled here, before onCreate decides visibility, which is why the
        // non-VIP branch has to clear it again.
        dialog_hcg_discount.setText(discount);
        mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        hcg_vip_lin = contentView.findViewById(R.id.hcg_vip_lin);
        mLinParent = contentView.findViewById(R.id.lin_parent);
    }

    public void setDialogCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);

    }

    private void initData() {
        // Asks for the soft keyboard to be shown when the window gains focus, so the user can type
        // the amount straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An amount of spaces only trims to "" and is rejected like an empty field.
                if (TextUtils.isEmpty(dialog_hcg_price.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入金额", 1000);
                    return;
                }
                // An empty discount is rejected only for VIP users, whose discount row is the one
                // left visible.
                if (TextUtils.isEmpty(dialog_hcg_discount.getText().toString().trim()) && vip.equals("1")) {
                    ToastUtil.showToast(context, "请输入折扣", 1000);
                    return;
                }
                // The discount is rejected with a toast when the value that BigDecimalUtil.sub
                // returns for the discount and "10", parsed as a double, is above zero.
                if (Double.valueOf(BigDecimalUtil.sub(dialog_hcg_discount.getText().toString().trim(), "10")) > 0) {
                    ToastUtil.showToast(context, "折扣需要在0-10之间", 1000);
                    return;
                }
                if (listener != null) {
                    listener.HcgDialogCallBack(uid, dialog_hcg_price.getText().toString().trim(), dialog_hcg_discount.getText().toString().trim());
                }
                // Closes the dialog after the callback, including when no listener was passed.
                dismiss();
            }
        });
    }
}
