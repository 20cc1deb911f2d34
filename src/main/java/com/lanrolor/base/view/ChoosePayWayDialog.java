/*
 * Shows a payment-method dialog with an online option and a pay-on-delivery option plus a discount
 * label, and reports the user's choice to the host. The constructor stores the arguments and takes
 * a listener only when the given context implements ChoosePayWayListner. onCreate then inflates
 * the layout, binds the views and wires the buttons in that order, because initData uses the views
 * that findView looks up.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.utils.StringUtils;

public class ChoosePayWayDialog extends Dialog{

    TextView pay_offline;
    FrameLayout pay_online;

    String title,discount;
    TextView txt_discount;

    /**
     * Set only in the constructor, so a context that does not implement the interface leaves it
     * null and the buttons just close the dialog.
     */
    ChoosePayWayListner listener;

    public ChoosePayWayDialog(Context context, String title, String discount) {
        super(context, R.style.NormalDialogStyle);
        this.title = title;
        this.discount = discount;
        this.context = context;
        if (context instanceof ChoosePayWayListner){
            listener = (ChoosePayWayListner) context;
        }
    }

    private Context context;
    View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_way, null);
        setContentView(mContentView);
        findView(mContentView);
        initData();
    }

    private void findView(View view) {
        pay_offline = (TextView) view.findViewById(R.id.pay_offline);
        pay_online = (FrameLayout) view.findViewById(R.id.pay_online);
        txt_discount = (TextView) view.findViewById(R.id.txt_discount);
    }

    public void setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {//    true为可以点击，反之不可点击
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void initData() {
        // discount is parsed as a float and divided by ten: "85" gives 8.5, which becomes the
        // string "8.5", goes through removePointZero and gets "折" appended. A null discount throws
        // NullPointerException and a non-numeric one throws NumberFormatException.
        txt_discount.setText(StringUtils.removePointZero(Float.parseFloat(discount)/10+"")+"折");

        pay_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is notified, and both buttons pass
                // an empty merchId, so only the payWay text tells the two choices apart.
                ChoosePayWayDialog.this.dismiss();
                if (listener!=null)
                listener.onChoosePayWayListner("","线上支付");
            }
        });
        pay_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePayWayDialog.this.dismiss();
                if (listener!=null)
                listener.onChoosePayWayListner("","货到付款");

            }
        });
    }

    public interface ChoosePayWayListner {
        void onChoosePayWayListner(String merchId, String payWay);
    }

}
