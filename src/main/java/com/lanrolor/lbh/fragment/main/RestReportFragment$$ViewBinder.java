/*
 * Connects the report fragment to its layout: bind looks up three views by id and stores them in
 * the fragment's fields, and wires a click on the title bar's right button to onRightClick. unbind
 * later clears those fields.
 */
package com.lanrolor.lbh.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class RestReportFragment$$ViewBinder<T extends RestReportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception if an id is missing, naming the field or method in
   * its message. The debouncing listener ignores taps that arrive while a previous click is still
   * being handled.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.title_bar_right, "method 'onRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  /**
   * Only the three fields are nulled; the click listener stays attached to the title bar view.
   */
  @Override public void unbind(T target) {
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mSwipeLayout = null;
  }
}
