/*
 * Wires the report screen's views into its fields by resource id and attaches click handling to
 * its three date buttons, as ButterKnife does when the activity calls ButterKnife.bind. bind looks
 * up each required view in the source, casts it to the field's declared type and stores it on the
 * target. The today, yesterday and choose-day buttons also get a debounced listener that forwards
 * to the activity's onChooseDate. unbind clears the same sixteen fields, so these references are
 * only usable between the two calls.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.lbh.R;

/**
 * Generic over T so subclasses of the activity are bound by the same code; it writes the fields
 * directly, so none of them can be private.
 */
public class DateAndMonthSummaryReportActivity$$ViewBinder<T extends DateAndMonthSummaryReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when the id is absent from the layout, so
    // a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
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
    // The description names both the field and the handler because this single lookup serves both;
    // the cast and the listener apply to the same view instance.
    view = finder.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'onChooseDate'");
    target.mTvToday = finder.castView(view, R.id.tv_today, "field 'mTvToday'");
    // DebouncingOnClickListener drops further clicks until its re-enable step runs on the main
    // thread, so a fast double tap on a date button triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // All three buttons share one handler; onChooseDate tells them apart by the id of the view
        // passed in as p0.
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yesterday, "field 'mTvYesterday' and method 'onChooseDate'");
    target.mTvYesterday = finder.castView(view, R.id.tv_yesterday, "field 'mTvYesterday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_day, "field 'mTvChooseDay' and method 'onChooseDate'");
    target.mTvChooseDay = finder.castView(view, R.id.tv_choose_day, "field 'mTvChooseDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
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
    view = finder.findRequiredView(source, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
    target.mTvHeaderTitle5 = finder.castView(view, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvAmount1 = null;
    target.mTvAmount2 = null;
    target.mTvAmount3 = null;
    target.mTvAmount4 = null;
    target.mTvAmount5 = null;
    target.mTvToday = null;
    target.mTvYesterday = null;
    target.mTvChooseDay = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
    target.mTvHeaderTitle5 = null;
  }
}
