/*
 * Draws a vertical text wheel whose middle row is the current choice, and lets the user drag or
 * fling it. Touch moves and scroller frames both go through moveBy, which shifts offsetY and
 * changes curIndex whenever the offset passes half a row. When motion ends, snap animates the
 * remaining offset to zero and finishScroll reports the index. setDataList and moveTo change the
 * position without calling the listener.
 */
package com.lanrolor.base.outfood.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 竖直滚动的文字选择器（不循环）。中间一行为选中项，上下各显示 maxShowNum / 2 行。
 */
public class EasyPickerView extends View {

    private int textSize;
    private int textColor = Color.parseColor("#999999");
    private int textColorSelected = Color.parseColor("#333333");
    private int textPadding;
    private int maxShowNum = 5;

    private Paint textPaint;
    private int itemHeight;

    private ArrayList<String> dataList = new ArrayList<>();
    private int curIndex = 0;
    // 选中项相对中间位置的偏移，保持在 ±itemHeight/2 之内
    private float offsetY = 0;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minimumVelocity;
    /**
     * Scroller position already applied, so each frame passes moveBy only the change; it is reset
     * to 0 before each fling or snap because both start at 0.
     */
    private int lastScrollerY;
    /**
     * Tells computeScroll whether a finished scroller means settle through finishScroll or start a
     * snap.
     */
    private boolean isSnapping = false;
    private float lastTouchY;

    private OnScrollChangedListener onScrollChangedListener;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Row height is fixed here from the 18sp font plus 10dp above and below; the size changes
        // made in onDraw do not alter it.
        itemHeight = (int) (fm.descent - fm.ascent) + textPadding * 2;

        scroller = new Scroller(context);
        minimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
        // Keeps the index inside the new list: with 3 items a curIndex of 7 becomes 2, and an
        // empty list gives 0.
        if (curIndex > dataList.size() - 1) {
            curIndex = Math.max(0, dataList.size() - 1);
        }
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 直接定位到 index，不回调
     */
    public void moveTo(int index) {
        if (dataList.size() == 0) return;
        // Stops any fling or snap so computeScroll cannot move away from the new position; index
        // 10 in a 4-item list lands on 3.
        scroller.forceFinished(true);
        isSnapping = false;
        curIndex = Math.max(0, Math.min(index, dataList.size() - 1));
        offsetY = 0;
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (String text : dataList) {
            maxTextWidth = Math.max(maxTextWidth, (int) textPaint.measureText(text));
        }
        int width = resolveSize(maxTextWidth + textPadding * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * maxShowNum + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.size() == 0) return;

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shift that puts the text's vertical middle on y, since drawText takes a baseline.
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = maxShowNum / 2;

        // Draws one extra row beyond each visible edge, so a row sliding in during a scroll
        // appears before it reaches view.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = curIndex + i;
            if (index < 0 || index > dataList.size() - 1) continue;

            float y = centerY + i * itemHeight + offsetY;
            // 离中间越远越小越淡
            float fraction = Math.min(1, Math.abs(y - centerY) / (itemHeight * (half + 1)));
            // With itemHeight 60 and no offset, the row below the middle has fraction 60/180 = 1/3
            // and is drawn at 90% size and alpha 170; three rows away it is at 70% size and fully
            // transparent.
            textPaint.setTextSize(textSize * (1 - 0.3f * fraction));
            textPaint.setColor(index == curIndex ? textColorSelected : textColor);
            // Must follow setColor, which replaces the alpha with the color's own.
            textPaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawText(dataList.get(index), centerX, y + baseline, textPaint);
        }
        // Restores the base size so onMeasure's measureText sees full-size text.
        textPaint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed and passes on to other views.
        if (dataList.size() == 0) return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                isSnapping = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minimumVelocity) {
                    isSnapping = false;
                    lastScrollerY = 0;
                    // Flings from 0 with very wide bounds; only the change in position matters,
                    // and moveBy enforces the real ends.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    // A slow release snaps; if the row is already centred, onScrollFinished is
                    // reported at once, so a plain tap also triggers it.
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            boolean moved = moveBy(y - lastScrollerY);
            lastScrollerY = y;
            // 滑到两端时停止惯性滚动
            if (!moved && !isSnapping) {
                scroller.forceFinished(true);
            }
            // A stopped fling then snaps; a finished snap settles through finishScroll, which
            // zeroes any rounding leftover such as -0.4 px.
            if (scroller.isFinished()) {
                if (isSnapping) {
                    finishScroll();
                } else {
                    snap();
                }
            } else {
                invalidate();
            }
        }
    }

    /**
     * 移动 dy，越过半行时切换选中项；返回是否有移动
     */
    private boolean moveBy(float dy) {
        int oldIndex = curIndex;
        float oldOffsetY = offsetY;

        offsetY += dy;
        // Positive dy (dragging down) brings earlier items to the middle: with itemHeight 60,
        // offsetY 20 plus dy 50 gives 70, so curIndex drops by one and offsetY becomes 10. The
        // loops cover several rows crossed in one step.
        while (offsetY > itemHeight / 2f && curIndex > 0) {
            curIndex--;
            offsetY -= itemHeight;
        }
        while (offsetY < -itemHeight / 2f && curIndex < dataList.size() - 1) {
            curIndex++;
            offsetY += itemHeight;
        }
        // At the first item the wheel cannot be pulled further down, and at the last item not
        // further up, so the offset is cut to 0 there.
        if ((curIndex == 0 && offsetY > 0) || (curIndex == dataList.size() - 1 && offsetY < 0)) {
            offsetY = 0;
        }

        // Fires once per call with the final index, even when several rows were crossed.
        if (oldIndex != curIndex && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(curIndex);
        }
        invalidate();
        return oldIndex != curIndex || oldOffsetY != offsetY;
    }

    /**
     * 回到选中项的中间位置
     */
    private void snap() {
        if (Math.round(offsetY) == 0) {
            finishScroll();
            return;
        }
        isSnapping = true;
        lastScrollerY = 0;
        // Animates by -offsetY rounded: offsetY 12.6 scrolls -13 px over 200 ms.
        scroller.startScroll(0, 0, 0, Math.round(-offsetY), 200);
        invalidate();
    }

    private void finishScroll() {
        isSnapping = false;
        offsetY = 0;
        invalidate();
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(curIndex);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }
}
