/*
 * Looks up each view of ReportSummaryTableStatusActivity's layout by id through ButterKnife's
 * Finder, casts it into the matching field, and makes taps on the list hint call the activity's
 * onReloadData; unbind sets all thirteen fields back to null.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class ReportSummaryTableStatusActivity$$ViewBinder<T extends ReportSummaryTableStatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws, naming the quoted field, if the id is missing from source, so a
   * layout lacking any of these views fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    // The description mentions onReloadData as well because this one view backs both the field and
    // the click binding.
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    // Attached before view is reused for the next lookup; moving it after the reassignment below
    // would put the listener on the wrong view. Debouncing drops a repeat tap that arrives before
    // the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onReloadData();
      }
    });
    // castView throws if the found view cannot be assigned to the field's declared type, here
    // TextView for all ten amount and header fields.
    view = finder.findRequiredView(source, R.id.tv_amount_1, "field 'mTvAmount1'");
    target.mTvAmount1 = finder.castView(view, R.id.tv_amount_1, "field 'mTvAmount1'");
    view = finder.findRequiredView(source, R.id.tv_amount_2, "field 'mTvAmount2'");
    target.mTvAmount2 = finder.castView(view, R.id.tv_amount_2, "field 'mTvAmount2'");
    view = finder.findRequiredView(source, R.id.tv_amount_3, "field 'mTvAmount3'");
    target.mTvAmount3 = finder.castView(view, R.id.tv_amount_3, "field 'mTvAmount3'");
    view = finder.findRequiredView(source, R.id.tv_amount_4, "field 'mTvAmount4'");
    target.mTvAmount4 = finder.castView(view, R.id.tv_amount_4, "field 'mTvAmount4'");
    view = finder.findRequiredView(source, R.id.tv_amount_5, "field 'mTvAmount5'");
    target.mTvAmount5 = finder.castView(view, R.id.tv_amount_5, "field 'mTvAmount5'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    target.mTvHeaderTitle2 = finder.castView(view, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    view = finder.findRequiredView(source, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    target.mTvHeaderTitle3 = finder.castView(view, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    view = finder.findRequiredView(source, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    target.mTvHeaderTitle4 = finder.castView(view, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    view = finder.findRequiredView(source, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
    target.mTvHeaderTitle5 = finder.castView(view, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
  }

  /**
   * Clearing every field lets the activity drop its references to the views after unbinding; any
   * later use of these fields meets null.
   */
  @Override public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvAmount1 = null;
    target.mTvAmount2 = null;
    target.mTvAmount3 = null;
    target.mTvAmount4 = null;
    target.mTvAmount5 = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
    target.mTvHeaderTitle5 = null;
  }
}
