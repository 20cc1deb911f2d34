/*
 * Lets the list's height grow to fit every row instead of being capped by the parent's height
 * spec; width is measured as usual.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**重写该方法，达到使ListView适应ScrollView的效果，显示每项的内容，解决scrollview嵌套listview只显示一条数据的问题*/
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits, since
        // the top two bits hold the mode; AT_MOST with it lets the list report all rows' height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
