/*
 * Row definition for the message list: getLayout names msg_item and create builds a ViewHolder.
 * That holder finds the title, date and content views in initView, then onBindData fills them from
 * a MsgInfoBean and marks the title with a read or unread icon.
 */
package com.lanrolor.base.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.user.MsgInfoBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

/**
 * 消息列表项
 */
public class MsgNewAdapter extends IViewHolder {

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.msg_item;
    }

    public class ViewHolder extends XViewHolder<MsgInfoBean> {
        TextView mTvTitle;
        TextView mTvDate;
        TextView mTvContent;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        protected void onBindData(MsgInfoBean item) {
            mTvTitle.setText(item.getTitle());
            mTvDate.setText(item.getCreateTime());
            mTvContent.setText(item.getMgsContent());
            // readSign arrives as a string, and Integer.valueOf throws NumberFormatException when
            // it is null or not numeric.
            int readSign = Integer.valueOf(item.getReadSign());
            // Only 0 and 1 set an icon; any other value leaves the drawable the recycled view
            // already had, so a reused unread row would keep the unread icon.
            switch (readSign) {
                case 0:
                    // The icon goes in the left slot at its intrinsic size, and the zeros leave
                    // top, right and bottom without a drawable.
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unread_icon, 0, 0, 0);
                    break;
                case 1:
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_icon, 0, 0, 0);
                    break;
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
}
