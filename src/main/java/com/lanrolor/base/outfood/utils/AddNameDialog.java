/*
 * Shows a dialog that asks for one line of text, with a title and hint given at construction, and
 * keeps the soft keyboard up while it is open. On submit it hands the trimmed, non-empty input to
 * an EditTextMsgListner. The views exist only after onCreate, which inflates the layout, binds the
 * views and then wires the buttons, so findView must run before initData. Both buttons close the
 * dialog through the overridden dismiss, which hides the keyboard first.
 */
package com.lanrolor.base.outfood.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.utils.ToastUtil;

/**
 * 自定义对话框
 * 继承Dialog
 */
public class AddNameDialog extends Dialog {
    View mContentView;
    TextView mDialogTitle;
    EditText mDialogContent;
    Button mBtnCancel;
    Button mBtnSubmit;
    LinearLayout mLinParent;//布局

    String title;
    private Context context;
    private String hint;

    /**
     * Only stores the arguments, and nothing is inflated until onCreate runs; a null listener is
     * allowed, and submit then just closes the dialog.
     */
    public AddNameDialog(Context context, String title, String hint, final EditTextMsgListner editTextMsgListner) {
        super(context, R.style.dialog);
        this.title = title;
        this.context = context;
        this.hint = hint;
        this.editTextMsgListner = editTextMsgListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_namet, null);
        setContentView(mContentView);
        findView(mContentView);
        initData();
    }


    //绑定控件id
    private void findView(View v) {
        mDialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        mDialogContent = (EditText) v.findViewById(R.id.dialog_content);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button) v.findViewById(R.id.btn_submit);
        mLinParent = (LinearLayout) v.findViewById(R.id.lin_parent);
        mDialogContent.setHint(hint);
    }

    public void setDialogCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    EditTextMsgListner editTextMsgListner;

    /**
     * 初始化数据
     */
    private void initData() {
        mDialogTitle.setText(title);
        // Keeps the keyboard visible; onStart sets the same mode again each time the dialog
        // starts.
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
                // Input that is empty after trimming, such as "   ", shows a toast and returns, so
                // the dialog stays open; otherwise the same trimmed text goes to the listener
                // before closing.
                if (TextUtils.isEmpty(mDialogContent.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入内容", 1000);
                    return;
                }
                if (editTextMsgListner != null) {
                    editTextMsgListner.onEditTextMsgListner(mDialogContent.getText().toString().trim());
                }
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // EditText is a TextView subclass, so a focused input field passes this check, and its
        // window token is used to hide the keyboard before the dialog goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 对话框返回内容接口
     */
    public interface EditTextMsgListner {
        public void onEditTextMsgListner(String msg);
    }
}
