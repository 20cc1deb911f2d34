package com.lanrolor.base.weight;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器, 每个 IViewHolder 为一种类型, 各自持有数据列表
 */

public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {

    private List<IViewHolder> holders = new ArrayList<>();
    private List<List> datas = new ArrayList<>();

    public void bindHolder(IViewHolder holder) {
        holders.add(holder);
        datas.add(new ArrayList());
    }

    public void setData(int type, List list) {
        datas.set(type, list == null ? new ArrayList() : list);
        notifyDataSetChanged();
    }

    public void addDataAll(int type, List list) {
        if (list != null) {
            datas.get(type).addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(int type, Object data) {
        datas.get(type).add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int type = 0; type < datas.size(); type++) {
            int size = datas.get(type).size();
            if (position < size) {
                return type;
            }
            position -= size;
        }
        return 0;
    }

    private Object getItem(int position) {
        for (List list : datas) {
            if (position < list.size()) {
                return list.get(position);
            }
            position -= list.size();
        }
        return null;
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.get(viewType).create(parent, this);
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List list : datas) {
            count += list.size();
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return holders.get(getItemViewType(position)).getSpan();
                }
            });
        }
    }
}
