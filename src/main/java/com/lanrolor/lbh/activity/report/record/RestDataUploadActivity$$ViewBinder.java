/*
 * Binds the four view fields of RestDataUploadActivity from its layout and clears them again. bind
 * finds each id with findRequiredView and casts it to the field's type. The quoted field name is
 * used in the error raised when a view is missing or of the wrong type. unbind sets the same four
 * fields to null.
 */
package com.lanrolor.lbh.activity.report.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.ui.dialog.datepicker.NoteCalendar;

public class RestDataUploadActivity$$ViewBinder<T extends com.lanrolor.lbh.activity.report.record.RestDataUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nc_calendar, "field 'mNoteCalendar'");
    target.mNoteCalendar = (NoteCalendar) finder.castView(view, R.id.nc_calendar, "field 'mNoteCalendar'");
    view = (View) finder.findRequiredView(source, R.id.pickerLayout, "field 'pickerLayout'");
    target.pickerLayout = (RelativeLayout) finder.castView(view, R.id.pickerLayout, "field 'pickerLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = (LinearLayout) finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    view = (View) finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    target.mTvListInfoHint = (TextView) finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the target is unbound.
    target.mNoteCalendar = null;
    target.pickerLayout = null;
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
  }
}
