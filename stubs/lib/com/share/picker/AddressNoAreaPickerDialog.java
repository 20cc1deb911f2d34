// Stand-in for the in-house picker module (com.share.picker): a bottom dialog with a province wheel
// and a city wheel (no district); reports the chosen province and city, district null.
package com.share.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressNoAreaPickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(HcgCityBean province, HcgCityBean city, HcgCityBean district);

        void onCancel();
    }

    private AddressNoAreaPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final List<HcgCityBean> provinces = new ArrayList<>();
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCityData(List<HcgCityBean> data) {
            provinces.clear();
            if (data != null) {
                provinces.addAll(data);
            }
            return this;
        }

        public AddressNoAreaPickerDialog create() {
            final AddressNoAreaPickerDialog dialog = new AddressNoAreaPickerDialog(context);
            final NumberPicker provinceWheel = new NumberPicker(context);
            final NumberPicker cityWheel = new NumberPicker(context);
            PickerDialogs.setValues(provinceWheel, names(provinces), 0);
            PickerDialogs.setValues(cityWheel, names(citiesOf(0)), 0);
            provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    PickerDialogs.setValues(cityWheel, names(citiesOf(newVal)), 0);
                }
            });
            LinearLayout wheels = new LinearLayout(context);
            wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            PickerDialogs.build(dialog, null, wheels, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = provinceWheel.getValue();
                    List<HcgCityBean> cities = citiesOf(p);
                    int c = cityWheel.getValue();
                    dialog.dismiss();
                    if (listener != null && p < provinces.size() && c < cities.size()) {
                        listener.onDateSelected(provinces.get(p), cities.get(c), null);
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return dialog;
        }

        private List<HcgCityBean> citiesOf(int province) {
            if (province >= provinces.size() || provinces.get(province).getChildren() == null) {
                return new ArrayList<>();
            }
            return provinces.get(province).getChildren();
        }

        private static List<String> names(List<HcgCityBean> beans) {
            List<String> names = new ArrayList<>();
            for (HcgCityBean bean : beans) {
                names.add(bean.getName());
            }
            return names;
        }
    }
}
