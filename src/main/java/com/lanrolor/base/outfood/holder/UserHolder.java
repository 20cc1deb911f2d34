/*
 * Provides the row for a list of UserBean customers. Each row shows a checkbox bound to the bean's
 * encrypt flag, plus phone, num, consume and the order-day count. A tap flips that flag on the
 * bound itemData, refreshes the adapter, and posts a MyEventEntity with code 121 on the default
 * EventBus.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.UserBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserHolder extends IViewHolder {

    List<UserBean> list;

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_user_item;
    }

    public class ViewHolder extends XViewHolder<UserBean> {

        CheckBox food_user_check;
        TextView food_user_name;
        TextView food_user_num;
        TextView food_user_price;
        TextView food_user_time;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);

        }

        @Override
        protected void initView(View view) {
            food_user_check = view.findViewById(R.id.food_user_check);
            food_user_name = view.findViewById(R.id.food_user_name);
            food_user_num = view.findViewById(R.id.food_user_num);
            food_user_price = view.findViewById(R.id.food_user_price);
            food_user_time = view.findViewById(R.id.food_user_time);
        }


        @Override
        protected void onBindData(UserBean item) {
            // The checkbox only mirrors the flag; it is changed in onClick, so the state lives in
            // the bean and survives row recycling.
            food_user_check.setChecked(item.isEncrypt());
            food_user_name.setText(item.getPhone());
            food_user_num.setText(item.getNum());
            food_user_price.setText("¥" + item.getConsume());
            // A count of 5 is shown as "5" followed by the fixed suffix text.
            food_user_time.setText(item.getOrderDayCount() + "天未购买");
        }

        @Override
        public void onClick(View v) {
            // The flag is flipped before the refresh so that rebinding reads the new value.
            itemData.setEncrypt(!itemData.isEncrypt());
            notifyDataetChanged();
            // The event carries only the code 121, with no reference to the changed bean.
            EventBus.getDefault().post(new MyEventEntity(121));
        }
    }
}
