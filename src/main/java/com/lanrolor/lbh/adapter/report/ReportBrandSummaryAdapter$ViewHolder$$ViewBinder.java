/*
 * Binds the brand-name TextView of a group header row into ReportBrandSummaryAdapter.ViewHolder by
 * id, and unbind sets it back to null.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportBrandSummaryAdapter$ViewHolder$$ViewBinder<T extends com.lanrolor.lbh.adapter.report.ReportBrandSummaryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Fails with the quoted field text if the row layout lacks tv_brand_name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'mTvBrandName'");
    target.mTvBrandName = finder.castView(view, R.id.tv_brand_name, "field 'mTvBrandName'");
  }

  @Override public void unbind(T target) {
    target.mTvBrandName = null;
  }
}
