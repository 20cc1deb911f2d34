/*
 * Shows a list of coupons and supports two optional actions, deleting a coupon and pushing one.
 * Both actions are switched on by flags on the outer holder, which all rows share. Deleting asks
 * for confirmation and then calls NetUtil.couponDel. On a response, it posts an EventBus event
 * with code 122. Pushing is a row tap that posts event 123 with the coupon attached and then
 * closes the host Activity.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.AddCouponBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CouponHolder extends IViewHolder {

    /**
     * These flags live on the outer holder, so one setting applies to every row it binds.
     */
    boolean isDetece = false;
    String isBtn = "";

    @Override
    protected XViewHolder create(View root, RecyclerView.Adapter adapter) {
        return new ViewHolder(root, adapter);
    }

    /**
     * Should be called before rows are bound. onBindData reads isDetece to show or hide the delete
     * button, and onClick reads isBtn when a row is tapped.
     */
    public void isDet(boolean isDet, String isBtns) {
        isDetece = isDet;
        isBtn = isBtns;
    }

    public class ViewHolder extends XViewHolder<AddCouponBean> {
        ImageView food_coupon_img;
        TextView food_coupon_price, food_coupon_use, food_coupon_name, food_coupon_time, food_coupon_type;
        TextView coupon_txt_delete;

        public ViewHolder(View root, RecyclerView.Adapter adapter) {
            super(root, adapter);
        }

        @Override
        protected void initView(View view) {
            coupon_txt_delete = view.findViewById(R.id.coupon_txt_delete);
            food_coupon_img = view.findViewById(R.id.food_coupon_img);
            food_coupon_name = view.findViewById(R.id.food_coupon_name);
            food_coupon_type = view.findViewById(R.id.food_coupon_type);
            food_coupon_price = view.findViewById(R.id.food_coupon_price);
            food_coupon_use = view.findViewById(R.id.food_coupon_use);
            food_coupon_time = view.findViewById(R.id.food_coupon_time);
        }

        @Override
        protected void onBindData(AddCouponBean itemData) {
            if (isDetece)
                coupon_txt_delete.setVisibility(View.VISIBLE);
            else
                coupon_txt_delete.setVisibility(View.GONE);
            // Only the exact type "full_reduction" counts as a full-reduction coupon; any other
            // type is shown as a gift coupon.
            if (itemData.getType().equals("full_reduction"))
                food_coupon_type.setText("满减券");
            else
                food_coupon_type.setText("满赠券");
            food_coupon_price.setText(itemData.getBenefit());
            food_coupon_use.setText("满" + itemData.getBenefitCondition() + "可用");
            food_coupon_name.setText(itemData.getRestName());
            // Only the first 10 characters of a longer validity string are kept; a 19-character
            // timestamp keeps just its first 10.
            if (itemData.getValidTime().length() > 10)
                food_coupon_time.setText("有效期至" + itemData.getValidTime().substring(0, 10));
            else
                food_coupon_time.setText("有效期至" + itemData.getValidTime());
            // If the restaurant logo fails to load, a default head image is shown.
            Glide.with(mContext).load(itemData.getRestLogo()).error(R.drawable.chat_default_head).into(food_coupon_img);
            coupon_txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion runs only after the user confirms in the dialog.
                    new TextDialog(mContext, "确认删除优惠券？", "确定", v -> couponDel(itemData.getId()), "取消", null).show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Pushing is on only when isBtn is exactly "yes"; any other value makes a tap do
            // nothing.
            if (isBtn.equals("yes")) {
                String couponDesc;
                if (itemData.getType().equals("full_reduction"))
                    couponDesc = "满" + itemData.getBenefitCondition() + "减" + itemData.getBenefit();
                else
                    couponDesc = "满" + itemData.getBenefitCondition() + "赠" + itemData.getBenefit();
                new TextDialog(mContext, "确定推送"+couponDesc+"优惠券？",
                        "确定", v1 -> {
                    // The event carries the tapped coupon. mContext is cast to Activity so the
                    // screen can close, which requires the holder to run inside an Activity.
                    MyEventEntity myEventEntity = new MyEventEntity(123);
                    myEventEntity.setData(itemData);
                    EventBus.getDefault().post(myEventEntity);
                    ((Activity) mContext).finish();
                }, "取消", null)
                        .show();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_coupon_item;
    }


    /**
     * A loading dialog is shown first, and every callback path closes it before showing a toast.
     */
    final void couponDel(String id) {
        SysAlertDialog.showLoadingDialog(mContext, "");
        NetUtil.couponDel(id, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse response = GsonUtil.Json2JavaType(json,
                            new TypeToken<BaseResponse>() {
                            }.getType());
                    // The server's message is shown, and then event 122 is posted so subscribers
                    // can react to the deletion.
                    ToastUtil.showToast(mContext, response.getMessage(), 1000);
                    EventBus.getDefault().post(new MyEventEntity(122));
                } catch (Exception e) {
                    // A response that can't be parsed is only logged; no toast or event follows.
                    e.printStackTrace();
                }
            }
        });
    }

}
