/*
 * Lists suppliers, each row inside a swipe menu with a delete action. Tapping delete passes the
 * supplier id and row position to the context, if the context implements deleteListener, and then
 * closes the swipe menu; removing the row is left to that callback.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.bean.unstandard.RestSupplierBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 非标供货商列表适配器
 */
public class SupplyedListAdapter extends MyBaseAdapter<RestSupplierBean> {
    private Context mContext;
    /**
     * Null when the context does not implement deleteListener, in which case delete taps only
     * close the menu.
     */
    private deleteListener listener;//删除供应商的回调

    public SupplyedListAdapter(Context mContext, List<RestSupplierBean> list) {
        this.mContext = mContext;
        // Keeps the caller's list reference, so changes the caller makes to it are what this
        // adapter shows.
        this.list = list;
        if (mContext instanceof deleteListener) {
            listener = (deleteListener) mContext;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final RestSupplierBean info = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Holder fields are filled by findViewById after the constructor's ButterKnife bind
            // call, and the holder is cached in the view tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_supply, null);
            holder = new ViewHolder(convertView);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_collect_name);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
            holder.swipe_item = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvTitle.setText(info.getSuppNM());
        final ViewHolder finalHolder = holder;
        // Set again on every bind so a recycled row reports the current supplier and position
        // rather than the row it held before.
        holder.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.deleteCallback(info.getSuppId(),position);
                }
                // The menu closes whether or not a listener exists.
                finalHolder.swipe_item.quickClose();
            }
        });

        return convertView;
    }

    //删除供应商回调
    public interface deleteListener {

        public void deleteCallback(String suppId,int position);
    }

    static class ViewHolder {
        ImageView mIvMore;
        TextView mTvTitle;
        SwipeMenuLayout swipe_item;
        TextView txt_delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
