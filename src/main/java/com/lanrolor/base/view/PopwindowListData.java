/*
 * Shows a list of MerchLevel items in a full-width popup two fifths of the screen tall, with one
 * item marked selected. The constructor sizes the window, pre-selects the index held in
 * AllMerchFragment.AllMerchFragmentLevel3SelectedPositions and builds the ListView. Clicking an
 * item makes it the only selected one, refreshes the adapter, reports it to the listener and
 * dismisses. Every show and dismiss override starts a ValueAnimator that feeds alpha values to
 * setWindowBackgroundAlpha, and the back key dismisses through a key listener on the content view.
 */
package com.lanrolor.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.PopwindowListAdapter;
import com.lanrolor.base.bean.unstandard.MerchLevel;
import com.lanrolor.base.fragment.main.AllMerchFragment;
import com.lanrolor.utils.ScreenUtils;

import java.util.List;

public class PopwindowListData extends PopupWindow {
    private ListView listview;
    private List<MerchLevel> list;
    private PopwindowListAdapter adapter;
    private LinearLayout parent;
    private Drawable mBackgroundDrawable;
    /**
     * End value of the show animation and start value of the dismiss animation.
     */
    private float mShowAlpha = 0.8F;
    private Context mContext;

    /**
     * Taken from the context when it implements the interface; setListener replaces it.
     */
    PopClickBackListener listener;

    public PopwindowListData(Context context, List<MerchLevel> list) {
        mContext = context;
        this.list = list;
        if (context instanceof PopClickBackListener) {
            listener = (PopClickBackListener) context;
        }
        // initBasePopupWindow runs before any background is stored, so its setOutsideTouchable
        // call installs a null background.
        initBasePopupWindow();
        initView(context);
    }

    public void setListener(PopClickBackListener listener) {
        this.listener = listener;
    }

    private View mMenuView;


    private void initView(Context context) {
        // The list must hold an item at that index, or get throws IndexOutOfBoundsException.
        list.get(AllMerchFragment.AllMerchFragmentLevel3SelectedPositions).setSelected(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_popwindow, null);
        listview = (ListView) mMenuView.findViewById(R.id.list);
        parent = (LinearLayout) mMenuView.findViewById(R.id.parent);
        // 显示列表内容，并设改选择监听
        adapter = new PopwindowListAdapter(context, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every item first keeps exactly one item selected after each click.
                for (MerchLevel item : list) {
                    item.setSelected(false);
                }
                list.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // The callback gets both the item and its position before the popup closes.
                    listener.onClickBack(list.get(position),position);
                }
                dismiss();
            }
        });

        this.setContentView(mMenuView);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // Outside touch and the stored background go together: the background is shown only while
        // outside touch is on.
        if (touchable) {
            super.setBackgroundDrawable(mBackgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The background is only stored here; setOutsideTouchable decides whether it is actually
        // applied.
        this.mBackgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    private void initBasePopupWindow() {
        setAnimationStyle(android.R.style.Animation_Dialog);//设置窗口的进入和出现的动画
        // Integer division comes first, so a 1918-pixel screen gives 383 * 2 = 766 pixels.
        setHeight(ScreenUtils.getScreenHeight(mContext) / 5 * 2);   //设置窗口的弹出高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //窗口的宽充满全屏
        setOutsideTouchable(true);  //点击窗口外部区域，窗口消失
        setFocusable(true);
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored; otherwise the view is measured with unspecified specs before
        // use, and the back-key listener is attached.
        if (contentView != null) {
            //提前measure,当view的宽高是固定的时候就不需要了
            contentView.measure(0, 0);
            super.setContentView(contentView);

            addKeyListener(contentView);
        }
    }


    public Context getContext() {
        return mContext;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each show variant starts the animator only after the window is shown.
        showAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        showAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showAnimator().start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation starts after the window is removed, and runs for every dismiss path,
        // including item clicks and the back key.
        dismissAnimator().start();
    }

    /**
     * 背景 变暗
     */
    private ValueAnimator showAnimator() {
        // Runs from full opacity down to mShowAlpha over 360 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, mShowAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWindowBackgroundAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(360);
        return animator;
    }

    /**
     * 背景 变亮
     */
    private ValueAnimator dismissAnimator() {
        // Runs from mShowAlpha back to full opacity over 320 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(mShowAlpha, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWindowBackgroundAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(320);
        return animator;
    }

    private void setWindowBackgroundAlpha(float alpha) {
    }

    /**
     * 监听手机【返回键】
     *
     * @param view 弹窗的contentView
     */
    private void addKeyListener(View view) {
        if (view != null) {
            // The view must be focusable in touch mode to receive key events; the back key
            // dismisses and is consumed, and other keys return false.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    boolean handleFlag = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            handleFlag = true;
                            break;
                        default:
                            break;
                    }
                    return handleFlag;
                }
            });
        }
    }

    /**
     * Reports the clicked MerchLevel and its position in the list.
     */
    public interface PopClickBackListener {
        void onClickBack(MerchLevel levelData,int position);

    }
}
