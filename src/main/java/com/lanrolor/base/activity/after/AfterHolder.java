/*
 * Row binder for the after-sale request list, where the user types a quantity to return for each
 * item. onBindData fills the labels and then swaps in a new TextWatcher for the quantity EditText.
 * The watcher caps the typed value at the item's retireNum, clears negative input, deletes a lone
 * dot and trims input to two decimals. It then writes the field's text back into the item bean
 * through setXuanzheNum, which is where the entered quantity is kept.
 */
package com.lanrolor.base.activity.after;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.AfterOpenBean;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class AfterHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View mItemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(mItemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_after_list_item;
    }

    public class ViewHolder extends XViewHolder<AfterOpenBean.ListBean> {
        TextView after_item_price, after_item_num, after_item_name, txt_unit, after_list_caozuo;
        EditText txt_num;
        ImageView after_item_img;
        /**
         * The watcher currently attached for the bound item, kept so a rebind can remove it.
         */
        private TextWatcher numWatcher;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            txt_num = (EditText) view.findViewById(R.id.txt_num);
            after_item_img = (ImageView) view.findViewById(R.id.after_item_img);
            after_item_name = (TextView) view.findViewById(R.id.after_item_name);
            after_item_price = (TextView) view.findViewById(R.id.after_item_price);
            after_item_num = (TextView) view.findViewById(R.id.after_item_num);
            after_list_caozuo = (TextView) view.findViewById(R.id.after_list_caozuo);
            txt_unit = (TextView) view.findViewById(R.id.txt_unit);
        }


        @Override
        public void onClick(View view) {
        }

        @Override
        protected void onBindData(final AfterOpenBean.ListBean itemData) {
            Glide.with(mContext)
                    .load(itemData.getHeadURL())
                    .error(R.drawable.merch_error)
                    .into(after_item_img);
            after_item_name.setText(itemData.getName());
            after_item_price.setText("单价：¥" + itemData.getPrice());
            after_item_num.setText("数量：x" + itemData.getExpNum() + itemData.getUnitName() + " (" + itemData.getNum() + itemData.getUnitName() + ")");
            after_list_caozuo.setText("可操作数量：" + itemData.getExpNum() + " " + itemData.getUnitName() + "");
            txt_unit.setText(itemData.getUnitName());
            // The upper bound for the typed quantity. It is parsed once per bind and captured by
            // the watcher; a non-numeric retireNum throws here.
            float num_unit = Float.parseFloat(itemData.getRetireNum());
            // Rows are recycled. Without this removal, watchers from earlier items would stay
            // attached and keep writing into their old beans.
            if (numWatcher != null) {
                txt_num.removeTextChangedListener(numWatcher);
            }
            numWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    float typedValue = 0;
                    // a lone "." is removed below, so treat it as zero here
                    if (s.toString().length() == 0 || ".".equals(s.toString())) {
                        typedValue = Float.parseFloat("0");
                    } else {
                        typedValue = Float.parseFloat(s.toString());
                    }
                    // With a bound of 5, typing "7" replaces the text with "5.0", because a float
                    // is concatenated. That setText runs the watcher again with "5.0", which
                    // passes. Input such as "-2" clears the field.
                    if (!TextUtil.isEmpty(s.toString()) && (typedValue > num_unit)) {
                        txt_num.setText("" + num_unit);
                    } else if (typedValue < 0) {
                        txt_num.setText("");
                    }
                    String typedText = s.toString();
                    // Deleting the lone dot fires the watcher again with empty text.
                    if (".".equals(typedText)) {
                        s.delete(0, 1);
                    }
                    // Reads the field, not typedText, so a value replaced by setText above is the
                    // one stored.
                    itemData.setXuanzheNum(txt_num.getText().toString().trim());
                    int posDot = typedText.indexOf(".");
                    // With no dot there are no decimals to trim.
                    if (posDot < 0) return;
                    // For "1.234", posDot is 1 and 5 - 1 - 1 = 3 > 2, so the character at index 4
                    // is deleted, giving "1.23". That edit re-runs the watcher, which then stores
                    // the trimmed text.
                    if (typedText.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            };
            txt_num.addTextChangedListener(numWatcher);
        }
    }
}
