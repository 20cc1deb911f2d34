/*
 * Binds OrderFragmentBean1 orders into list rows showing the order number, the address, a time
 * field and a status label. The status code decides the label and whether the accept button
 * appears, and the delivery type decides whether order_lin is visible. Both the details link and
 * the accept button open FoodJieDanDetailsActivity for the order's number. The details link passes
 * "dayin" as "0" and the accept button passes it as "1".
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.activity.FoodJieDanDetailsActivity;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OrderHolder1 extends IViewHolder  {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_food_order1_itme;
    }

    /**
     * Each bind resets every view it touches, so recycled rows do not keep another order's button,
     * label or time text.
     */
    public class ViewHolder extends XViewHolder<OrderFragmentBean1>{
        TextView fragment_order1_item_num;
        TextView fragment_order1_item_address;
        TextView fragment_order1_item_state;
        TextView fragment_order1_item_usertime;
        TextView fragment_order1_item_details;
        TextView fragment_order1_item_btn;
        TextView fragment_order1_item_txt2;
        LinearLayout order_lin;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            fragment_order1_item_num = (TextView) view. findViewById(R.id.fragment_order1_item_num);
            fragment_order1_item_address = (TextView) view. findViewById(R.id.fragment_order1_item_address);
            fragment_order1_item_state = (TextView) view. findViewById(R.id.fragment_order1_item_state);
            fragment_order1_item_usertime = (TextView) view. findViewById(R.id.fragment_order1_item_usertime);
            fragment_order1_item_details = (TextView) view. findViewById(R.id.fragment_order1_item_details);
            fragment_order1_item_btn = (TextView) view. findViewById(R.id.fragment_order1_item_btn);
            fragment_order1_item_txt2 = (TextView) view. findViewById(R.id.fragment_order1_item_txt2);
            order_lin = (LinearLayout) view. findViewById(R.id.order_lin);


        }

        @Override
        protected void onBindData(OrderFragmentBean1 itemData) {
            fragment_order1_item_num.setText(itemData.getOrderNo());
            fragment_order1_item_address.setText(itemData.getDetailRcvAddress());
            // The wait time and its label are set again on every bind because status "1"
            // overwrites both with the order time.
            fragment_order1_item_usertime.setText(itemData.getWaitTime()+"分钟");
            fragment_order1_item_txt2.setText("等待时间");
            // getStatus() must not be null. The button is hidden first and only "5", awaiting
            // acceptance, shows it. "1" switches to order time. "2", "3" and "0" only change the
            // label. Any other value is treated as cancelled.
            fragment_order1_item_btn.setVisibility(View.GONE);
            if(itemData.getStatus().equals("5")){
                fragment_order1_item_state.setText("待接单");
                fragment_order1_item_btn.setVisibility(View.VISIBLE);
            }else if(itemData.getStatus().equals("1")){
                fragment_order1_item_state.setText("出货中");
                fragment_order1_item_btn.setVisibility(View.GONE);
                fragment_order1_item_usertime.setText(itemData.getOrderTime());
                fragment_order1_item_txt2.setText("订单时间");
            }else if(itemData.getStatus().equals("2")){
                fragment_order1_item_state.setText("配送中");
            }else if(itemData.getStatus().equals("3")){
                fragment_order1_item_state.setText("配送完成");
            }else if(itemData.getStatus().equals("0")){
                fragment_order1_item_state.setText("待支付");
            }else {
                fragment_order1_item_btn.setVisibility(View.GONE);
                fragment_order1_item_state.setText("已取消");
            }

            // The listener is replaced on each bind so it opens the details for this row's current
            // order number.
            fragment_order1_item_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GOTO.execute((Activity) mContext,
                            FoodJieDanDetailsActivity.class,
                            new Intent().putExtra("title", "接单").
                                    putExtra("orderNo", itemData.getOrderNo()).putExtra("dayin","0"));
                }
            });

            // getDeliveryType() must not be null. Type "2" hides order_lin and any other value
            // shows it, and both cases are set so recycled rows stay correct.
            if(itemData.getDeliveryType().equals("2")){
                order_lin.setVisibility(View.GONE);
            }else {
                order_lin.setVisibility(View.VISIBLE);
            }



            // The button is visible only for status "5", so this path is reachable only for orders
            // awaiting acceptance. It differs from the details link only in passing "dayin" as
            // "1".
            fragment_order1_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GOTO.execute((Activity) mContext,
                            FoodJieDanDetailsActivity.class,
                            new Intent().putExtra("title", "接单").
                                    putExtra("orderNo", itemData.getOrderNo()).putExtra("dayin","1"));
                }
            });

        }

        /**
         * Row clicks are ignored; only the details link and the accept button respond.
         */
        @Override
        public void onClick(View view) {

        }

        //接单
        private void acceptOrder(String orderNo) {
            SysAlertDialog.showLoadingDialog(mContext,"接单中。。。");
            NetUtil.acceptOrder(orderNo,new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext,e.getMessage(),1000);
                }

                @Override
                public void onFailed(String msg) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext,msg,1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    try {

                        Type type = new TypeToken<BaseResponse>() {
                        }.getType();
                        BaseResponse baseResponse = GsonUtil.Json2JavaType(response, type);
                        ToastUtil.showToast(mContext,baseResponse.getMessage(),1000);
                        EventBus.getDefault().post(new MyEventEntity(115));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
