// Stand-in for the RollViewPager library (com.jude.rollviewpager): only the members this app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A banner: a ViewPager that moves to the next page every few seconds while it is attached, has
 * more than one page and is not touched, wrapping round after the last page. A tap reports the current page to the
 * OnItemClickListener.
 */
public class RollPagerView extends FrameLayout {

    /**
     * The delay is fixed at three seconds.
     */
    private static final long PLAY_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private OnItemClickListener onItemClickListener;
    private boolean attached;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            schedule();
        }
    };

    /**
     * The attributes go only to FrameLayout, so RollPagerView settings such as
     * rollviewpager_play_delay are ignored and no page-indicator hint view is added, unlike the
     * library's RollPagerView.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && viewPager.getAdapter() != null
                        && viewPager.getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        schedule();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** Plays only while attached and with more than one page. */
    private void schedule() {
        removeCallbacks(next);
        PagerAdapter adapter = viewPager.getAdapter();
        if (attached && adapter != null && adapter.getCount() > 1) {
            postDelayed(next, PLAY_DELAY_MS);
        }
    }
}
