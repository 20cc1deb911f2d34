/*
 * Builds a dialog with two `EasyPickerView` wheels. Picking a total from `hDataList` rebuilds the
 * second wheel with the integers strictly between `conFloor` and that total. `allPrice` and
 * `conPrice` carry the current picks from the scroll callbacks to the submit handler. Both start
 * as "0", and submit refuses while either is "0", so nothing is sent until the first wheel reports
 * a finished scroll with a usable total. Accepted values go to `ChangepersonMsgListner` and the
 * dialog closes.
 */
package com.lanrolor.base.outfood.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrolor.base.R;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Dialog with two pickers: a total from hDataList, then a second value bounded by conFloor and that
 * total. Both go to the listener as strings.
 */
public class SetupTextDialog extends Dialog {

    private Context context;
    View mContentView;
    EditText mDialogContent;
    Button mBtnCancel, mBtnSubmit;
    LinearLayout mLinParent;
    EasyPickerView epv_all,epv_con;//自定义选择器

    /**
     * Each entry is parsed with `Integer.parseInt` when picked, so it must be an integer string.
     */
    ArrayList<String> hDataList;
    /**
     * One list object is filled, cleared and handed to `epv_con` again after each total change.
     */
    ArrayList<String> conData;
    /**
     * "0" marks a pick as not made, and submit rejects it.
     */
    String allPrice ="0";
    String conPrice ="0";
    /**
     * Exclusive lower bound for the second wheel's values.
     */
    int conFloor =0;
    ChangepersonMsgListner listener;

    public SetupTextDialog(Context context,ArrayList<String> hDataList,int conFloor, ChangepersonMsgListner listener) {
        super(context, R.style.dialog);
        this.hDataList = hDataList;
        this.context = context;
        this.conFloor = conFloor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setup_edittext, null);
        setContentView(mContentView);
        epv_all = (EasyPickerView) mContentView.findViewById(R.id.epv_all);
        epv_con = (EasyPickerView) mContentView.findViewById(R.id.epv_con);

        conData = new ArrayList<>();
        // Placeholder, so the second wheel has an entry before any total is picked.
        conData.add("0");

        epv_all.setDataList(hDataList);
        epv_con.setDataList(conData);

        epv_all.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                allPrice = hDataList.get(curIndex);
                conData.clear();
                int total = Integer.parseInt(allPrice);
                // Offers conFloor+1 through total-1. conFloor 2 and total 6 give 3, 4 and 5.
                for (int i=conFloor+1;i<total;i++)
                {
                    conData.add(""+i);
                }
                // When nothing lies between the bounds, e.g. `conFloor` 2 and total 3, the list
                // holds only "0", which submit then rejects.
                if (conData.size()<1)
                    conData.add("0");
                epv_con.setDataList(conData);
                // Moves the wheel to its first entry and sets `conPrice` to that entry, so the
                // stored value matches the shown one.
                epv_con.moveTo(0);
                conPrice = conData.get(0);
            }
        });

        epv_con.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                // `curIndex` indexes the same `conData` list that `epv_con` was last given.
                conPrice = conData.get(curIndex);
            }
        });

        findView(mContentView);
        initData();
    }

    private void findView(View view) {
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mLinParent = (LinearLayout) view.findViewById(R.id.lin_parent);
    }

    public void setDialogCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }


    private void initData() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are compared as strings, so only the exact text "0" is refused.
                if (allPrice.equals("0")||conPrice.equals("0"))
                {
                    ToastUtil.showToast(context,"金额不能为0",1000);
                    return;
                }
                if (listener != null) {
                    listener.ChangepersonMsgCallBack(allPrice,conPrice);
                }
                dismiss();
            }
        });
    }

    public interface ChangepersonMsgListner {
        void ChangepersonMsgCallBack(String totalPrice, String couponPrice);
    }
}
