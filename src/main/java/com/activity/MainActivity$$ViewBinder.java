/*
 * Looks up the required rg_main_tab view in the source and casts it into MainActivity.mRgTab;
 * unbind sets that field back to null.
 */
package com.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.ui.MyRadioGroup;

public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife fails with this field description when the layout lacks rg_main_tab.
    view = finder.findRequiredView(source, R.id.rg_main_tab, "field 'mRgTab'");
    target.mRgTab = finder.castView(view, R.id.rg_main_tab, "field 'mRgTab'");
  }

  @Override public void unbind(T target) {
    target.mRgTab = null;
  }
}
