/*
 * Lets a view holder react when a drag starts and when it ends.
 */
package com.lanrolor.base.outfood.helper;

public interface OnDragVHListener {
    // 状态改变时回调
    void onItemSelected();

    // 完成拖动
    void onItemFinish();
}
