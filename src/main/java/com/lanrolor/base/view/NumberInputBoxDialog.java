/*
 * Collects a number from the user in a centered dialog and hands the edit field to a listener once
 * the entry is accepted. onCreate builds the view, installs an EditInputFilter when a maximum is
 * set, and attaches a text watcher that clamps the value and trims it to two decimals as the user
 * types. The complete button checks the text with StringUtils.isNumeric and against minNum before
 * calling the listener. dismiss hides the keyboard and releases the edit field and listener, so
 * title, text and limits must be set before show for onCreate to use them.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.util.EditInputFilter;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

public class NumberInputBoxDialog extends Dialog {
    private ExtEditText m_etContent;
    /**
     * Used only once, in onCreate, to show the count left for the initial text; with the default,
     * a length of 3 shows 195.
     */
    private int maxTextNum = 198;

    private OnPublicInputBoxClickListener m_listener;//点击回调接口
    private TextView m_tivComplete;//完成或发送按钮
    private TextView m_tivClose;//关闭自己
    private TextView m_tvTitle;//标题
    private TextView m_tvTextNum;    //IM 输入框 用来显示文字个数
    private String mText;//文本内容
    private String mTitle;
    InputFilter[] filter;
    /**
     * Defaults to 0 and is read each time the complete button is pressed.
     */
    private float minNum;
    /**
     * Zero means no upper limit, and every check of it is guarded by maxNum != 0.
     */
    private float maxNum=0;

    public void setMinNum(float minNum) {
        this.minNum = minNum;
    }

    /**
     * Call before the dialog is first shown, or onCreate will not install the length filter; the
     * text watcher reads the current value on every change.
     */
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public NumberInputBoxDialog(Context context, String text, OnPublicInputBoxClickListener listener) {
        super(context, R.style.PublicInputBoxDialogStyleBottom);

        mText = text;
        this.m_listener = listener;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only the back-key handler invokes this, so an outside touch or the close button never
     * reaches it.
     */
    private DialogInterface.OnCancelListener mcan;
    public NumberInputBoxDialog(Context context, String text, OnPublicInputBoxClickListener listener, DialogInterface.OnCancelListener can) {
        super(context, R.style.PublicInputBoxDialogStyleBottom);

        mText = text;
        this.m_listener = listener;
        mcan = can;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.number_input_box_dialog, null);
        setContentView(contentView);
        super.onCreate(savedInstanceState);
        // Runs after setContentView, because enableKeyboard looks up the edit field by id.
        showSubmitCmtDialog();

        m_tvTitle = (TextView) contentView.findViewById(R.id.tv_public_input_box_title);
        if (!TextUtils.isEmpty(mTitle)){
            m_tvTitle.setText(mTitle);
        }
        m_tvTextNum = (TextView) contentView.findViewById(R.id.tv_public_input_box_text_num);
        m_etContent = (ExtEditText) contentView.findViewById(R.id.et_public_input_box_content);

        if (maxNum!=0) {
            // The cast truncates, so a maxNum of 99.5 gives the filter a value of 99.
            filter = new InputFilter[]{new EditInputFilter((int) maxNum)};
            m_etContent.setFilters(filter);
        }
        m_etContent.setDrawable(false);
        // Routes key events seen before the input method to the back-key handler below.
        m_etContent.setDispatchKeyEventPreIme(dispatchKeyEventPreIme);
        if (!TextUtils.isEmpty(mText)) {
            m_etContent.setText(mText);
            int num = maxTextNum - (int) Utils.calculateWeiboLength(m_etContent.getText().toString());
            m_tvTextNum.setText(num + "");
        }
        m_tivComplete = (TextView) contentView.findViewById(R.id.tiv_public_input_box_complete);
        m_tivComplete.setEnabled(true);
        m_tivClose = (TextView) contentView.findViewById(R.id.tiv_public_input_box_close);
        m_tivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text rejected by StringUtils.isNumeric shows an auto-hide alert and leaves the
                // dialog open.
                if (!StringUtils.isNumeric(m_etContent.getText().toString())){
                    SysAlertDialog.showAutoHideDialog(getContext(),"","请输入正确数字",1);
                }else {
                    // With minNum 5, an entry of 3 shows an alert and returns without calling the
                    // listener or clearing the field.
                    if (Float.valueOf(m_etContent.getText().toString())<minNum) {
                        SysAlertDialog.showAutoHideDialog(getContext(), "", "不能少于最低采购量", 1);
                        return;
                    }

                    // The listener receives the EditText itself, so it must read the text before
                    // this handler clears it on the next line.
                    m_listener.inputTextContent(m_etContent);
                    // Clearing re-enters afterTextChanged with empty text, which returns at once.
                    m_etContent.setText("");
                    dismiss();
                }
            }
        });
        m_tivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_etContent.getText()!=null){
                    // Writing "1" passes through the text watcher and its clamping before the
                    // dialog closes without calling the listener.
                    m_etContent.setText("1");
                }
                dismiss();

            }
        });
        m_etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mText is a field, so the nested calls caused by setTextKeepState below overwrite
                // it with the newer text before this call continues.
                mText = s.toString();
                if (TextUtils.isEmpty(mText)){
                    return;
                }
                // A lone point cannot be parsed by Float.parseFloat, so it is wiped instead.
                if (".".equals(s.toString())){
                    m_etContent.setText("");
                    return;
                }
                if (maxNum!=0&&Float.parseFloat(s.toString())>maxNum){
                    // With maxNum 100, an entry of 150 becomes "100.0" (the float string form),
                    // and the watcher runs again on the new text.
                    m_etContent.setTextKeepState(maxNum+"");
                }

                if (mText.contains(".")) {
                    String split = mText.substring(mText.indexOf("."), mText.length());
                    // The substring keeps the point, so a length above 3 means more than two
                    // decimals; "1.234" becomes "1.23".
                    if (split.length() > 3) {
                        m_etContent.setTextKeepState(mText.substring(0, mText.indexOf(".") + 3));
                    }
                }
                // A trailing point, as in "12.", returns here so the user can keep typing the
                // fraction.
                if (mText.endsWith(".")){
                    return;
                }
                float v = Float.parseFloat(mText.toString());
                if (maxNum!=0&&v > maxNum) {
                    SysAlertDialog.showAutoHideDialog(getContext(), "", "输入数量过多", 1);
                    mText = maxNum+"";
                    m_etContent.setTextKeepState(mText);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Centers the window at wrap-content width and then schedules the keyboard to open.
     */
    private void showSubmitCmtDialog() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        enableKeyboard();
    }

    /**
     * 强制打开软键盘
     */
    public void enableKeyboard() {
        // Posting delays the work until the field's message queue runs it; toggleSoftInput opens
        // the keyboard, then the field takes focus.
        findViewById(R.id.et_public_input_box_content).post(new Runnable() {
            public void run() {
                InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                findViewById(R.id.et_public_input_box_content).requestFocus();
            }
        });
    }

    /**
     * 结束提交评论
     */
    public void endSubmitCommentDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Must run before m_etContent is nulled, because hideKeyBoard needs the field's window
        // token.
        hideKeyBoard();
        if (m_etContent != null){
            // Once dismissed, setHint does nothing and setText only updates mText.
            m_etContent.setDispatchKeyEventPreIme(null);
            m_etContent = null;
        }
        if (m_listener!=null){
            m_listener = null;
        }
        super.dismiss();
    }

    /**
     * 关闭点击评论框所弹出的键盘
     */
    public void hideKeyBoard() {
        // A second dismiss finds the field already released and skips hiding the keyboard.
        if (m_etContent == null) {
            return;
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                m_etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The hint is not stored, so it only applies between onCreate and dismiss.
     */
    public void setHint(String hint) {
        if (m_etContent != null) {
            m_etContent.setHint(hint);
        }
    }
    /**
     * Storing the title lets a call made before show take effect in onCreate; an empty title
     * leaves the view unchanged.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        if (m_tvTitle != null && !TextUtils.isEmpty(title)) {
            m_tvTitle.setText(title);
        }
    }

    /**
     * Stored like the title; an empty string is kept in mText but not written to the field.
     */
    public void setText(String text) {
        this.mText = text;
        if (m_etContent != null && !TextUtils.isEmpty(text)) {
            m_etContent.setText(text);
        }
    }

    /**
     * Only affects the count computed in onCreate, so it must be set before the first show.
     */
    public void setMaxTextNum(int maxTextNum) {
        this.maxTextNum = maxTextNum;
    }


    public interface OnPublicInputBoxClickListener {
        void inputTextContent(EditText EtContent);//输入框内容
    }


    /**
     * The back key is caught here before the input method handles it; dismiss runs first, then the
     * optional cancel listener is given this dialog.
     */
    ExtEditText.OndispatchKeyEventPreIme dispatchKeyEventPreIme = new ExtEditText.OndispatchKeyEventPreIme() {
        @Override
        public void dispatchKeyEventPreIme(KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // 拦截返回按键，用自己的方式进行关闭
                dismiss();
                if (mcan!=null){
                    mcan.onCancel(NumberInputBoxDialog.this);
                }
            }
        }
    };


}
