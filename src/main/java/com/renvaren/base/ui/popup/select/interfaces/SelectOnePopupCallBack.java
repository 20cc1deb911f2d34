/*
 * Single callback through which a select popup reports the chosen entry.
 */
package com.renvaren.base.ui.popup.select.interfaces;

import com.renvaren.base.entity.YBaseItemData;

/**
 * 单选回调，取消时为 null
 */
public interface SelectOnePopupCallBack {
    void CallBack(YBaseItemData data);
}
