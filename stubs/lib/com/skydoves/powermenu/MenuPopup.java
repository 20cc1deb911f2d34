// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/** The popup shared by PowerMenu and CustomPowerMenu: a PopupWindow around a ListView. */
final class MenuPopup<T> {

    final PopupWindow window;
    final ListView listView;
    private final MenuAnimation animation;

    @SuppressWarnings("unchecked")
    MenuPopup(Context context, final MenuBaseAdapter<T> adapter, int width, float radius, float shadow,
              int backgroundColor, Drawable divider, int dividerHeight, MenuAnimation animation,
              final OnMenuItemClickListener<T> listener) {
        this.animation = animation;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        if (divider != null) {
            listView.setDivider(divider);
        } else {
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }
        listView.setDividerHeight(dividerHeight);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position, (T) adapter.getItem(position));
                }
            }
        });

        GradientDrawable card = new GradientDrawable();
        card.setColor(backgroundColor);
        card.setCornerRadius(radius);
        FrameLayout container = new FrameLayout(context);
        container.setBackground(card);
        container.setElevation(shadow);
        container.setClipToOutline(true);
        container.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        window = new PopupWindow(container, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setElevation(shadow);
    }

    void showAsDropDown(View anchor, int xOff, int yOff) {
        // No dimmed backdrop is drawn behind the menu in this stub, unlike the PowerMenu library,
        // which by default darkens the screen behind the menu until it is dismissed.
        window.showAsDropDown(anchor, xOff, yOff);
        Animation anim = animation();
        if (anim != null) {
            window.getContentView().startAnimation(anim);
        }
    }

    void dismiss() {
        window.dismiss();
    }

    private Animation animation() {
        if (animation == null) {
            return null;
        }
        Animation anim;
        if (animation == MenuAnimation.ELASTIC_CENTER) {
            anim = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new OvershootInterpolator());
        } else {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0f));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            anim = set;
        }
        anim.setDuration(250);
        return anim;
    }
}
