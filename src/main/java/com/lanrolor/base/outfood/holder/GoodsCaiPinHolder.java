/*
 * Binds one dish row in a dish-management list: a checkbox, the name, the unit price, the
 * description and an edit button. The checked state lives in the bean's isEncrypt flag. A row tap
 * flips that flag, refreshes and posts an EventBus event, and the next bind redraws the checkbox
 * from the flag. The edit button opens FoodAddCaiPinActivity in update mode for that dish's id.
 * isClick decides whether checkboxes are shown at all.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.FoodAddCaiPinActivity;
import com.lanrolor.base.outfood.bean.CaiPinBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsCaiPinHolder extends IViewHolder {
    List<CaiPinBean> list;
    /**
     * Defaults to true, so checkboxes are visible until setIsClick(false) is called.
     */
    boolean isClick = true;

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public void setList(List<CaiPinBean> list) {
        this.list = list;
    }

    public void setIsClick(boolean isClick) {
        // Read only in onBindData, so a change shows on rows as they are next bound.
        this.isClick = isClick;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_caipin_item;
    }


    public class ViewHolder extends XViewHolder<CaiPinBean> {

        CheckBox food_caipin_check;
        TextView food_caipin_txt_btn, food_caipin_name, food_caipin_price, food_caipin_txt_con;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            food_caipin_check = (CheckBox) view.findViewById(R.id.food_caipin_check);
            food_caipin_txt_btn = (TextView) view.findViewById(R.id.food_caipin_txt_btn);
            food_caipin_name = (TextView) view.findViewById(R.id.food_caipin_name);
            food_caipin_price = (TextView) view.findViewById(R.id.food_caipin_price);
            food_caipin_txt_con = (TextView) view.findViewById(R.id.food_caipin_txt_con);
        }

        @Override
        public void onClick(View view) {
            // The bean flag is the only selection state; the checkbox is never read back.
            itemData.setEncrypt(!itemData.isEncrypt());
            // The flag must be flipped before the refresh so the rebind draws the new check state.
            notifyDataetChanged();
            // event 114: dish selection changed
            EventBus.getDefault().post(new MyEventEntity(114));
        }

        @Override
        protected void onBindData(final CaiPinBean itemData) {
            if (isClick) {
                food_caipin_check.setVisibility(View.VISIBLE);
            } else {
                food_caipin_check.setVisibility(View.GONE);
            }
            // Set on every bind because views are recycled and would otherwise keep a previous
            // dish's check.
            food_caipin_check.setChecked(itemData.isEncrypt());
            food_caipin_name.setText(itemData.getName());
            // A price of 8 shows as "单价：¥8".
            food_caipin_price.setText("单价：¥" + itemData.getTakeoutPrice());
            food_caipin_txt_con.setText("菜品说明:" + itemData.getDescript());
            food_caipin_txt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs the holder's context to be an Activity, or it throws
                    // ClassCastException. The "type" extra of "update" and the dish id tell the
                    // target screen which dish to edit.
                    GOTO.execute((Activity) mContext, FoodAddCaiPinActivity.class,
                            new Intent().putExtra("type", "update").putExtra("id", itemData.getId()));
                }
            });
        }
    }
}
