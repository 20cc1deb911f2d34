// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down popup menu of {@link PowerMenuItem} text rows. The selected row is drawn with the
 * selected text and menu colours.
 */
public class PowerMenu {

    private final MenuPopup<PowerMenuItem> popup;
    private final ItemAdapter adapter;

    private PowerMenu(Builder b) {
        adapter = new ItemAdapter(b);
        adapter.items.addAll(b.items);
        popup = new MenuPopup<>(b.context, adapter, b.width, b.menuRadius, b.menuShadow, b.backgroundColor,
                null, 0, b.animation, b.listener);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    /** Marks the item at this position as the only selected one. */
    public void setSelected(int position) {
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).isSelected = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private static final class ItemAdapter extends MenuBaseAdapter<PowerMenuItem> {
        private final Builder b;

        ItemAdapter(Builder b) {
            this.b = b;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView tv = view instanceof TextView ? (TextView) view : null;
            if (tv == null) {
                Context context = parent.getContext();
                tv = new TextView(context);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            PowerMenuItem item = items.get(position);
            tv.setText(item.getTitle());
            tv.setTextColor(item.isSelected ? b.selectedTextColor : b.textColor);
            tv.setBackgroundColor(item.isSelected ? b.selectedMenuColor : b.menuColor);
            return super.getView(position, tv, parent);
        }
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private MenuAnimation animation;
        private float menuRadius;
        private float menuShadow;
        private int backgroundColor = Color.WHITE;
        private int textColor = Color.BLACK;
        private int selectedTextColor = Color.BLACK;
        private int menuColor = Color.WHITE;
        private int selectedMenuColor = Color.WHITE;
        private int width;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItemList(List<PowerMenuItem> list) {
            items.addAll(list);
            return this;
        }

        public Builder setAnimation(MenuAnimation animation) {
            this.animation = animation;
            return this;
        }

        /** Corner radius in px. */
        public Builder setMenuRadius(float radius) {
            this.menuRadius = radius;
            return this;
        }

        /** Elevation in px. */
        public Builder setMenuShadow(float shadow) {
            this.menuShadow = shadow;
            return this;
        }

        /** Colour of the menu card behind the rows. */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        /** Background colour of a row. */
        public Builder setMenuColor(int color) {
            this.menuColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            this.selectedMenuColor = color;
            return this;
        }

        /** Menu width in px. */
        public Builder setWith(int width) {
            this.width = width;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
