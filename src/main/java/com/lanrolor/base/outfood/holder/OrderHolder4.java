/*
 * Binds one row of the refund list from an AfterListBean, using its own layout and widget set.
 * onBindData colours the state label by after-sale status and picks one phone at bind time: the
 * reserve phone if present, otherwise the receiver phone. That phone is stored in strPhone for the
 * call button. The call button checks the stored number and shows a dialog whose button opens the
 * dialer. The details link opens FoodAfterDetailsActivity with the order number.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.FoodAfterDetailsActivity;
import com.lanrolor.base.outfood.bean.AfterListBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

/**
 * 退款
 */

public class OrderHolder4 extends IViewHolder {

    @Override
    public int getLayout() {
        // This holder uses a different row layout from OrderHolder2 and OrderHolder3, so its
        // widget ids are separate too.
        return R.layout.fragment_food_order3_itme;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        // Wraps the inflated row and the adapter in the inner ViewHolder.
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<AfterListBean> {
        /**
         * These are set once in initView and dereferenced on every bind.
         */
        TextView fragment_order3_item_num, fragment_order3_item_phone,
                fragment_order3_item_address, fragment_order3_item_details,
                fragment_order3_item_txt4,fragment_order3_item_state,
                fragment_order3_item_btn;
        /**
         * The same id name as in the delivery layout, resolved here against the refund row's
         * layout.
         */
        LinearLayout order2_lin;

        NormalAlertDialog phoneDialog;
        /**
         * Unlike the other holders, this is set in onBindData, not on click, so the call button
         * uses the number chosen at the last bind.
         */
        String strPhone="";

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            // Each widget is looked up once, so onBindData can run repeatedly on recycled rows.
            fragment_order3_item_num = (TextView) itemView.findViewById(R.id.fragment_order3_item_num);
            fragment_order3_item_phone = (TextView) itemView.findViewById(R.id.fragment_order3_item_phone);
            fragment_order3_item_txt4 = (TextView) itemView.findViewById(R.id.fragment_order3_item_txt4);
            fragment_order3_item_address = (TextView) itemView.findViewById(R.id.fragment_order3_item_address);
            fragment_order3_item_state = (TextView) itemView.findViewById(R.id.fragment_order3_item_state);
            fragment_order3_item_details = (TextView) itemView.findViewById(R.id.fragment_order3_item_details);
            fragment_order3_item_btn = (TextView) itemView.findViewById(R.id.fragment_order3_item_btn);
            order2_lin = (LinearLayout) itemView.findViewById(R.id.order2_lin);
        }

        /**
         * Empty; the row reacts only through the call and details listeners.
         */
        @Override
        public void onClick(View view) {
        }

        @Override
        protected void onBindData(AfterListBean itemData) {
            fragment_order3_item_num.setText(itemData.getOrderNo());
            fragment_order3_item_address.setText(itemData.getDetailAddress());
            // Status "1" and any code other than "1" or "2" take their colours from resources,
            // while "2" uses a colour parsed from a hex string. getStatus() must not be null.
            if (itemData.getStatus().equals("1")) {
                fragment_order3_item_state.setText("待处理售后");
                fragment_order3_item_state.setTextColor(mContext.getResources().getColor(R.color.food_lanse));
            } else if (itemData.getStatus().equals("2")) {
                fragment_order3_item_state.setText("已同意退款");
                fragment_order3_item_state.setTextColor(Color.parseColor("#008E11"));
            } else {
                fragment_order3_item_state.setText("拒绝退款");
                fragment_order3_item_state.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            // Both branches set strPhone and the shown number from the same getter, so the dialog
            // always offers the number shown on the row.
            if(TextUtil.isEmpty(itemData.getReservePhone())){
                //没有填写
                order2_lin.setVisibility(View.VISIBLE);
                strPhone=itemData.getReceiverPhone();
                fragment_order3_item_phone.setText(itemData.getReceiverPhone());
            }else {
                // order2_lin is hidden when a reserve phone exists and shown when only the
                // receiver phone is available.
                order2_lin.setVisibility(View.GONE);
                strPhone=itemData.getReservePhone();
                fragment_order3_item_phone.setText(itemData.getReservePhone());
            }

            //买家电话
            fragment_order3_item_btn.setOnClickListener(new View.OnClickListener() {
                // The title is fixed here, because every phone this row can offer is a buyer
                // phone.
                @Override
                public void onClick(View view) {

                    // Only a non-empty 11-character number opens the dialog; anything else, such
                    // as a 10-character value, shows the error toast.
                    if (!TextUtil.isEmpty(strPhone)&&strPhone.length()==11){
                        //展示电话
                        phoneDialog = new NormalAlertDialog.Builder(mContext)
                                .setHeight(0.23f)  //屏幕高度*0.23
                                .setWidth(0.65f)   //屏幕宽度*0.65
                                .setTitleVisible(true)
                                .setTitleText("买家电话")
                                .setTitleTextColor(R.color.colorPrimary)
                                .setContentText(strPhone)
                                .setSingleMode(true)
                                .setSingleButtonText("拨打电话")
                                .setCanceledOnTouchOutside(true)
                                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                    @Override
                                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                        // Dismisses the dialog, then opens the dialer pre-filled
                                        // with the number; ACTION_DIAL never places the call by
                                        // itself.
                                        phoneDialog.dismiss();
                                        Uri uri = Uri.parse("tel:" + strPhone);
                                        //Intent.ACTION_DIAL  调起拨打电话
                                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));;
                                    }
                                }).build();
                        phoneDialog.show();

                    }else{
                        ToastUtil.showToast(mContext, "买家电话有误！", 1000);
                    }
                }
            });


            // Replaced on every bind, so the captured itemData is the row's current after-sale
            // entry.
            fragment_order3_item_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // mContext must be an Activity for this cast. Unlike the order holders, only
                    // the order number is passed, with no title extra.
                    GOTO.execute((Activity) mContext,FoodAfterDetailsActivity.class
                            ,new Intent().putExtra("orderNo",itemData.getOrderNo()));
                }
            });


        }
    }
}
