/*
 * Binds a list of presale orders to RecyclerView rows. Each row shows the company, order number,
 * creation time, optional delivery date, payment method and price figures, and gets three click
 * handlers. A tap on the phone area opens a dialog that hands the number to the dialer. A tap on
 * the row opens the detail screen. The date link, shown only on the first row, opens a date picker
 * whose choice goes to UpdateTime, which calls NetUtil.modifyDeliveryTime and posts event 126 on
 * EventBus when the server answers SUCCESS.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.Order3DetailActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.order.Order3ListBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CustomDatePickerDiaglog;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 预售订单
 */
public class OrderPresaleAdapter extends RecyclerView.Adapter {

    /**
     * 联系供应商电话
     */
    NormalAlertDialog phoneDialog;
    /**
     * Used for inflation, string resources, dialogs, toasts and starting activities; the row click
     * casts it to Activity, so the adapter must be built with an Activity for that click to work.
     */
    private Context mContext;
    /**
     * Read by index at bind time and again inside each click handler when it fires, so a handler
     * acts on whatever item sits at the captured position at click time.
     */
    private List<Order3ListBean> datas;

    public OrderPresaleAdapter(Context context, List<Order3ListBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new PresaleViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_order_3, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PresaleViewHolder pholder = (PresaleViewHolder) holder;
        // Only the first row offers the date change; the else branch is needed because holders are
        // recycled, and a view that once showed the link would otherwise keep it on other rows.
        if(position == 0){
            pholder.txt_update_time.setVisibility(View.VISIBLE);
        }else{
            pholder.txt_update_time.setVisibility(View.GONE);
        }
        pholder.txt_company_name.setText(datas.get(position).getCompNM());
        pholder.txt_orderNo.setText("订单号："+datas.get(position).getOrderNo());
        pholder.txt_order_createTime.setText(datas.get(position).getCreateTime());
        // The quantity is always the fixed value "1" put into the resource template, and the
        // result is parsed as HTML.
        pholder.order_type_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.wait_consignee_type_num),"1")));
        //发货时间
        if(!TextUtil.isEmpty(datas.get(position).getDeliveryDate())){
            pholder.txt_time.setText("发货时间："+datas.get(position).getDeliveryDate());
            pholder.txt_time.setVisibility(View.VISIBLE);
        }else{
            pholder.txt_time.setVisibility(View.GONE);
        }
        //是否有商家补贴
        if(Float.parseFloat(datas.get(position).getSubsidy()) == 0 && Float.parseFloat(datas.get(position).getReduceMoney()) == 0){
            pholder.order_money_detail.setText(datas.get(position).getTotal()+"元");
            pholder.order_money_order.setText("");
        }else{
            // The struck-through line shows needPay, and the payable line passes needPay through
            // BigDecimalUtil.sub with subsidy, then economizeAmount, then reduceMoney, before
            // appending 元.
            pholder.order_money_order.setText(datas.get(position).getNeedPay());
            String afterSubsidy=BigDecimalUtil.sub(datas.get(position).getNeedPay(),datas.get(position).getSubsidy());
            String afterEconomize = BigDecimalUtil.sub(afterSubsidy,datas.get(position).getEconomizeAmount());
            pholder.order_money_detail.setText(BigDecimalUtil.sub(afterEconomize,datas.get(position).getReduceMoney())+"元");
        }

        //如果订单类型是payfirst先付款，platform：支付方式，lous白条支付，weixin微信支付,alipay支付宝支付,balance余额支付
        if("payfirst".equals(datas.get(position).getPayway())){
            if("lous".equals(datas.get(position).getPlatform())){
                pholder.txt_pay_way.setText("白条支付");
            }else if("weixin".equals(datas.get(position).getPlatform())){
                pholder.txt_pay_way.setText("微信支付");
            }else if("alipay".equals(datas.get(position).getPlatform())){
                pholder.txt_pay_way.setText("支付宝支付");
            }else if("balance".equals(datas.get(position).getPlatform())){
                pholder.txt_pay_way.setText("余额支付");
            }
        }else if("paylater".equals(datas.get(position).getPayway())){
            pholder.txt_pay_way.setText("货到付款");
        }

        //联系供应商
        pholder.lin_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(datas.get(position).getSuppPhone());
            }
        });
        //订单详情
        pholder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order3DetailActivity.start((Activity) mContext,datas.get(position).getOrderNo(),false);
            }
        });
        //修改配送时间
        pholder.txt_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works out the earliest selectable day: before 05:00 today is still allowed, and
                // from 05:00 onward (hour greater than 4) the earliest day moves forward by
                // 86,400,000 ms, one day.
                Calendar calendar = Calendar.getInstance();
                long earliestMillis = calendar.getTimeInMillis();
                if (calendar.get(Calendar.HOUR_OF_DAY)>4) {
                    earliestMillis=earliestMillis+1000*60*60*24;
                }
                calendar.setTimeInMillis(earliestMillis);
                int iYear = calendar.get(Calendar.YEAR);
                int iMonth = calendar.get(Calendar.MONTH);
                int iDay = calendar.get(Calendar.DATE);
                CustomDatePickerDiaglog diaglog =new CustomDatePickerDiaglog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months are zero-based, so month 0 with day 5 becomes "-01-05"
                        // in the yyyy-MM-dd text sent to the server.
                        sb.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                        // The item's id is passed as UpdateTime's orderNo argument, together with
                        // its group order id.
                        UpdateTime(datas.get(position).getId(),sb.toString(),datas.get(position).getGroupOrderId());
                    }
                }, iYear, iMonth, iDay,"");
                DatePicker datePicker = diaglog.getDatePicker();
                // The minimum matches the initial date chosen above, so days before the earliest
                // allowed one cannot be picked.
                datePicker.setMinDate(earliestMillis);
                // The upper limit is 30 days from now. The L suffix matters because
                // 1000*60*60*24*30 is 2,592,000,000, which is larger than the int maximum of
                // 2,147,483,647 and would overflow in int arithmetic.
                datePicker.setMaxDate(new Date().getTime()+(1000L*60*60*24*30));
                diaglog.show();
            }
        });

    }

    /**
     * 联系供应商电话
     */
    private void  callPhone(final String phone){

        phoneDialog = new NormalAlertDialog.Builder(mContext)
                .setHeight(0.23f)  //屏幕高度*0.23
                .setWidth(0.65f)  //屏幕宽度*0.65
                .setTitleVisible(true)
                .setTitleText("供应商电话")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentText(phone)
                .setSingleMode(true)
                .setSingleButtonText("拨打电话")
                .setCanceledOnTouchOutside(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so the CALL_PHONE permission is not needed.
                        phoneDialog.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).build();
        phoneDialog.show();
    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list, so the count follows any changes the owner makes to
        // it.
        return datas.size();
    }

    /**
     * Looks up the row's child views once per inflated view so that binding does not repeat the
     * findViewById calls.
     */
    private class PresaleViewHolder extends RecyclerView.ViewHolder {


        //公司名称
        private TextView txt_company_name;
        //订单编号
        private TextView txt_orderNo;
        //支付方式
        private TextView txt_pay_way;
        //物品总数
        private TextView order_type_num;
        //物品总价格
        private TextView order_money_order;
        //订单实际价格
        private TextView order_money_detail;
        //订单其他信息
        private TextView order_other;
        //下单时间
        private TextView txt_order_createTime;
        //拨打电话
        private LinearLayout lin_phone;
        //详情item
        private LinearLayout lin_root;
        //发货时间
        private TextView txt_time;
        //订单详情
        private TextView txt_detail;
        //修改配送时间
        TextView txt_update_time;

        public PresaleViewHolder(View itemView) {
            super(itemView);

            txt_update_time=(TextView)itemView.findViewById(R.id.txt_update_time);
            txt_company_name=(TextView)itemView.findViewById(R.id.txt_company_name);
            txt_orderNo=(TextView)itemView.findViewById(R.id.txt_orderNo);
            txt_pay_way=(TextView)itemView.findViewById(R.id.txt_pay_way);
            order_type_num=(TextView)itemView.findViewById(R.id.order_type_num);
            order_money_order=(TextView)itemView.findViewById(R.id.order_money_order);
            order_money_detail=(TextView)itemView.findViewById(R.id.order_money_detail);
            order_other=(TextView)itemView.findViewById(R.id.order_other);
            txt_order_createTime=(TextView)itemView.findViewById(R.id.txt_order_createTime);
            lin_phone=(LinearLayout)itemView.findViewById(R.id.lin_phone);
            lin_root=(LinearLayout)itemView.findViewById(R.id.lin_root);
            txt_time=(TextView)itemView.findViewById(R.id.txt_time);
            txt_detail=(TextView)itemView.findViewById(R.id.txt_detail);
            // The strike-through flag is ORed onto the existing paint flags and set once at
            // creation; it stays on the view through every later bind.
            order_money_order.getPaint().setFlags(order_money_order.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * Shows a loading dialog for the request, and every callback path cancels it before showing
     * its toast.
     */
    private void UpdateTime(String orderNo,String couDate,String groupOrderId){


        SysAlertDialog.showLoadingDialog(mContext, "修改中。。。");
        NetUtil.modifyDeliveryTime(orderNo, couDate,groupOrderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }
            @Override
            public void onResponse(String result, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // The server message is toasted whatever the code is, and only the code
                    // "SUCCESS" posts event 126 for listeners elsewhere. A parse failure or a null
                    // code lands in the catch, which only prints the trace, since the loading
                    // dialog is already cancelled.
                    BaseResponse data = GsonUtil.Json2JavaType(result, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, data.getMessage(), 0);
                    if(data.getCode().equals("SUCCESS")){
                        EventBus.getDefault().post(new MyEventEntity(126));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String result) {
                // Reached for failures reported through the callback's own result text, which is
                // shown as the toast.
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, result, 1000);
            }
        });


    }
}
