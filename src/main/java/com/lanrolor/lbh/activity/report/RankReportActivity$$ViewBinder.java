/*
 * Connects the rank report layout to its activity: bind looks up each required view by id, casts
 * it into the matching field, and attaches click handlers that forward to onReloadData,
 * onChooseDate or onMenuTypeChoose, while unbind nulls the same fields. bind needs the layout
 * already in place, since every lookup is required.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

/**
 * Generic over the activity type, so the same binder serves RankReportActivity and any subclass
 * that keeps these fields.
 */
public class RankReportActivity$$ViewBinder<T extends com.lanrolor.lbh.activity.report.RankReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are looked up in source. Each description string names the field and
   * method, and ButterKnife puts it in the error it raises when a view with that id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    // The hint view is both stored and made clickable, so tapping the error or empty-list text
    // retries the load. DebouncingOnClickListener drops further clicks until the current one has
    // been handled.
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReloadData();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    target.mTvAmountMoney = finder.castView(view, R.id.tv_amount_money, "field 'mTvAmountMoney'");
    view = finder.findRequiredView(source, R.id.tv_sale_num, "field 'mTvSaleNum'");
    target.mTvSaleNum = finder.castView(view, R.id.tv_sale_num, "field 'mTvSaleNum'");
    // The three date tabs share one handler that receives the clicked view, so onChooseDate tells
    // them apart by id.
    view = finder.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'onChooseDate'");
    target.mTvToday = finder.castView(view, R.id.tv_today, "field 'mTvToday'");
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
    // Only the first three header titles get a click handler. The fourth is bound as a field only.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'mTvHeaderTitle' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title2, "field 'mTvHeaderTitle2' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle2 = finder.castView(view, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title3, "field 'mTvHeaderTitle3' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle3 = finder.castView(view, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    target.mTvHeaderTitle4 = finder.castView(view, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    // The divider is kept as a plain View without a cast. It is the anchor the dish type popup
    // drops down from.
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    target.mDivider = view;
  }

  /**
   * Clears every field set in bind, so the activity no longer holds these views. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLvRefreshList = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mTvAmountMoney = null;
    target.mTvSaleNum = null;
    target.mTvToday = null;
    target.mTvYesterday = null;
    target.mTvChooseDay = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
    target.mDivider = null;
  }
}
