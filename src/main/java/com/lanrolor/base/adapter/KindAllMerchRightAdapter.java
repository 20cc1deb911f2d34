/*
 * Shows a list of merchandise categories where each row carries an image, a name with its item
 * count, and a collapsible nested list of that category's items. The expanded state is kept in
 * each bean's ischeck flag, and a tap on the row flips that flag. If a row is expanded before its
 * items are loaded, the tap is passed to the OnItemClickListener with the count, id and position,
 * and the host does the loading. Otherwise the row is refreshed, and binding builds a
 * BuyingAllMerchAdapter over the loaded items, sharing the selected list and both listeners.
 * setOnItemClickListener must be called before any row with unloaded items is tapped.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.RestMerchNameV6Bean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.MerchDetailDialog;

import java.util.List;

public class KindAllMerchRightAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The beans are held by reference, and the click handler writes their ischeck flags directly,
     * so the caller's list sees every toggle.
     */
    private List<RestMerchNameV6Bean> datas;
    /**
     * Not read here, only handed to each nested adapter, so selection state is shared across all
     * expanded rows.
     */
    private List<UnStandardMerch> selectedList;
    private OnItemClickListener onItemClickListener;
    private AddClickListener mAddClickListener;
    private MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;

    public KindAllMerchRightAdapter(Context context, List<RestMerchNameV6Bean> list,
                                    List<UnStandardMerch> selectedList,
                                    AddClickListener listener,
                                    MerchDetailDialog.OpenSetMerchNumDialogListener openSetMerchNumDialogListener) {
        this.mContext = context;
        this.datas = list;
        this.selectedList = selectedList;
        this.mAddClickListener = listener;
        this.mOpenSetMerchNumDialogListener = openSetMerchNumDialogListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KindAllMerchRightViewHolder(LayoutInflater
                .from(mContext).inflate(R.layout.item_king_all_merch_right, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KindAllMerchRightViewHolder mKindAllMerchRightViewHolder = (KindAllMerchRightViewHolder) holder;
        final RestMerchNameV6Bean data = datas.get(position);
        Glide.with(mContext).load(TextUtil.getText(data.getUrl())).error(R.drawable.merch_error).into(mKindAllMerchRightViewHolder.iv_smallHeadURL);
        // A category named Fruit with count 12 is shown as Fruit(12种).
        mKindAllMerchRightViewHolder.tv_name.setText(TextUtil.getText(data.getName()) + "(" + TextUtil.getText(data.getCount()) + "种)");
        // When the flag is set, the nested list is shown and the toggle label switches to its
        // collapse text.
        if (data.isIscheck()) {
            mKindAllMerchRightViewHolder.recycleview.setVisibility(View.VISIBLE);
            mKindAllMerchRightViewHolder.tv_shrink.setText("关闭");
            // The nested adapter is built only once items are loaded. Until then the expanded list
            // is left empty.
            if (data.getmUnStandardMerchDatas() != null) {
                // A new nested adapter and layout manager are made on every bind of an expanded
                // row, so items loaded into the bean appear after notifyItemChanged.
                BuyingAllMerchAdapter mBuyingAllMerchAdapter = new BuyingAllMerchAdapter(mContext, data.getmUnStandardMerchDatas(), selectedList, mAddClickListener, mOpenSetMerchNumDialogListener);
                mKindAllMerchRightViewHolder.recycleview.setLayoutManager(new LinearLayoutManager(mContext));
                mKindAllMerchRightViewHolder.recycleview.setAdapter(mBuyingAllMerchAdapter);
            } else {
                // Clearing the adapter matters because a recycled holder may still hold the nested
                // adapter of another row.
                mKindAllMerchRightViewHolder.recycleview.setAdapter(null);
            }
        } else {
            // Collapsing only hides the nested list and leaves any adapter attached to it.
            mKindAllMerchRightViewHolder.recycleview.setVisibility(View.GONE);
            mKindAllMerchRightViewHolder.tv_shrink.setText("展开");
        }
        mKindAllMerchRightViewHolder.linear_rootview.setOnClickListener(v -> {
            if (datas.get(position).isIscheck()) {
                datas.get(position).setIscheck(false);
                notifyItemChanged(position);
            } else {
                datas.get(position).setIscheck(true);
                // Expanding a row with no loaded items does not redraw the row here, so it shows
                // as expanded only after the host loads the items into the bean and refreshes the
                // row.
                if (data.getmUnStandardMerchDatas() == null) {
                    onItemClickListener.onItemClick(TextUtil.getText(data.getCount()), data.getId() + "", position);
                } else {
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String count, String id, int pos);
    }

    /**
     * Sets ischeck on index pos only and clears it on every other bean of the given list, so for a
     * list of three beans and pos 1 the flags become false, true, false. A pos outside the list
     * clears all of them. The adapter is not notified, so the caller must refresh the view.
     */
    public void setRestMerchCheck(List<RestMerchNameV6Bean> datas, int pos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == pos) {
                datas.get(i).setIscheck(true);
            } else {
                datas.get(i).setIscheck(false);
            }
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding doesn't search the
     * layout again.
     */
    public class KindAllMerchRightViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_smallHeadURL;
        private TextView tv_name;
        private LinearLayout linear_rootview;
        private RecyclerView recycleview;
        private TextView tv_shrink;

        public KindAllMerchRightViewHolder(View itemView) {
            super(itemView);
            iv_smallHeadURL = (ImageView) itemView.findViewById(R.id.iv_smallHeadURL);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            linear_rootview = (LinearLayout) itemView.findViewById(R.id.linear_rootview);
            recycleview = (RecyclerView) itemView.findViewById(R.id.recycleview);
            tv_shrink = (TextView) itemView.findViewById(R.id.tv_shrink);
        }
    }
}
