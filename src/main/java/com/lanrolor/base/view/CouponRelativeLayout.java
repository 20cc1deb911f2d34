/*
 * Paints a white disc over a RelativeLayout's background, centred on its left edge, so the card
 * shows a half-circle notch.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanrolor.utils.DisplayUtil;

public class CouponRelativeLayout extends RelativeLayout {

    private Paint mPaint = new Paint();

    public CouponRelativeLayout(Context context) {
        super(context);
    }

    public CouponRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF mRectF = new RectF();
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);

        int mid = 0;
        if (getMeasuredWidth()>getMeasuredHeight()) {
        	mid = getMeasuredWidth();
        }else{
        	mid = getMeasuredHeight();
        }
        // The 15dp square spans -7.5dp to 7.5dp across and 37.5dp to 52.5dp down, so the circle is
        // centred 45dp down the left edge and its left half falls outside the view.
        mRectF.set(-DisplayUtil.dip2px(getContext(), 7.5f), DisplayUtil.dip2px(getContext(), 37.5f), DisplayUtil.dip2px(getContext(), 7.5f), DisplayUtil.dip2px(getContext(), 52.5f));
        // A 360-degree sweep fills the whole oval, so the start angle makes no difference.
        canvas.drawArc(mRectF, 90, 360, true, mPaint);
        super.onDraw(canvas);

    }

}
