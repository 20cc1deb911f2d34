/*
 * Connects the three TextViews of one sort-report row to a ReportSortAdapter.ViewHolder. bind
 * fetches each id as a required view and casts it into mTvTitle, mTvOrderNum and mTvTotal in turn.
 * unbind sets all three back to null, so the holder stops referencing the row's views.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportSortAdapter$ViewHolder$$ViewBinder<T extends ReportSortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'mTvOrderNum'");
    target.mTvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'mTvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvOrderNum = null;
    target.mTvTotal = null;
  }
}
