/*
 * Same shape as AddClickListener: the clicked view plus its UnStandardMerch item.
 */
package com.lanrolor.base.interfaces;

import android.view.View;

import com.lanrolor.base.bean.unstandard.UnStandardMerch;

/**
 * 这个是购物车商品数量改变的接口
 *
 */
public interface ShoppingTrolleyClickListener {
 void onAddClicklistener(View view, UnStandardMerch unStandardMerch);
//这个方法是点击加号之后，可以把view弄到购物车上的方法
}
