/*
 * Provides the row for a list of delivery methods and turns a tap into a confirmed network
 * request. onBindData picks one of three labels from the bean's open and selected flags. onClick
 * reads the bound itemData and, after a TextDialog confirmation, calls addDadaShop for one
 * specific unopened method or changeDeliveryWay for an opened one. Both requests show a loading
 * dialog and dismiss it in each of their three callbacks. After a successful parse, both finish
 * the hosting Activity, so mContext has to be an Activity.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.TakeTypeBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import okhttp3.Call;

public class TakeTypeHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_taketype_list_item;
    }

    public class ViewHolder extends XViewHolder<TakeTypeBean> {
        TextView taketype_item_name,taketype_item_state;
        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            taketype_item_name=view.findViewById(R.id.taketype_item_name);
            taketype_item_state=view.findViewById(R.id.taketype_item_state);
        }

        @Override
        protected void onBindData(TakeTypeBean item) {
            taketype_item_name.setText(item.getWay());
            // The selected flag only matters when the method is open; an unopened method always
            // shows the apply label.
            if (item.isOpen()){
                if (item.isSelected()){
                    taketype_item_state.setText("已选择");
                }else {
                    taketype_item_state.setText("选择此配送");
                }

            }else {
                taketype_item_state.setText("申请开通");
            }
        }

        @Override
        public void onClick(View view) {
            if (!itemData.isOpen()){ //未开通 申请开通
                // Only a way whose name equals this exact string can be applied for; any other
                // unopened way gets a message dialog and no request is sent.
                if (itemData.getWay().equals("达达配送")){
                    new TextDialog(TakeTypeHolder.this.mContext, "确定提交开通申请？", "确定", v -> addDadaShop(), "取消", null).show();
                }else {
                    SysAlertDialog.showMessageDialog(TakeTypeHolder.this.mContext,"暂方式不支持申请");
                }
            }else {// 已开通，更换配送方式选择
                // An opened way asks for confirmation and sends its id even if it is already the
                // selected one.
                new TextDialog(TakeTypeHolder.this.mContext, "确定更换配送方式？", "确定", v -> changeDeliveryWay(itemData.getId()), "取消", null).show();
            }
        }

        /**
         * Sends the chosen way's id; the list is not updated in place, because a successful
         * response closes the screen.
         */
        private void   changeDeliveryWay(String id){
            SysAlertDialog.showLoadingDialog(TakeTypeHolder.this.mContext ,"加载中。。。");
            NetUtil.changeDeliveryWay(id,new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    // A transport error toasts the exception message, while onFailed toasts the
                    // description supplied by the callback.
                    ToastUtil.showToast(TakeTypeHolder.this.mContext,e.getMessage(),1000);
                }

                @Override
                public void onFailed(String description) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(TakeTypeHolder.this.mContext,description,1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    // If parsing throws, the exception is only printed, so no toast appears and
                    // the screen stays open.
                    try {
                        BaseResponse baseResponse=GsonUtil.Json2JavaType(response,new TypeToken<BaseResponse>(){}.getType());
                        // Success shows fixed text whatever the response contains, and then the
                        // cast closes the hosting screen.
                        ToastUtil.showToast(TakeTypeHolder.this.mContext,"选择成功",1000);
                        ((Activity)TakeTypeHolder.this.mContext).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Takes no id, unlike changeDeliveryWay; it is reached only from the confirmation for the
         * one supported way name.
         */
        private void addDadaShop(){
            SysAlertDialog.showLoadingDialog(TakeTypeHolder.this.mContext ,"加载中。。。");
            NetUtil.addDadaShop(new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(TakeTypeHolder.this.mContext,e.getMessage(),1000);
                }

                @Override
                public void onFailed(String description) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(TakeTypeHolder.this.mContext,description,1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    try {
                        BaseResponse baseResponse=GsonUtil.Json2JavaType(response,new TypeToken<BaseResponse>(){}.getType());
                        // Unlike changeDeliveryWay, this shows the message from the parsed
                        // response before closing the screen.
                        ToastUtil.showToast(TakeTypeHolder.this.mContext,baseResponse.getMessage(),1000);
                        ((Activity)TakeTypeHolder.this.mContext).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
