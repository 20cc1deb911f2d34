/*
 * Gives a view layout params of the type that AbsListView children require.
 */
package com.renvaren.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class LayoutParamesUtils {

    /**
     * GridView / ListView 子项的 LayoutParams，没有时新建
     */
    public static AbsListView.LayoutParams getLayoutParamsByGridView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof AbsListView.LayoutParams) {
            return (AbsListView.LayoutParams) layoutParams;
        }
        if (layoutParams == null) {
            return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Other types are converted keeping only width and height, so margins are lost. New params
        // are returned but not applied, so callers must set them on the view.
        return new AbsListView.LayoutParams(layoutParams);
    }
}
