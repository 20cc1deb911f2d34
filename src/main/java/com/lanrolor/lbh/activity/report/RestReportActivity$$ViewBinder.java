/*
 * Binds the rest report screen's views to RestReportActivity. bind looks up the pull-to-refresh
 * list, loading panel, hint, sale count and amount views by id and casts each into its field. A
 * click on the hint calls onReloadData through a debounced listener. unbind nulls the same five
 * fields.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class RestReportActivity$$ViewBinder<T extends RestReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    // The description names both the field and the click method, because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    // Debouncing lets rapid taps on the hint start only one reload at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onReloadData();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sale_num, "field 'mTvSaleNum'");
    target.mTvSaleNum = finder.castView(view, R.id.tv_sale_num, "field 'mTvSaleNum'");
    view = finder.findRequiredView(source, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    target.mTvAmountMoney = finder.castView(view, R.id.tv_amount_money, "field 'mTvAmountMoney'");
  }

  /**
   * Only the fields are cleared; the listener set in bind remains on the view.
   */
  @Override public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvSaleNum = null;
    target.mTvAmountMoney = null;
  }
}
