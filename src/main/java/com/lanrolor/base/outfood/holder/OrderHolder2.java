/*
 * Binds one order row in the delivery list. IViewHolder supplies the row layout and builds the
 * inner ViewHolder. That holder's initView looks up the widgets once, and its onBindData fills
 * them from an OrderFragmentBean1 and sets two click listeners on every bind. The phone shown on
 * the row and the phone offered by the call button come from the same three-way rule on delivery
 * type and rider phone, so the two always agree. The call button checks the chosen number and
 * shows a dialog whose single button opens the dialer. The details link opens FoodDetailsActivity
 * for the row's order number.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.FoodDetailsActivity;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

/**
 * 配送
 */

public class OrderHolder2 extends IViewHolder {

    @Override
    public int getLayout() {
        // OrderHolder3 uses this same layout, so every id that initView looks up must exist in it.
        return R.layout.fragment_food_order2_itme;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        // Wraps the inflated row and the adapter in the inner ViewHolder, which does all lookups
        // and binding.
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderFragmentBean1> {

        /**
         * These are set once by initView and reused on every bind; onBindData dereferences each
         * one, so initView must have run first.
         */
        TextView fragment_order2_item_num, fragment_order2_item_phone,
                fragment_order2_item_address, fragment_order2_item_details,fragment_order2_item_state,fragment_order2_item_txt2,
                fragment_order2_item_btn;
        LinearLayout order2_lin;
        /**
         * The call-button click sets both fields; the dialog's dial listener reads strPhone later,
         * when its button is pressed.
         */
        String srtTitle="";
        String strPhone="";

        /**
         * Held as a field so the dialog's own button listener can dismiss it; each valid click
         * builds a new one.
         */
        NormalAlertDialog phoneDialog;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            // Each lookup runs once per holder, not once per bind, so recycled rows reuse the same
            // widget references.
            fragment_order2_item_num = (TextView) itemView.findViewById(R.id.fragment_order2_item_num);
            fragment_order2_item_phone = (TextView) itemView.findViewById(R.id.fragment_order2_item_phone);
            fragment_order2_item_state = (TextView) itemView.findViewById(R.id.fragment_order2_item_state);
            fragment_order2_item_address = (TextView) itemView.findViewById(R.id.fragment_order2_item_address);
            fragment_order2_item_details = (TextView) itemView.findViewById(R.id.fragment_order2_item_details);
            fragment_order2_item_btn = (TextView) itemView.findViewById(R.id.fragment_order2_item_btn);
            fragment_order2_item_txt2 = (TextView) itemView.findViewById(R.id.fragment_order2_item_txt2);
            order2_lin = (LinearLayout) itemView.findViewById(R.id.order2_lin);
        }

        /**
         * This onClick is empty; the clickable parts get their own listeners in onBindData.
         */
        @Override
        public void onClick(View view) {

        }

        @Override
        protected void onBindData(OrderFragmentBean1 itemData) {
            fragment_order2_item_num.setText(itemData.getOrderNo());
            fragment_order2_item_address.setText(itemData.getDetailRcvAddress());
            // Maps the status code to a label; any code other than 0, 1, 2, 3 or 5 (4, for
            // example) falls through to the cancelled label. getStatus() must not return null,
            // since equals is called on it directly.
            if (itemData.getStatus().equals("0")) {
                fragment_order2_item_state.setText("待支付");
            } else if (itemData.getStatus().equals("1")) {
                fragment_order2_item_state.setText("出货中");
            } else if (itemData.getStatus().equals("2")) {
                fragment_order2_item_state.setText("配送中");
            } else if (itemData.getStatus().equals("3")) {
                fragment_order2_item_state.setText("配送完成");
            } else if (itemData.getStatus().equals("5")) {
                fragment_order2_item_state.setText("待接单");
            } else {
                fragment_order2_item_state.setText("已取消");
            }
            // Delivery type "2" shows the reserve phone, sets the state label to the
            // pickup-waiting text and hides order2_lin. getDeliveryType() must not be null.
            if(itemData.getDeliveryType().equals("2")){
                //自提
                fragment_order2_item_txt2.setText("买家电话:");
                fragment_order2_item_phone.setText(itemData.getReservePhone());
                fragment_order2_item_state.setText("待取中");
                order2_lin.setVisibility(View.GONE);
            }else {
                // Without a rider phone the row falls back to the receiver's phone. The call
                // button then offers that same receiver phone.
                if(TextUtil.isEmpty(itemData.getRiderPhone())){
                    fragment_order2_item_txt2.setText("买家电话:");
                    fragment_order2_item_phone.setText(itemData.getReceiverPhone());
                    fragment_order2_item_state.setText("配送中");
                    order2_lin.setVisibility(View.VISIBLE);

                }else {
                    // When a rider phone is present, the caption, the shown number and the call
                    // button's target all switch to the rider.
                    fragment_order2_item_txt2.setText("骑手电话:");
                    fragment_order2_item_state.setText("配送中");
                    fragment_order2_item_phone.setText(itemData.getRiderPhone());
                    order2_lin.setVisibility(View.VISIBLE);
                }
            }


            // Listeners are replaced on every bind, so each closure holds the current itemData and
            // a recycled row never opens the previous order.
            fragment_order2_item_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs mContext to be an Activity. The details screen gets the title
                    // extra for this list plus the order number.
                    GOTO.execute((Activity) mContext, FoodDetailsActivity.class
                            , new Intent().putExtra("title", "配送").putExtra("orderNo", itemData.getOrderNo()));
                }
            });
            //根骑手电话
            fragment_order2_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Makes the same choice as onBindData, at click time: self-pickup uses the
                    // reserve phone, an empty rider phone falls back to the receiver phone, and
                    // otherwise the rider phone is used. srtTitle follows the same branch.
                    if(itemData.getDeliveryType().equals("2")){
                        srtTitle="买家电话";
                        strPhone=itemData.getReservePhone();
                    }else if(TextUtil.isEmpty(itemData.getRiderPhone())){
                        srtTitle="买家电话";
                        strPhone=itemData.getReceiverPhone();
                    }else {
                        srtTitle="骑手电话";
                        strPhone=itemData.getRiderPhone();
                    }
                    // Accepts only non-empty numbers exactly 11 characters long. A 10-character
                    // number, or an 11-digit number with a "+86" prefix (14 characters), goes to
                    // the toast branch.
                    if (!TextUtil.isEmpty(strPhone)&&strPhone.length()==11){
                        //展示电话
                        phoneDialog = new NormalAlertDialog.Builder(mContext)
                                .setHeight(0.23f)  //屏幕高度*0.23
                                .setWidth(0.65f)   //屏幕宽度*0.65
                                .setTitleVisible(true)
                                .setTitleText(srtTitle)
                                .setTitleTextColor(R.color.colorPrimary)
                                .setContentText(strPhone)
                                .setSingleMode(true)
                                .setSingleButtonText("拨打电话")
                                .setCanceledOnTouchOutside(true)
                                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                    @Override
                                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                        // The dialog is dismissed before dialing. ACTION_DIAL only
                                        // opens the dialer with the number filled in and places no
                                        // call, so no call permission is needed.
                                        phoneDialog.dismiss();
                                        Uri uri = Uri.parse("tel:" + strPhone);
                                        //Intent.ACTION_DIAL  调起拨打电话
                                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));;
                                    }
                                }).build();
                        phoneDialog.show();

                    }else{
                        // The toast text is the chosen title plus the error suffix, so it names
                        // whichever phone failed the check; 1000 is passed as the duration.
                        ToastUtil.showToast(mContext, srtTitle+"有误！", 1000);
                    }


                }
            });
        }
    }
}
