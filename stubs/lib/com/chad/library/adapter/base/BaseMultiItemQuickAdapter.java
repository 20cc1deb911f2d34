// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of MultiItemEntity: each item type gets the layout registered
 * with addItemType and is bound in convert. Header views sit above the items in one vertical
 * container. Expandable items (AbstractExpandableItem) insert their children into the data list
 * below them on expand and take them out again on collapse. The list passed in is used directly.
 * Positions given to expand/collapse are adapter positions, i.e. they count the header row.
 * This stand-in creates plain BaseViewHolder rows, so K must be BaseViewHolder.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;

    private final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();
    private LinearLayout headerLayout;

    public BaseMultiItemQuickAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(K helper, T item);

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_VIEW;
        }
        return data.get(position - headerCount()).getItemType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new BaseViewHolder(headerLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        convert(holder, data.get(position - headerCount()));
    }

    /** Shows the children of the expandable item at this adapter position. */
    public void expand(int position, boolean animate) {
        int index = position - headerCount();
        if (index < 0 || index >= data.size() || !(data.get(index) instanceof AbstractExpandableItem)) {
            return;
        }
        AbstractExpandableItem<?> item = (AbstractExpandableItem<?>) data.get(index);
        if (item.isExpanded()) {
            return;
        }
        List<T> shown = new ArrayList<>();
        visibleChildren(item, shown);
        item.setExpanded(true);
        data.addAll(index + 1, shown);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, shown.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /** Hides the children (and their expanded children) of the item at this adapter position. */
    public void collapse(int position, boolean animate) {
        int index = position - headerCount();
        if (index < 0 || index >= data.size() || !(data.get(index) instanceof AbstractExpandableItem)) {
            return;
        }
        AbstractExpandableItem<?> item = (AbstractExpandableItem<?>) data.get(index);
        if (!item.isExpanded()) {
            return;
        }
        List<T> shown = new ArrayList<>();
        visibleChildren(item, shown);
        item.setExpanded(false);
        for (int i = 0; i < shown.size(); i++) {
            data.remove(index + 1);
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, shown.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /** The rows under an item: its children, each followed by its own rows if it is expanded. */
    @SuppressWarnings("unchecked")
    private void visibleChildren(AbstractExpandableItem<?> item, List<T> out) {
        if (item.getSubItems() == null) {
            return;
        }
        for (Object child : item.getSubItems()) {
            out.add((T) child);
            if (child instanceof AbstractExpandableItem && ((AbstractExpandableItem<?>) child).isExpanded()) {
                visibleChildren((AbstractExpandableItem<?>) child, out);
            }
        }
    }
}
