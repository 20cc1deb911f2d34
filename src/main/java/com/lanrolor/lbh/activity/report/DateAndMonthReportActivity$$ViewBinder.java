/*
 * Connects the report screen's views to the fields of a DateAndMonthReportActivity and sends
 * clicks on its three date buttons to onChooseDate. bind looks up each view by resource id in the
 * given source, casts it to the field's type and stores it on the target. A missing id raises an
 * error that names the quoted field. unbind clears the same thirteen fields, so the target holds
 * no views after it runs.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class DateAndMonthReportActivity$$ViewBinder<T extends DateAndMonthReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id appears only in the error raised when that id is
   * absent. The single view local is reused for every find and cast pair, so each listener must be
   * set before the next lookup overwrites it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    view = finder.findRequiredView(source, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    target.mTvAmountMoney = finder.castView(view, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    view = finder.findRequiredView(source, R.id.tv_fact_money, "field 'mTvFactMoney'");
    target.mTvFactMoney = finder.castView(view, R.id.tv_fact_money, "field 'mTvFactMoney'");
    view = finder.findRequiredView(source, R.id.tv_free_money, "field 'mTvFreeMoney'");
    target.mTvFreeMoney = finder.castView(view, R.id.tv_free_money, "field 'mTvFreeMoney'");
    // Today, yesterday and choose-day share one handler, so onChooseDate must tell them apart by
    // the id of the view it receives.
    view = finder.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'onChooseDate'");
    target.mTvToday = finder.castView(view, R.id.tv_today, "field 'mTvToday'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // dispatched, which stops a double tap from starting two reloads.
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
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvAmountMoney = null;
    target.mTvFactMoney = null;
    target.mTvFreeMoney = null;
    target.mTvToday = null;
    target.mTvYesterday = null;
    target.mTvChooseDay = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
  }
}
