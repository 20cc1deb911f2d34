package com.lanrolor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：画出 3x3 个点，手指抬起时把经过的点的编号（1-9，按经过顺序）拼成字符串交给监听。
 */
public class GestureLockViewGroup extends RelativeLayout {
    private static final int COUNT = 3;
    private static final int COLOR_NORMAL = 0xFF939090;
    private static final int COLOR_SELECTED = 0xFF378FC9;

    private float[] mCentersX = new float[COUNT * COUNT];
    private float[] mCentersY = new float[COUNT * COUNT];
    private float mRadius;
    private List<Integer> mChoose = new ArrayList<>();
    private float mTouchX = -1;
    private float mTouchY = -1;

    private Paint mCirclePaint;
    private Paint mDotPaint;
    private Paint mLinePaint;
    private Path mPath = new Path();

    private OnGestureLockViewListener mOnGestureLockViewListener;

    public interface OnGestureLockViewListener {
        /**
         * 经过一个点时回调，id 为 1-9
         */
        void onBlockSelected(int id);

        /**
         * 一次绘制结束，matchedIds 为经过的点的编号串
         */
        void onGestureEvent(String matchedIds);

        void onUnmatchedExceedBoundary();
    }

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3 * density);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setColor(COLOR_SELECTED);
        mLinePaint.setAlpha(150);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mOnGestureLockViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) ? width : Math.min(width, height);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / (float) COUNT;
        mRadius = cell * 0.3f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            mCentersX[i] = (i % COUNT + 0.5f) * cell + (w - cell * COUNT) / 2f;
            mCentersY[i] = (i / COUNT + 0.5f) * cell + (h - cell * COUNT) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < COUNT * COUNT; i++) {
            int color = mChoose.contains(i + 1) ? COLOR_SELECTED : COLOR_NORMAL;
            mCirclePaint.setColor(color);
            mDotPaint.setColor(color);
            canvas.drawCircle(mCentersX[i], mCentersY[i], mRadius, mCirclePaint);
            canvas.drawCircle(mCentersX[i], mCentersY[i], mRadius / 3f, mDotPaint);
        }
        if (!mChoose.isEmpty()) {
            mPath.reset();
            for (int j = 0; j < mChoose.size(); j++) {
                int i = mChoose.get(j) - 1;
                if (j == 0) {
                    mPath.moveTo(mCentersX[i], mCentersY[i]);
                } else {
                    mPath.lineTo(mCentersX[i], mCentersY[i]);
                }
            }
            if (mTouchX >= 0) {
                mPath.lineTo(mTouchX, mTouchY);
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 上一次的结果保留到下一次按下
                mChoose.clear();
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < COUNT * COUNT; i++) {
                    int id = i + 1;
                    if (!mChoose.contains(id) && Math.hypot(x - mCentersX[i], y - mCentersY[i]) < mRadius) {
                        mChoose.add(id);
                        if (mOnGestureLockViewListener != null) {
                            mOnGestureLockViewListener.onBlockSelected(id);
                        }
                    }
                }
                mTouchX = x;
                mTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                mTouchX = -1;
                mTouchY = -1;
                if (!mChoose.isEmpty() && mOnGestureLockViewListener != null) {
                    StringBuilder ids = new StringBuilder();
                    for (int id : mChoose) {
                        ids.append(id);
                    }
                    mOnGestureLockViewListener.onGestureEvent(ids.toString());
                }
                break;
        }
        invalidate();
        return true;
    }
}
