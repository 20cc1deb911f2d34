/*
 * Supplies the row layout and view holder for a list of GoodsRightBean set-meal entries within one
 * category. The enclosing holder keeps shared state that every row reads when it binds or is
 * clicked: an edit-mode flag and the current category id and name. Call setCid before rows are
 * clicked so the launched intents carry the right category. Binding picks an icon and one of two
 * panels from the flag and the item's num, and rows with num above 9990 are drawn as special
 * entries. The icon either confirms and deletes the meal over the network, then posts EventBus
 * event 113 with the item's category, or opens FoodAddMealActivity to edit it.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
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
import com.lanrolor.base.outfood.activity.FoodAddMealActivity;
import com.lanrolor.base.outfood.activity.FoodCaipinSortActivity;
import com.lanrolor.base.outfood.bean.GoodsRightBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsRightHolder extends IViewHolder{
    List<GoodsRightBean> list;
    /**
     * Edit mode: true shows an arrow icon whose click opens the edit form; false shows a delete
     * icon whose click asks to delete.
     */
    boolean isEnable;

    public void setList(List<GoodsRightBean> list) {
        this.list = list;
    }

    /**
     * Rows read the flag only while binding or clicking, so notifyDataSetChanged forces visible
     * rows to rebind with the new icon; nothing is refreshed while no adapter is set.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both start empty and stay so until setCid runs, in which case the add and update intents
     * carry an empty "cid".
     */
    String cid = "";
    String cidname = "";

    public void setCid(String cid,String cidname) {
        this.cid = cid;
        this.cidname =cidname;

    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_goods_right;
    }

    public class ViewHolder extends XViewHolder<GoodsRightBean> {
        ImageView food_goods_right_del;
        ImageView food_goods_right_img;
        ConstraintLayout goods_right_conlat1;
        ConstraintLayout goods_right_conlat2;
        TextView goods_right_name;
        TextView goods_right_con;
        TextView goods_right_price;
        TextView goods_right_txt;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            food_goods_right_del = (ImageView) view.findViewById(R.id.food_goods_right_del);
            food_goods_right_img = (ImageView) view.findViewById(R.id.food_goods_right_img);
            goods_right_conlat1 = (ConstraintLayout) view.findViewById(R.id.goods_right_conlat1);
            goods_right_conlat2 = (ConstraintLayout) view.findViewById(R.id.goods_right_conlat2);

            goods_right_txt = (TextView) view.findViewById(R.id.goods_right_txt);
            goods_right_name = (TextView) view.findViewById(R.id.goods_right_name);
            goods_right_con = (TextView) view.findViewById(R.id.goods_right_con);
            goods_right_price = (TextView) view.findViewById(R.id.goods_right_price);



        }

        /**
         * Both panels are reset on every bind, because a recycled view may still hold the hidden
         * or shown state of a special row. For example, num 9999 in edit mode shows only the
         * second panel with the name, while the same row out of edit mode hides both panels.
         */
        @Override
        protected void onBindData(GoodsRightBean itemData) {
            goods_right_name.setText(itemData.getName());
            goods_right_con.setText("商品介绍：" + itemData.getMealDescript());
            goods_right_price.setText("¥"+itemData.getTakeoutPrice());
            goods_right_conlat1.setVisibility(View.VISIBLE);
            goods_right_conlat2.setVisibility(View.GONE);
            // If the image fails to load, the food_con colour is drawn instead.
            Glide.with(mContext).load(itemData.getImage()).
                    error(R.color.food_con).into(food_goods_right_img);

            if(isEnable){
                food_goods_right_del.setImageResource(R.drawable.new_arrow_right);
                if(itemData.getNum()>9990){
                    goods_right_txt.setText(itemData.getName());
                    goods_right_conlat1.setVisibility(View.GONE);
                    goods_right_conlat2.setVisibility(View.VISIBLE);
                }
            }else {
                food_goods_right_del.setImageResource(R.drawable.delete);
                if(itemData.getNum()>9990){
                    goods_right_conlat1.setVisibility(View.GONE);
                    goods_right_conlat2.setVisibility(View.GONE);
                }

            }

            // The listener is replaced on every bind so it captures this row's itemData, and it
            // reads isEnable when clicked rather than when bound.
            food_goods_right_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isEnable){
                        // Only the confirm button deletes; the cancel button gets a null listener
                        // and just closes the dialog.
                        new TextDialog(mContext,"是否确定删除“"+itemData.getName()+"”套餐","确定",(v)->{
                            mealDel(itemData.getId());
                        },"取消",null).show();

                    }else {
                        GOTO.execute((Activity) mContext,
                                FoodAddMealActivity.class,
                                new Intent().putExtra("Type", "update").putExtra("cid",cid).putExtra("id",itemData.getId()));

                    }

                }
            });

        }

        /**
         * Whole-row click, independent of edit mode: num 9998 opens the sort screen, 9999 opens an
         * empty add form with the category id and name, and every other num, including other
         * values above 9990, opens the update form for the item's id.
         */
        @Override
        public void onClick(View view) {
            if (itemData.getNum() == 9998) {
                GOTO.execute((Activity) mContext,
                        FoodCaipinSortActivity.class,
                        new Intent().putExtra("Type", "套餐"));

            }else if(itemData.getNum() == 9999) {
                GOTO.execute((Activity) mContext,
                        FoodAddMealActivity.class,
                        new Intent().putExtra("Type", "add").putExtra("cid",cid).putExtra("cidname",cidname));
            }else {
                GOTO.execute((Activity) mContext,
                        FoodAddMealActivity.class,
                        new Intent().putExtra("Type", "update").putExtra("cid",cid).putExtra("id",itemData.getId()));

            }
        }

        /**
         * Every callback path cancels the loading dialog first, so the dialog never outlives the
         * request's outcome. Transport errors toast the exception message, and failures reported
         * by NetCallback toast the given text.
         */
        final void mealDel(String mealId){
            SysAlertDialog.showLoadingDialog(mContext,"提交中。。。");
            NetUtil.mealDel( mealId, new NetCallback() {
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
                    // A body that does not parse is caught and printed, so no toast is shown and
                    // no event is posted.
                    try {

                        Type type = new TypeToken<BaseResponse>() {
                        }.getType();
                        BaseResponse baseResponse = GsonUtil.Json2JavaType(response, type);
                       ToastUtil.showToast(mContext,baseResponse.getMessage(),1000);
                        // Event 113 carries the deleted item's category id as msg and its category
                        // name as data, for subscribers elsewhere.
                        MyEventEntity entity =new MyEventEntity(113);
                        entity.setMsg(itemData.getCategoryId());
                        entity.setData(itemData.getCategoryName());
                        EventBus.getDefault().post(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
