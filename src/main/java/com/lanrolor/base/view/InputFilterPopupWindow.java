/*
 * Shows a full-screen popup with three text fields (minimum price, maximum price, brand), filled
 * from the given bean when one is passed. Reset clears all three fields. Complete copies the
 * current text into a new InputFilterBean, hands it to the listener if one is set, and then
 * dismisses. Any touch that reaches the root layout also dismisses the popup.
 */
package com.lanrolor.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.InputFilterBean;
import com.lanrolor.utils.DisplayUtil;

@SuppressLint("InflateParams")
class InputFilterPopupWindow extends PopupWindow {

    private View mView;
    private EditText mMinPrice, mMaxPrice, mBrand;
    private TextView mReset, mComplete;
    /**
     * Read when Complete is tapped, not at construction, so it can be set after the popup is
     * built; if it is null, Complete just closes.
     */
    private InputFilterPopup.OnCompleteClickListener onCompleteClickListener;

    public void setOnCompleteClickListener(InputFilterPopup.OnCompleteClickListener onCompleteClickListener) {
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public InputFilterPopupWindow(Context context, InputFilterBean inputFilterBean){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The null parent means the root's layout params are dropped, so the width and height set
        // below decide the popup's size.
        mView = inflater.inflate(R.layout.popup_input_filter, null);
        mMinPrice = (EditText) mView.findViewById(R.id.et_minPrice);
        mMaxPrice = (EditText) mView.findViewById(R.id.et_maxPrice);
        mBrand = (EditText) mView.findViewById(R.id.et_brand);
        mReset = (TextView) mView.findViewById(R.id.tv_reset);
        mComplete = (TextView) mView.findViewById(R.id.tv_complete);
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMinPrice.getText().clear();
                mMaxPrice.getText().clear();
                mBrand.getText().clear();
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bean is built on every tap, so the bean passed to the constructor is never
                // modified.
                InputFilterBean bean = new InputFilterBean();
                bean.setMinPrice(mMinPrice.getText().toString());
                bean.setMaxPrice(mMaxPrice.getText().toString());
                bean.setBrand(mBrand.getText().toString());
                if (onCompleteClickListener != null) onCompleteClickListener.onComplete(bean);
                dismiss();
            }
        });
        // With a null bean the fields keep the layout's initial text.
        if (inputFilterBean != null) {
            mMinPrice.setText(inputFilterBean.getMinPrice());
            mMaxPrice.setText(inputFilterBean.getMaxPrice());
            mBrand.setText(inputFilterBean.getBrand());
        }
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the full display height in pixels, not wrap-content.
        this.setHeight(context.getResources().getDisplayMetrics().heightPixels);
        this.setFocusable(true);
        // Color value 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Only touches that no child view handles reach the root, such as those on the empty area;
        // returning true consumes them.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
    }
}
