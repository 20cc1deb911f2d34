/*
 * Shows a titled single-line text input dialog and passes the trimmed text, together with its
 * title, to a callback. The callback comes only from checking whether the constructing Context
 * implements ChangepersonMsgListner. onCreate resolves the views and then wires them in initData,
 * so the views and handlers exist only once the dialog has been created.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.utils.ToastUtil;

public class EditTextDialog extends Dialog {
    String title;
    EditText mDialogContent;
    TextView mDialogTitle;
    View mContentView;
    Button mBtnCancel;
    Button mBtnSubmit;
    LinearLayout mLinParent;
    ChangepersonMsgListner listener;
    private Context context;

    /**
     * 修改个人信息指定字段
     */
    public interface ChangepersonMsgListner {
        /**
         * Receives the dialog title alongside the entered text, so one listener can tell which
         * field a given dialog was editing.
         */
        void ChangepersonMsgCallBack(String title, String content);
    }


    public EditTextDialog(Context context, String title) {
        super(context, R.style.dialog);
        this.title = title;
        this.context = context;
        // When the Context does not implement the interface, listener stays null and a valid
        // submit just closes the dialog.
        if (context instanceof ChangepersonMsgListner) {
            listener = (ChangepersonMsgListner) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获得布局
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_edittext, null);
        setContentView(mContentView);
        // findView has to run before initData, because initData dereferences every view that
        // findView assigns.
        findView(mContentView);
        initData();
    }

    /**
     * 找到id
     */
    private void findView(View contentView) {
        mDialogTitle = contentView.findViewById(R.id.dialog_title);
        mDialogContent = contentView.findViewById(R.id.dialog_content);
        mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        mLinParent = contentView.findViewById(R.id.lin_parent);
    }

    public void setDialogCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);

    }

    private void initData() {
        mDialogTitle.setText(title);
        // Asks for the soft keyboard to be shown when the window gains focus, so the user can
        // start typing at once.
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
                // Whitespace-only input counts as empty: "   " trims to "", so a toast is shown
                // and the handler returns with the dialog still open.
                if (TextUtils.isEmpty(mDialogContent.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入内容", 1000);
                    return;
                }
                if (listener != null) {
                    // The text is read and trimmed again here, so the callback gets the same
                    // trimmed value that passed the empty check.
                    listener.ChangepersonMsgCallBack(title, mDialogContent.getText().toString().trim());
                }
                dismiss();
            }
        });
    }
}
