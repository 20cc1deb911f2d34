/*
 * Lets an adapter reorder its data when a drag swaps two positions.
 */
package com.lanrolor.base.outfood.helper;

public interface OnItemMoveListener {
    /**
     * item有交换变化时的回调
     */
    void onItemMove(int fromPosition, int toPosition);
}
