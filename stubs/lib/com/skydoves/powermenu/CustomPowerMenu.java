// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** A popup menu whose rows come from the given {@link MenuBaseAdapter}. */
public class CustomPowerMenu<T, E extends MenuBaseAdapter<T>> {

    private final MenuPopup<T> popup;

    private CustomPowerMenu(Builder<T, E> b) {
        popup = new MenuPopup<>(b.context, b.adapter, 0, b.menuRadius, b.menuShadow, b.backgroundColor,
                b.divider, b.dividerHeight, b.animation, b.listener);
    }

    /**
     * Unlike the PowerMenu library, where a CustomPowerMenu can be shown as a drop-down under an
     * anchor view, this stub has no method that shows the popup; it can only dismiss it.
     */
    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder<T, E extends MenuBaseAdapter<T>> {
        private final Context context;
        private final E adapter;
        private MenuAnimation animation;
        private float menuRadius;
        private float menuShadow;
        private Drawable divider;
        private int dividerHeight;
        private int backgroundColor = Color.WHITE;
        private OnMenuItemClickListener<T> listener;

        public Builder(Context context, E adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public Builder<T, E> addItem(T item) {
            adapter.items.add(item);
            adapter.notifyDataSetChanged();
            return this;
        }

        public Builder<T, E> setAnimation(MenuAnimation animation) {
            this.animation = animation;
            return this;
        }

        /** Corner radius in px. */
        public Builder<T, E> setMenuRadius(float radius) {
            this.menuRadius = radius;
            return this;
        }

        /** Elevation in px. */
        public Builder<T, E> setMenuShadow(float shadow) {
            this.menuShadow = shadow;
            return this;
        }

        public Builder<T, E> setDivider(Drawable divider) {
            this.divider = divider;
            return this;
        }

        /** Divider height in px. */
        public Builder<T, E> setDividerHeight(int height) {
            this.dividerHeight = height;
            return this;
        }

        /** Colour of the menu card behind the rows. */
        public Builder<T, E> setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder<T, E> setOnMenuItemClickListener(OnMenuItemClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public CustomPowerMenu<T, E> build() {
            return new CustomPowerMenu<>(this);
        }
    }
}
