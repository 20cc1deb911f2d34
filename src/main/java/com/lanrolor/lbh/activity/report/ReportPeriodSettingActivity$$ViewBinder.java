/*
 * Binds the period setting screen's hour label to mTvStartHour and attaches debounced click
 * listeners, so a tap on the label calls onSelectTimeClick and a tap on the title bar's right view
 * calls onSaveAddr. The title bar view gets no field, so unbind has only mTvStartHour to clear.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class ReportPeriodSettingActivity$$ViewBinder<T extends ReportPeriodSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_hour, "field 'mTvStartHour' and method 'onSelectTimeClick'");
    target.mTvStartHour = finder.castView(view, R.id.tv_start_hour, "field 'mTvStartHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectTimeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_right, "method 'onSaveAddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveAddr(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvStartHour = null;
  }
}
