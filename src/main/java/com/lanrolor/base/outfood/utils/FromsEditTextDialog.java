/*
 * Builds a dialog that asks for one line of text under a title, hint and `tishi` message, and
 * hands the trimmed text to an `EditTextMsgListner` on submit. The input keeps at most two digits
 * after a decimal point. The constructor only stores values. `onCreate` then inflates the layout,
 * `findView` binds the views and attaches the decimal filter, and `initData` sets the title and
 * buttons, so no view exists before `onCreate`. `dismiss` hides the soft keyboard before closing,
 * while `initData` and `onStart` both ask for it to be shown.
 */
package com.lanrolor.base.outfood.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;

public class FromsEditTextDialog extends Dialog {

    private Context context;
    View mContentView;
    EditText mDialogContent;
    Button mBtnCancel, mBtnSubmit;
    TextView mDialogTitle,dialog_tishi;
    String title;
    String tishi;
    EditTextMsgListner editTextMsgListner;

    LinearLayout mLinParent;
    private String hint;


    /**
     * Only stores the arguments. The title, hint and `tishi` reach the views when the dialog is
     * first created.
     */
    public FromsEditTextDialog(Context context, String title, String hint,String tishi, EditTextMsgListner editTextMsgListner) {
        super(context, R.style.dialog);
        this.title = title;
        this.context = context;
        this.hint = hint;
        this.tishi = tishi;
        this.editTextMsgListner = editTextMsgListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent, so `setContentView` gives the dialog window this view as its
        // whole content.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_edittext2, null);
        setContentView(mContentView);
        findView(mContentView);
        initData();
    }


    private void findView(View view) {
        mDialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        mDialogContent = (EditText) view.findViewById(R.id.dialog_content);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        dialog_tishi = (TextView) view.findViewById(R.id.dialog_tishi);
        mLinParent = (LinearLayout) view.findViewById(R.id.lin_parent);

        mDialogContent.setHint(hint);
        dialog_tishi.setText(tishi);

        //价格二位小数点过滤
        mDialogContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // money holds the text from before any deletion below. Deleting from s runs this
                // watcher again, so each pass drops one more digit until two decimals remain.
                String money = s.toString();
                if (".".equals(money)){
                    s.delete(0, 1);
                }
                int posDot = money.indexOf(".");
                // Text with no dot is left unchecked. A lone "."
                // deleted above still reaches here with posDot 0.
                if (posDot < 0) return;
                // A digit count after the dot above 2 triggers one deletion, e.g. "12.345" has
                // `posDot` 2 and 6-2-1=3 digits, so index 5 goes and "12.34" remains.
                if (money.length() - posDot - 1 > 2)
                {
                    // Removes only the single character right after the second decimal digit.
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    public void setDialogCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }


    private void initData() {
        mDialogTitle.setText(title);

        //设置输入法焦点
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is replaced by "0", so the listener never
                // receives an empty string.
                if (TextUtils.isEmpty(mDialogContent.getText().toString().trim())){
                    mDialogContent.setText("0");
                }
                // With no listener the dialog still closes, and the text is simply dropped.
                if (editTextMsgListner != null) {
                    editTextMsgListner.onEditTextMsgListner(mDialogContent.getText().toString().trim());
                }
                dismiss();
            }
        });
    }

    public interface EditTextMsgListner {
        void onEditTextMsgListner(String editText);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        // `EditText` extends `TextView`, so this matches the input field when it holds focus and
        // the keyboard is hidden for its window.
        if (view instanceof TextView) {
            InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated here because `onStart` runs each time the dialog is shown, while `initData`
        // runs only at creation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
