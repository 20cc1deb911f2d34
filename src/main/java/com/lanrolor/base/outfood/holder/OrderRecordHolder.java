/*
 * Binds one row of the order record list from an OrderFragmentBean1. The inner ViewHolder looks up
 * its widgets once. onBindData fills in the order number, the order time, the address (or a
 * self-pickup placeholder when the address is empty) and a phone chosen by delivery type. That
 * phone is stored in strPhone at bind time for the call button, which checks its length and shows
 * a dialog with a dial button. The holder's own onClick opens the order details with the completed
 * title.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class OrderRecordHolder extends IViewHolder {

    @Override
    public int getLayout() {
        // This row layout is separate from the order-tab holders, and it defines the ids that
        // initView looks up.
        return R.layout.activity_food_order_record_itme;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        // Wraps the inflated row and the adapter in the inner ViewHolder.
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderFragmentBean1> {

        /**
         * The usertime field shows a phone number, not a time; onBindData writes the chosen phone
         * into it.
         */
        TextView fragment_order_record_item_num, fragment_order_record_item_time,
                fragment_order_record_item_address, fragment_order_record_item_usertime, fragment_order_record_item_btn;

        NormalAlertDialog phoneDialog;
        /**
         * Set in onBindData from the delivery type, so the call button offers the number chosen at
         * the last bind.
         */
        String strPhone = "";

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {

            // Each widget is looked up once per holder and reused across binds.
            fragment_order_record_item_num = (TextView) itemView.findViewById(R.id.fragment_order_record_item_num);
            fragment_order_record_item_time = (TextView) itemView.findViewById(R.id.fragment_order_record_item_time);
            fragment_order_record_item_usertime = (TextView) itemView.findViewById(R.id.fragment_order_record_item_usertime);
            fragment_order_record_item_address = (TextView) itemView.findViewById(R.id.fragment_order_record_item_address);
            fragment_order_record_item_btn = (TextView) itemView.findViewById(R.id.fragment_order_record_item_btn);

        }


        /**
         * Unlike the tab holders, this holder acts in onClick. It reads itemData, not the
         * onBindData parameter, to open the details screen with the completed title and the order
         * number. mContext must be an Activity for the cast.
         */
        @Override
        public void onClick(View view) {
            GOTO.execute((Activity) mContext, FoodDetailsActivity.class
                    , new Intent().putExtra("title", "完成").putExtra("orderNo", itemData.getOrderNo()));
        }

        @Override
        protected void onBindData(final OrderFragmentBean1 bean) {

            fragment_order_record_item_num.setText(bean.getOrderNo());
            fragment_order_record_item_usertime.setText(bean.getReservePhone());
            // An empty delivery address is replaced with the self-pickup placeholder text, so
            // self-pickup rows show no blank address line.
            fragment_order_record_item_address.setText(TextUtil.isEmpty(bean.getDetailRcvAddress()) ? "用户自取订单" : bean.getDetailRcvAddress());
            fragment_order_record_item_time.setText(bean.getOrderTime());

            // Delivery type "2" takes the reserve phone and any other type takes the receiver
            // phone. The result is both shown and stored for the call button, and
            // getDeliveryType() must not be null.
            if (bean.getDeliveryType().equals("2")) {
                strPhone = bean.getReservePhone();
                fragment_order_record_item_usertime.setText(bean.getReservePhone());
            } else {
                strPhone = bean.getReceiverPhone();
                fragment_order_record_item_usertime.setText(bean.getReceiverPhone());
            }


            //用户电话
            fragment_order_record_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-empty number exactly 11 characters long opens the dialog; for
                    // example, an 11-digit number with a "+86" prefix is 14 characters and shows
                    // the toast.
                    if (!TextUtil.isEmpty(strPhone) && strPhone.length() == 11) {
                        //展示电话
                        phoneDialog = new NormalAlertDialog.Builder(mContext)
                                .setHeight(0.23f)  //屏幕高度*0.23
                                .setWidth(0.65f)   //屏幕宽度*0.65
                                .setTitleVisible(true)
                                .setTitleText("用户电话")
                                .setTitleTextColor(R.color.colorPrimary)
                                .setContentText(strPhone)
                                .setSingleMode(true)
                                .setSingleButtonText("拨打电话")
                                .setCanceledOnTouchOutside(true)
                                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                    @Override
                                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                        // Dismisses the dialog, then starts ACTION_DIAL, which
                                        // pre-fills the dialer with the tel: URI and leaves the
                                        // call to the user.
                                        phoneDialog.dismiss();
                                        Uri uri = Uri.parse("tel:" + strPhone);
                                        //Intent.ACTION_DIAL  调起拨打电话
                                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                    }
                                }).build();
                        phoneDialog.show();

                    } else {
                        ToastUtil.showToast(mContext, "用户电话有误！", 1000);
                    }


                }
            });
        }
    }
}
