/*
 * Looks up each view of ReportSortDetailActivity's layout by id through ButterKnife's Finder,
 * casts it and stores it in the matching activity field, and routes taps on the list hint text to
 * the activity's reload method; unbind clears those same six fields.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class ReportSortDetailActivity$$ViewBinder<T extends ReportSortDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the quoted field if the id is absent from
   * source, so every id looked up here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview_report, "field 'mGridviewReport'");
    target.mGridviewReport = finder.castView(view, R.id.gridview_report, "field 'mGridviewReport'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = finder.castView(view, R.id.tv_total_num, "field 'mTvTotalNum'");
    view = finder.findRequiredView(source, R.id.tv_num_of_meals, "field 'mTvNumOfMeals'");
    target.mTvNumOfMeals = finder.castView(view, R.id.tv_num_of_meals, "field 'mTvNumOfMeals'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    // The listener goes on the hint view found just above; the debouncing base class swallows a
    // second tap that lands before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onReloadData();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGridviewReport = null;
    target.mTvName = null;
    target.mTvTotalNum = null;
    target.mTvNumOfMeals = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
  }
}
