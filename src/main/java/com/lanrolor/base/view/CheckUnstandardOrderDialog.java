/*
 * Confirmation dialog for a repeated order: it shows a product's name, unit price and start time,
 * lets the user edit how many orders to place and the time gap between them, and keeps running
 * totals. Totals are string products from BigDecimalUtil: order count times goodsNum gives the
 * item count, and that times price gives the amount. Picking the time is handed to the CheckTime
 * callback through the time view that submit later reads back. Submit checks the three fields,
 * passes them with the amount to the listener and dismisses; the context must be an Activity,
 * because setDialog sizes the window from it.
 */
package com.lanrolor.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.util.TextUtil;
import com.lanrolor.lib.R;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.ToastUtil;

public class CheckUnstandardOrderDialog extends Dialog {
    View mContentView;
    Context context;
    String time,orderNum,orderGag;
    String name;
    String goodsNum;
    String price;
    private Button btn_cancel, btn_submit;
    CheckTime checkTime;

    public interface CheckTime{
        void onCheckLinTime(TextView txt_time);
    }

    private CheckUnstandardorderListener listener;
    public interface CheckUnstandardorderListener {
        void onCheckUnstandardorderListener(String time  ,String orderNum,String orderGag,String all_money);
    }

    /**
     * All values arrive as strings; goodsNum and price must be numbers that BigDecimalUtil can
     * multiply.
     */
    public CheckUnstandardOrderDialog(Context context, String name, String goodsNum, String price, CheckTime checkTime, String time, String orderNum, String orderGag, CheckUnstandardorderListener
            callBack) {
        super(context, R.style.dialog);
        this.context = context;
        this.time=time;
        this.orderNum=orderNum;
        this.orderGag=orderGag;
        this.name=name;
        this.goodsNum=goodsNum;
        this.price=price;
        this.checkTime=checkTime;

        this.listener = callBack;
        // A context that implements the interface replaces the callBack argument.
        if (context instanceof CheckUnstandardorderListener) {
            listener = (CheckUnstandardorderListener) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_check_unstandard_order, null);
        setContentView(mContentView);
        // Touching outside does not close the dialog; only the two buttons do.
        this.setCanceledOnTouchOutside(false);
        findView();
        initData();
        setDialog(this);
    }
    private void findView() {
        TextView txt_name =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_name);
        TextView txt_price =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_price);
        LinearLayout lin_time =(LinearLayout)mContentView.findViewById(com.lanrolor.base.R.id.lin_time);
        TextView txt_time =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_time);
        EditText txt_all_order_num =(EditText)mContentView.findViewById(com.lanrolor.base.R.id.txt_all_order_num);
        EditText txt_time_gap =(EditText)mContentView.findViewById(com.lanrolor.base.R.id.txt_time_gap);
        TextView txt_all_money =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_all_money);
        TextView txt_all_num =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_all_num);

        // Added before the fields are filled, so setting orderNum below already fires it and the
        // totals show at once.
        txt_all_order_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num=s.toString();
                // An empty count is treated as one order for the preview only; submit still
                // rejects it.
                if (TextUtil.isEmpty(num)){
                    num="1";
                }
                // Example: count "3", goodsNum "2" and price "5.5" give 6 items and an amount of
                // 33.
                String all_num= BigDecimalUtil.multiply(num,goodsNum);
                txt_all_num.setText("商品总数："+all_num);
                String all_money=BigDecimalUtil.multiply(all_num,price);
                txt_all_money.setText("商品总价："+all_money+"元");
            }
        });

        txt_name.setText(name);
        txt_price.setText("¥"+price);
        txt_time.setText(time);
        txt_all_order_num.setText(orderNum);
        txt_time_gap.setText(orderGag);

        btn_cancel = (Button) mContentView.findViewById(com.lanrolor.base.R.id.btn_cancel);
        btn_submit = (Button) mContentView.findViewById(com.lanrolor.base.R.id.btn_submit);

        lin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Passes the time view itself, so whatever text the callback puts there is what
               // submit reads.
               checkTime.onCheckLinTime(txt_time);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time=txt_time.getText().toString();
                String orderNum=txt_all_order_num.getText().toString();
                String orderGap=txt_time_gap.getText().toString();
                // Checks run in the order time, count, gap; the first empty one shows a toast and
                // keeps the dialog open.
                if(TextUtil.isEmpty(time)){
                    ToastUtil.showToast(context,"请选择时间",Toast.LENGTH_LONG);
                    return;
                }
                if(TextUtil.isEmpty(orderNum)){
                    ToastUtil.showToast(context,"请输入订单总数",Toast.LENGTH_LONG);
                    return;
                }
                if(TextUtil.isEmpty(orderGap)){
                    ToastUtil.showToast(context,"请输入时间间隔",Toast.LENGTH_LONG);
                    return;
                }
                // Recomputed from the submitted count rather than read from the preview text.
                String all_num= BigDecimalUtil.multiply(orderNum,goodsNum);
                txt_all_num.setText("商品总数："+all_num);
                String all_money=BigDecimalUtil.multiply(all_num,price);

                // The raw order count and gap strings are passed, not the item total; the amount
                // is the only derived value.
                listener.onCheckUnstandardorderListener(time,orderNum,orderGap,all_money);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setDialog(Dialog dialog) {
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            Activity a = (Activity) context;
            Display d = a.getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Example: on a 1080-pixel-wide display the dialog is 864 pixels wide.
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            dialogWindow.setAttributes(p); // 设置生效
        }
    }

    private void initData() {
    }


}
