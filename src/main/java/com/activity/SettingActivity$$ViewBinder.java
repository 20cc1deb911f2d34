/*
 * Connects the settings screen's views to its fields and click handlers. bind looks up each
 * required view by id, stores the logout button and the version text view on the target, and
 * attaches debouncing click listeners that forward clicks to the target's methods. unbind clears
 * only the two stored fields and leaves the listeners on the views.
 */
package com.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the logout field and its click handler, which takes no view
        // argument.
        view = finder.findRequiredView(source, R.id.btn_user_logout, "field 'mBtnUserLogout' and method 'onUserLogout'");
        target.mBtnUserLogout = finder.<Button>castView(view, R.id.btn_user_logout, "field 'mBtnUserLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onUserLogout();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvSoftSettingUpdate'");
        target.mTvSoftSettingUpdate = finder.<TextView>castView(view, R.id.tv_hint, "field 'mTvSoftSettingUpdate'");
        // The about-us and check-update rows get only listeners, with no field; their handlers
        // receive the clicked view.
        view = finder.findRequiredView(source, R.id.rl_about_us, "method 'onAboutUsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onAboutUsClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_check_update, "method 'onCheckUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onCheckUpdate(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mBtnUserLogout = null;
        target.mTvSoftSettingUpdate = null;
    }
}
