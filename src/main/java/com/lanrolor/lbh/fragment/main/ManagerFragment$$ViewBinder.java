/*
 * Binds the fragment's mWebViewWithProgress field to the wvWebsiteInterface view, failing with the
 * quoted field name if that view is absent. On unbind it nulls the field so the fragment stops
 * holding the view.
 */
package com.lanrolor.lbh.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.ui.WebViewWithProgress;

public class ManagerFragment$$ViewBinder<T extends ManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvWebsiteInterface, "field 'mWebViewWithProgress'");
    target.mWebViewWithProgress = finder.castView(view, R.id.wvWebsiteInterface, "field 'mWebViewWithProgress'");
  }

  @Override public void unbind(T target) {
    target.mWebViewWithProgress = null;
  }
}
