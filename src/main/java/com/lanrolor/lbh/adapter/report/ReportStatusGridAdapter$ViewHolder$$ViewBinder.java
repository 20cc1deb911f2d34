/*
 * Wires the tv_text view of one table cell into a ReportStatusGridAdapter.ViewHolder: bind looks
 * it up as a required view and casts it into mTvText, and unbind nulls that field.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportStatusGridAdapter$ViewHolder$$ViewBinder<T extends ReportStatusGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.tv_text, "field 'mTvText'");
  }

  @Override public void unbind(T target) {
    target.mTvText = null;
  }
}
