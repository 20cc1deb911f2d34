/*
 * Binds the brand summary screen's views to the activity's fields and wires its click handlers in
 * one pass over the source view. For each id, bind calls findRequiredView, so a missing id fails
 * at bind time with a message naming the field, and then castView assigns the view to the matching
 * field on the target. Four views also get a debounced click listener: the hint text calls
 * onReloadData, and the three date tabs all call onChooseDate with the clicked view, which tells
 * them apart by id. unbind clears every field that bind set.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class ReportBrandSummaryActivity$$ViewBinder<T extends ReportBrandSummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to build the error message when the id is absent; it
    // does not change which view is found.
    view = finder.findRequiredView(source, R.id.elv_list_view, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.elv_list_view, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the retry hint
    // starts one reload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReloadData();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_amount_1, "field 'mTvAmount1'");
    target.mTvAmount1 = finder.castView(view, R.id.tv_amount_1, "field 'mTvAmount1'");
    view = finder.findRequiredView(source, R.id.tv_amount_2, "field 'mTvAmount2'");
    target.mTvAmount2 = finder.castView(view, R.id.tv_amount_2, "field 'mTvAmount2'");
    view = finder.findRequiredView(source, R.id.tv_amount_3, "field 'mTvAmount3'");
    target.mTvAmount3 = finder.castView(view, R.id.tv_amount_3, "field 'mTvAmount3'");
    view = finder.findRequiredView(source, R.id.tv_amount_4, "field 'mTvAmount4'");
    target.mTvAmount4 = finder.castView(view, R.id.tv_amount_4, "field 'mTvAmount4'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'onChooseDate'");
    target.mTvToday = finder.castView(view, R.id.tv_today, "field 'mTvToday'");
    // All three tabs share onChooseDate; passing p0 lets that method switch on the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yesterday, "field 'mTvYesterday' and method 'onChooseDate'");
    target.mTvYesterday = finder.castView(view, R.id.tv_yesterday, "field 'mTvYesterday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_day, "field 'mTvChooseDay' and method 'onChooseDate'");
    target.mTvChooseDay = finder.castView(view, R.id.tv_choose_day, "field 'mTvChooseDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    target.mTvHeaderTitle2 = finder.castView(view, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    view = finder.findRequiredView(source, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    target.mTvHeaderTitle3 = finder.castView(view, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    view = finder.findRequiredView(source, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    target.mTvHeaderTitle4 = finder.castView(view, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
  }

  /**
   * Nulls all fourteen fields set in bind; the click listeners attached to the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvAmount1 = null;
    target.mTvAmount2 = null;
    target.mTvAmount3 = null;
    target.mTvAmount4 = null;
    target.mTvToday = null;
    target.mTvYesterday = null;
    target.mTvChooseDay = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
  }
}
