/*
 * Receives the YBaseItemData entry picked in a menu popup.
 */
package com.renvaren.base.ui.popup.menu.interfaces;

import com.renvaren.base.entity.YBaseItemData;

/**
 * 菜单选择回调
 */
public interface MenuPopupCallBack {
    void CallBack(YBaseItemData data);
}
