/*
 * Binds the seven views of a per-restaurant summary row, six TextViews and one ImageView, into
 * ReportDateOrMonthSummaryAdapter.ViewHolder by id. unbind clears them all again.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportDateOrMonthSummaryAdapter$ViewHolder$$ViewBinder<T extends com.lanrolor.lbh.adapter.report.ReportDateOrMonthSummaryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every id, including tv_per_money, must be present in the row layout, or findRequiredView fails
   * with an error naming the field. castView gives each view the type of its field, and each
   * lookup is independent of the others.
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
    view = finder.findRequiredView(source, R.id.tv_per_money, "field 'mTvPerMoney'");
    target.mTvPerMoney = finder.castView(view, R.id.tv_per_money, "field 'mTvPerMoney'");
    view = finder.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon'");
    target.mIvMoreIcon = finder.castView(view, R.id.iv_more_icon, "field 'mIvMoreIcon'");
  }

  /**
   * After this call the holder references none of the row's views, so it has to be bound again
   * before any further use.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mTvName = null;
    target.mTvAmountMoney = null;
    target.mTvFactMoney = null;
    target.mTvFreeMoney = null;
    target.mTvPerMoney = null;
    target.mIvMoreIcon = null;
  }
}
