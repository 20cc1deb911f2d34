/*
 * Wires the three text views of a report index grid cell into a
 * RestReportIndexGridAdapter.ViewHolder by view id, and releases them again on unbind. bind must
 * run before the holder's fields are read. findRequiredView fails, naming the quoted field, if the
 * cell's layout lacks any of the three ids.
 */
package com.lanrolor.lbh.adapter.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.lbh.R;

public class RestReportIndexGridAdapter$ViewHolder$$ViewBinder<T extends RestReportIndexGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'"), R.id.tv_text, "field 'mTvText'");
        target.mTvText1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text1, "field 'mTvText1'"), R.id.tv_text1, "field 'mTvText1'");
        target.mTvText2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text2, "field 'mTvText2'"), R.id.tv_text2, "field 'mTvText2'");
    }

    @Override public void unbind(T target) {
        target.mTvText = null;
        target.mTvText1 = null;
        target.mTvText2 = null;
    }
}
