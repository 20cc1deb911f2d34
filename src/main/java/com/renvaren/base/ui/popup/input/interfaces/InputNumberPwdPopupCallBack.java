/*
 * Two callbacks from a numeric password popup: progress, then the result.
 */
package com.renvaren.base.ui.popup.input.interfaces;

/**
 * ChangeCallBack 在显示时和每次输入、删除后回调；CallBack 在全部输入完成后回调密码
 */
public interface InputNumberPwdPopupCallBack {
    void ChangeCallBack();

    void CallBack(String content);
}
