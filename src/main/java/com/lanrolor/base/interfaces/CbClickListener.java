/*
 * Deprecated callback that receives a clicked item's position.
 */
package com.lanrolor.base.interfaces;

@Deprecated
public interface CbClickListener {
 void clickCallBack(int position);
}
