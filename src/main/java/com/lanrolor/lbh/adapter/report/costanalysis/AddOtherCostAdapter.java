/*
 * Lists one editable amount per month and writes each edit straight back into the AddOtherCostBean
 * at that row, so the caller's list holds the entered values. Rows reuse recycled views without a
 * holder. Each bind swaps the EditText's watcher, which is kept in the field's tag, before setting
 * the text.
 */
package com.lanrolor.lbh.adapter.report.costanalysis;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.costanalysis.AddOtherCostBean;

import java.util.List;

public class AddOtherCostAdapter extends MyBaseAdapter<AddOtherCostBean> {
    private Context mContext;
    private int index;

    public AddOtherCostAdapter(Context mContext, List<AddOtherCostBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_add_other_cost, null);
        }

        AddOtherCostBean info = getItem(position);
        TextView txt_month = (TextView) convertView.findViewById(R.id.txt_month);
        EditText edt_money = (EditText) convertView.findViewById(R.id.edt_money);

        //解决TextWatcher粘连问题
        if(edt_money.getTag() instanceof TextWatcher) {
            edt_money.removeTextChangedListener((TextWatcher) edt_money.getTag());
        }

        txt_month.setText(info.getSmonth()+"月");
        // An amount of "0" shows as blank. No watcher is attached yet, so the bean keeps "0" until
        // the user types.
        if ("0".equals(info.getAmount())){//为0不显示
            edt_money.setText("");
        }else {
            edt_money.setText(info.getAmount());
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing 150 stores "150"; deleting every character stores "" rather than "0".
                if(TextUtils.isEmpty(s)){
                    getItem(position).setAmount("");
                }else {
                    getItem(position).setAmount(s.toString());
                }
            }
        };

        edt_money.addTextChangedListener(textWatcher);
        edt_money.setTag(textWatcher);

        // Each focus change is forwarded to the field as a window focus change.
        edt_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                view.dispatchWindowFocusChanged(hasFocus);
            }
        });

        return convertView;
    }
}
