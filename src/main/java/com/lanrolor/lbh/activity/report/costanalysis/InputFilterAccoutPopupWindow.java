/*
 * Shows a full-height filter popup with an option checkbox and a from/to date pair, and hands the
 * chosen filter to a listener as a new SupplyFilterBean. The constructor fills the controls from
 * an earlier bean and seeds fromDate and endDate from its dates. Each date field opens a
 * DayPickerDialog through showDayPicker, which writes the picked day back into that field. Reset
 * clears the controls and both Calendar fields, while Complete checks the pair, reports the filter
 * and then closes the popup. The text fields are what gets reported; fromDate and endDate serve
 * only the order check between picks.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.costanalysis.SupplyFilterBean;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.DisplayUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * @desc 账户分析页面的筛选pop
 */
class InputFilterAccoutPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    private CheckBox cb_xianxia;
    private TextView mFromTime;
    private TextView mEndTime;
    private TextView mReset;
    private TextView mComplete;

    /**
     * Called once per accepted Complete; it may stay null, and then Complete only closes the
     * popup.
     */
    private InputFilterPopup.OnSupplyCompleteClickListener onCompleteClickListener;

    public void setOnCompleteClickListener(InputFilterPopup.OnSupplyCompleteClickListener listener) {
        onCompleteClickListener = listener;
    }

    /**
     * supplyFilterBean may be null, which leaves every control empty; its dates are read as
     * yyyy-MM-dd, the same pattern the picker writes.
     */
    public InputFilterAccoutPopupWindow(Context context, SupplyFilterBean supplyFilterBean) {
        super(context);
        mContext = context;
        LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = infalter.inflate(R.layout.popup_input_account_filter, null);

        cb_xianxia = (CheckBox) mView.findViewById(R.id.cb_xianxia);
        mFromTime = (TextView) mView.findViewById(R.id.et_from_time);
        mEndTime = (TextView) mView.findViewById(R.id.et_end_time);
        mFromTime.setOnClickListener(onClick);
        mEndTime.setOnClickListener(onClick);

        mReset = (TextView) mView.findViewById(R.id.tv_reset);
        mComplete = (TextView) mView.findViewById(R.id.tv_complete);
        mReset.setOnClickListener(onClick);
        mComplete.setOnClickListener(onClick);
        if (supplyFilterBean != null) {
            cb_xianxia.setChecked(supplyFilterBean.isCheck());
            mFromTime.setText(supplyFilterBean.getFromDate());
            mEndTime.setText(supplyFilterBean.getToDate());
            // The dates shown again count as picked, so a new pick is checked against them.
            if (!TextUtils.isEmpty(supplyFilterBean.getFromDate())) {
                fromDate = Calendar.getInstance();
                fromDate.setTime(DateTimeUtils.strToDate("yyyy-MM-dd", supplyFilterBean.getFromDate()));
            }
            if (!TextUtils.isEmpty(supplyFilterBean.getToDate())) {
                endDate = Calendar.getInstance();
                endDate.setTime(DateTimeUtils.strToDate("yyyy-MM-dd", supplyFilterBean.getToDate()));
            }
        }
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the full display height in pixels rather than MATCH_PARENT, so the popup covers the
        // whole screen height.
        this.setHeight(context.getResources().getDisplayMetrics().heightPixels);
        // Being focusable, together with the background drawable set below, lets the back key
        // dismiss the popup.
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Touches that no child consumes reach the root view and close the popup, so tapping the
        // empty area dismisses it without reporting the filter.
        mView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_from_time:
                    // Flag 1 marks the from field and 2 the end field, which tells the picker
                    // callback which Calendar field to set.
                    showDayPicker(mFromTime, 1);
                    break;
                case R.id.et_end_time:
                    showDayPicker(mEndTime, 2);
                    break;

                // Reset only clears state; the listener is not called and the popup stays open.
                case R.id.tv_reset:
                    mFromTime.setText("");
                    cb_xianxia.setChecked(false);
                    mEndTime.setText("");
                    fromDate = null;
                    endDate = null;
                    break;
                case R.id.tv_complete:
                    // Exactly one empty date is refused with a toast, and the popup stays open;
                    // when both are empty the check passes and empty strings are reported, meaning
                    // no date range.
                    if (TextUtils.isEmpty(mFromTime.getText().toString()) && !TextUtils.isEmpty(mEndTime.getText().toString())) {
                        Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(mEndTime.getText().toString()) && !TextUtils.isEmpty(mFromTime.getText().toString())) {
                        Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(mEndTime.getText().toString()) && !TextUtils.isEmpty(mFromTime.getText().toString())) {
                        // The span is checked only when both dates are set: a value above 60, say
                        // 61, is refused, while exactly 60 passes.
                        int intervalDay = DateTimeUtils.get2TimeDifferent(mFromTime.getText().toString(), mEndTime.getText().toString());
                        if (intervalDay > 60) {
                            Toast.makeText(mContext, "选择时间区间不能大于60天", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // A fresh bean is built each time, so the listener never receives the object
                    // passed to the constructor.
                    SupplyFilterBean supplyFilterBean = new SupplyFilterBean();
                    supplyFilterBean.setFromDate(mFromTime.getText().toString());
                    supplyFilterBean.setCheck(cb_xianxia.isChecked());
                    supplyFilterBean.setToDate(mEndTime.getText().toString());
                    if (onCompleteClickListener != null) {
                        onCompleteClickListener.onComplete(supplyFilterBean);
                    }
                    // The popup closes only after the listener has run, and only on this path.
                    InputFilterAccoutPopupWindow.this.dismiss();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set by the date picker, or from the filter shown again; null means that end has no date since
     * the popup opened or was reset.
     */
    Calendar fromDate = null, endDate = null;

    /**
     * Opens the picker at the day shown in mTvTime, parsed as yyyy-MM-dd, and writes the chosen
     * day back in the same pattern. The Calendar built here is the one stored in fromDate or
     * endDate, so each pick gets its own instance.
     */
    public void showDayPicker(TextView mTvTime, int flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateTimeUtils.strToDate("yyyy-MM-dd", mTvTime.getText().toString()));
        DatePickerDialog pickerDialog = new DayPickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        // The new day is stored before the order check, so it is compared against
                        // the other end as last stored.
                        if (flag == 1) {
                            fromDate = calendar;
                        } else if (flag == 2) {
                            endDate = calendar;
                        }
                        if (fromDate != null && endDate != null) {
                            // A start later than the end is refused with a toast, and the field
                            // text keeps its old value; equal days pass.
                            if (fromDate.compareTo(endDate) > 0) {
                                Toast.makeText(mContext, "起始时间不能小于终止时间，请重新选择",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        mTvTime.setText(DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM-dd"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
    }

    /**
     * A date picker whose title shows the selected day as year年month月day日 and which allows no day
     * after the moment it was created.
     */
    public class DayPickerDialog extends DatePickerDialog {

        @SuppressLint("NewApi")
        public DayPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
            super(context, listener, year, month, day);
            // DatePicker months count from 0, so month + 1 gives the calendar month; month 0 shows
            // as 1月.
            super.setTitle(year + "年" + (month + 1) + "月" + day + "日");
            // Every day after the current time is disabled in the picker.
            this.getDatePicker().setMaxDate(new Date().getTime());
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Keeps the title in step with the picker as the user changes the day before
            // confirming.
            super.setTitle(year + "年" + (month + 1) + "月" + day + "日");
        }

        /**
         * The empty body keeps DatePickerDialog's own onStop from running when the dialog closes.
         */
        @Override
        protected void onStop() {
        }
    }
}
