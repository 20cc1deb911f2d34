/*
 * Attaches the seven views of one member summary row to a ReportVipInfoAdapter.ViewHolder. bind
 * looks up the name text, five column texts and the more icon as required views and casts each
 * into its field, so a layout missing any of these ids fails at bind time. unbind nulls all seven
 * fields so the holder no longer keeps the row's views.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class ReportVipInfoAdapter$ViewHolder$$ViewBinder<T extends ReportVipInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_column1, "field 'mTvColumn1'");
    target.mTvColumn1 = finder.castView(view, R.id.tv_column1, "field 'mTvColumn1'");
    view = finder.findRequiredView(source, R.id.tv_column2, "field 'mTvColumn2'");
    target.mTvColumn2 = finder.castView(view, R.id.tv_column2, "field 'mTvColumn2'");
    view = finder.findRequiredView(source, R.id.tv_column3, "field 'mTvColumn3'");
    target.mTvColumn3 = finder.castView(view, R.id.tv_column3, "field 'mTvColumn3'");
    view = finder.findRequiredView(source, R.id.tv_column4, "field 'mTvColumn4'");
    target.mTvColumn4 = finder.castView(view, R.id.tv_column4, "field 'mTvColumn4'");
    view = finder.findRequiredView(source, R.id.tv_column5, "field 'mTvColumn5'");
    target.mTvColumn5 = finder.castView(view, R.id.tv_column5, "field 'mTvColumn5'");
    // The icon is cast as an ImageView, while the other six views are TextViews, matching the
    // holder's field types.
    view = finder.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon'");
    target.mIvMoreIcon = finder.castView(view, R.id.iv_more_icon, "field 'mIvMoreIcon'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvColumn1 = null;
    target.mTvColumn2 = null;
    target.mTvColumn3 = null;
    target.mTvColumn4 = null;
    target.mTvColumn5 = null;
    target.mIvMoreIcon = null;
  }
}
