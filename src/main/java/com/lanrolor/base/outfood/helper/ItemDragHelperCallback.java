/*
 * Controls drag-to-reorder for a RecyclerView through ItemTouchHelper, with swiping turned off.
 * Grid layouts may drag in four directions and lists only up and down. Each accepted move is
 * passed to the adapter when it implements OnItemMoveListener. The view holder is told through
 * OnDragVHListener when a drag starts and when it ends.
 */
package com.lanrolor.base.outfood.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only when the caller invokes
        // ItemTouchHelper.startDrag on a holder.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is off and the swipe flags below are 0, so onSwiped is never reached.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // 网格布局可四向拖动，列表只能上下拖动
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager)
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        else
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // The second argument 0 grants no swipe directions; only the drag directions chosen above
        // apply.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖曳换位置的代码实现
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types are never swapped; returning false tells ItemTouchHelper
        // the move did not happen.
        if (source.getItemViewType() != target.getItemViewType())
            return false;
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    /**
     * 当滑动删除的时候的回调，什么都不需要做
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 拖动结束时通知ViewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag ends, so the holder can refresh after all the moves made during the
        // drag.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemFinish();
        }
        // The super call restores the view's drag translation and elevation.
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only active states such as dragging signal selection; the return to idle is reported
        // through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                ((OnDragVHListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
