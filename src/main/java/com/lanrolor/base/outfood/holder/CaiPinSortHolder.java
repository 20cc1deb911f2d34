/*
 * Adapter for reordering a list of dishes, with up and down arrow buttons on each row and drag
 * support through OnItemMoveListener. Every move changes the list passed to the constructor in
 * place. getSortJson turns the current order into a JSON array of id, name and 1-based sort
 * values. Row taps and long presses are sent to optional outside listeners. Those listeners find
 * the row's position from the tag that onBindViewHolder stores on the row's root view.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.outfood.bean.CaiPinSortBean;
import com.lanrolor.base.outfood.bean.SortBean;
import com.lanrolor.base.outfood.helper.OnDragVHListener;
import com.lanrolor.base.outfood.helper.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

public class CaiPinSortHolder extends RecyclerView.Adapter<CaiPinSortHolder.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, OnItemMoveListener {
    /**
     * Kept by reference, so reordering here also reorders the caller's list.
     */
    private List<CaiPinSortBean> list;

    public CaiPinSortHolder(List<CaiPinSortBean> list) {
        this.list = list;
    }

    /**
     * Walks the list in its current order and gives each entry its 1-based index as a string. For
     * example, dishes [B, A] give sort "1" for B and "2" for A, serialized with Gson.
     */
    public String getSortJson() {
        int i = 0;
        List<SortBean> sortBeans = new ArrayList<>();
        for (i = 0; i < list.size(); i++) {
            SortBean sortBean = new SortBean();
            sortBean.setId(list.get(i).getId());
            sortBean.setName(list.get(i).getName());
            sortBean.setSort(String.valueOf(i + 1));
            sortBeans.add(sortBean);
        }
        return new Gson().toJson(sortBeans);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are numbered from 1, matching the sort values in getSortJson.
        holder.caipin_item_txt_num.setText((position + 1) + "");
        holder.caipin_item_txt_name.setText(list.get(position).getName());
        holder.caipin_item_img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The full rebind after each move
                // refreshes it for every row.
                if (position == 0) {
                    Toast.makeText(MyApplication.getContext(), "已经是第一个了", Toast.LENGTH_LONG).show();
                } else {
                    // Moves the dish one place up. The full rebind that follows redraws the row
                    // numbers, because notifyItemMoved alone does not rebind the rows.
                    onItemMove(position, position - 1);
                    notifyDataSetChanged();
                }
            }
        });
        holder.caipin_item_img_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row can't move down, so a toast is shown instead of an index past the
                // end.
                if (position == list.size() - 1) {
                    Toast.makeText(MyApplication.getContext(), "已经是最后一个了", Toast.LENGTH_LONG).show();
                } else {
                    onItemMove(position, position + 1);
                    notifyDataSetChanged();
                }
            }
        });
        // onClick and onLongClick read the position back from this tag.
        holder.root.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_food_sort_caipin_itme, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The adapter itself handles taps and long presses on the row's root view and passes them
        // to the registered listeners.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return viewHolder;
    }

    //交换Item位置
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removes the item and then inserts it at toPosition. For example, moving 0 to 2 in [A, B,
        // C] gives [B, C] and then [B, C, A]. It also serves a single-step swap from the arrow
        // buttons.
        CaiPinSortBean data = list.get(fromPosition);
        list.remove(fromPosition);
        list.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private View root;
        TextView caipin_item_txt_num, caipin_item_txt_name;
        ImageView caipin_item_img_up, caipin_item_img_down;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            caipin_item_txt_num = itemView.findViewById(R.id.caipin_item_txt_num);
            caipin_item_txt_name = itemView.findViewById(R.id.caipin_item_txt_name);
            caipin_item_img_down = itemView.findViewById(R.id.caipin_item_img_down);
            caipin_item_img_up = itemView.findViewById(R.id.caipin_item_img_up);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemFinish() {
            // Called from ItemDragHelperCallback.clearView when a drag ends. Rebinding everything
            // renumbers the rows and refreshes the positions captured by the arrow buttons.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // 位置保存在item根布局的tag中
        if (onItemClickListener != null) {
            // The tag holds an Integer set in onBindViewHolder, so the cast depends on the row
            // having been bound.
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            return onItemLongClickListener.onItemLongClickListener(v, (Integer) v.getTag());
        }
        // With no listener registered, returning false leaves the long press unconsumed.
        return false;
    }

    private RecyclerViewOnItemClickListener onItemClickListener;

    /**
     * description:单击事件接口
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    private RecyclerViewOnItemLongClickListener onItemLongClickListener;

    public interface RecyclerViewOnItemLongClickListener {
        boolean onItemLongClickListener(View view, int position);
    }

    //    onItemClickListen外部
    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        onItemClickListener = listener;
    }

    //setOnItemLongClickListen外部
    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
