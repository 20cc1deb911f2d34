/*
 * Binds the six views of a brand-summary child row into a
 * ReportBrandSummaryAdapter.ChildViewHolder. It looks each view up by id in the inflated row and
 * stores it in the matching field, and unbind clears those fields again.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportBrandSummaryAdapter$ChildViewHolder$$ViewBinder<T extends com.lanrolor.lbh.adapter.report.ReportBrandSummaryAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id must exist in the row layout, or findRequiredView fails with an error quoting the
   * field text. castView then converts each view to its field's declared type, TextView or
   * ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    target.mTvAmountMoney = finder.castView(view, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    view = finder.findRequiredView(source, R.id.tv_fact_money, "field 'mTvFactMoney'");
    target.mTvFactMoney = finder.castView(view, R.id.tv_fact_money, "field 'mTvFactMoney'");
    view = finder.findRequiredView(source, R.id.tv_free_money, "field 'mTvFreeMoney'");
    target.mTvFreeMoney = finder.castView(view, R.id.tv_free_money, "field 'mTvFreeMoney'");
    view = finder.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon'");
    target.mIvMoreIcon = finder.castView(view, R.id.iv_more_icon, "field 'mIvMoreIcon'");
  }

  /**
   * Nulling every field leaves the holder with no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mTvName = null;
    target.mTvAmountMoney = null;
    target.mTvFactMoney = null;
    target.mTvFreeMoney = null;
    target.mIvMoreIcon = null;
  }
}
