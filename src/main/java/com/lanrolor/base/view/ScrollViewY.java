/*
 * Lets a ScrollView take over a touch gesture only when the movement is at least as vertical as it
 * is horizontal, leaving horizontal swipes to its children.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以进行竖方向滑动的空间，继承ScrollView
 */
public class ScrollViewY extends ScrollView {

    GestureDetector gestureDetector = new GestureDetector(new Yscroll());
    /**
     * 自定义内部类继承SimpleonGesturListener
     */
    class Yscroll extends GestureDetector.SimpleOnGestureListener{

        /**
         * 只有在用户手指竖直方向滑动的情况下返回 true
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Equal distances count as vertical, so a move of 10 by 10 returns true.
            float disYA = Math.abs(distanceY);

            float disXA = Math.abs(distanceX);
            return disYA>=disXA;//当手指滑动的y轴距离>=x轴距离 时ScrollViewY获得触摸事件
        }
    }
    public ScrollViewY(Context context, AttributeSet att){
        super(context,att);
        this.setFadingEdgeLength(0);//不会出现渐变阴影
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Because && short-circuits, the detector only sees events that ScrollView itself would
        // intercept.
        return super.onInterceptTouchEvent(e) && gestureDetector.onTouchEvent(e);//调用手势识别器
    }
}
