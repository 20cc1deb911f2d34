/*
 * Binds the four TextViews of a date, month or ranking row into
 * ReportDateOrMonthAdapter.ViewHolder by id, and unbind sets them back to null.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportDateOrMonthAdapter$ViewHolder$$ViewBinder<T extends com.lanrolor.lbh.adapter.report.ReportDateOrMonthAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup fails with the quoted field text if its id is missing from the layout, and
   * castView types each view as a TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    target.mTvAmountMoney = finder.castView(view, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    view = finder.findRequiredView(source, R.id.tv_fact_money, "field 'mTvFactMoney'");
    target.mTvFactMoney = finder.castView(view, R.id.tv_fact_money, "field 'mTvFactMoney'");
    view = finder.findRequiredView(source, R.id.tv_free_money, "field 'mTvFreeMoney'");
    target.mTvFreeMoney = finder.castView(view, R.id.tv_free_money, "field 'mTvFreeMoney'");
  }

  /**
   * Clearing the fields leaves the holder with no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mTvAmountMoney = null;
    target.mTvFactMoney = null;
    target.mTvFreeMoney = null;
  }
}
