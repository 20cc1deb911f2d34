/*
 * Binds the table-status screen's views to the activity. bind looks up each required view by id in
 * source, casts it to its field's type and stores it on target. It also puts a debounced click
 * handler on the hint text that calls onReloadData. unbind clears the same six fields so the
 * activity stops holding the views.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class ReportTableStatusActivity$$ViewBinder<T extends ReportTableStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is missing from source, so
    // every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.gridview_report, "field 'mGridviewReport'");
    target.mGridviewReport = finder.castView(view, R.id.gridview_report, "field 'mGridviewReport'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = finder.castView(view, R.id.tv_total_num, "field 'mTvTotalNum'");
    view = finder.findRequiredView(source, R.id.tv_used_num, "field 'mTvUsedNum'");
    target.mTvUsedNum = finder.castView(view, R.id.tv_used_num, "field 'mTvUsedNum'");
    view = finder.findRequiredView(source, R.id.tv_unused_num, "field 'mTvUnUsedNum'");
    target.mTvUnUsedNum = finder.castView(view, R.id.tv_unused_num, "field 'mTvUnUsedNum'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps on the hint call onReloadData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onReloadData();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mGridviewReport = null;
    target.mTvTotalNum = null;
    target.mTvUsedNum = null;
    target.mTvUnUsedNum = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
  }
}
