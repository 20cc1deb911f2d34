package com.renvaren.base.ui.popup.image.interfaces;

import java.io.File;

/**
 * 选择一张图片的回调：成功时 file 为图片；失败时 file 为 null，info 为原因；取消时都为 null
 */
public interface SelcetOneImagePopupCallBack {
    void CallBack(File file, String info);
}
