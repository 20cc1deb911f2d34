/*
 * Shows a centred quantity picker, with minus and plus buttons and a text field, that keeps its
 * value between minNum and maxNum. The current text lives in mText. The text watcher rewrites
 * mText on every edit and caps it at maxNum, while the buttons step it by one and show an
 * auto-hiding alert at either limit. Confirming goes through completeInput, which checks both
 * bounds, hands the field to the listener and dismisses. Each setter stores its value for onCreate
 * and also updates a view that already exists, and dismiss releases the field and the listener.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

import com.lanrolor.base.R;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.utils.SysAlertDialog;

public class NumberBoxDialog extends Dialog {
    private Button btnPositive;
    /**
     * Both limits stay 0 if their setters are never called; in that case the plus button alerts at
     * any value of 0 or more.
     */
    private int minNum;
    private int maxNum;
    private ExtEditText m_etContent;
    private TextView m_tvTitle;
    private TextView m_tivClose;
    private TextView m_tivComplete;
    private TextView m_tvTextNum;
    private int maxTextNum = 198;
    private OnPublicInputBoxClickListener m_listener;
    private String mTitle;
    private String buyingTips;
    private String mText;

    private String positiveText;
    private Button m_btnMinusNum;

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    private Button m_btnPlusNum;

    private DialogInterface.OnCancelListener mcan;
    /**
     * The ExtEditText calls this with the key events it receives. A back key dismisses the dialog
     * and, if a cancel listener was supplied, reports the cancel to it.
     */
    ExtEditText.OndispatchKeyEventPreIme dispatchKeyEventPreIme = new ExtEditText.OndispatchKeyEventPreIme() {

        @Override
        public void dispatchKeyEventPreIme(KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                dismiss();
                if (mcan != null) {
                    mcan.onCancel(NumberBoxDialog.this);
                }

            }
        }
    };

    /**
     * This form leaves mcan null, so the back key only dismisses.
     */
    public NumberBoxDialog(Context context, String mText, OnPublicInputBoxClickListener listener) {
        super(context, R.style.PublicInputBoxDialogStyleBottom);
        this.mText = mText;
        this.m_listener = listener;
        setCanceledOnTouchOutside(false);
    }

    public NumberBoxDialog(Context context, String mText, OnPublicInputBoxClickListener listener, DialogInterface.OnCancelListener cancel) {
        super(context, R.style.PublicInputBoxDialogStyleBottom);
        this.mText = mText;
        this.m_listener = listener;
        this.mcan = cancel;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.number_box_dialog, null);
        setContentView(mContentView);
        super.onCreate(savedInstanceState);

        // Must come after setContentView, because enableKeyboard looks up the edit field by id.
        showSubmitCmtDialog();
        m_tvTitle = (TextView) mContentView.findViewById(R.id.tv_public_input_box_title);
        if (!TextUtils.isEmpty(mTitle)) {
            m_tvTitle.setText(mTitle);
        }
        m_btnMinusNum = (Button) mContentView.findViewById(R.id.btn_minus_num);
        m_btnPlusNum = (Button) mContentView.findViewById(R.id.btn_plus_num);
        btnPositive = (Button) mContentView.findViewById(R.id.btnPositive);
        if (!TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        m_tvTextNum = (TextView) mContentView.findViewById(R.id.tv_public_input_box_text_num);

        m_etContent = (ExtEditText) mContentView.findViewById(R.id.et_public_input_box_content);
        m_etContent.setDrawable(false);
        m_etContent.setDispatchKeyEventPreIme(dispatchKeyEventPreIme);
        // The initial text comes from the constructor or from setText, and the cursor is placed
        // after it.
        if (!TextUtils.isEmpty(mText)) {
            m_etContent.setText("" + mText);
            m_etContent.setSelection(mText.length());
        }
        // The hint shows minNum, which is the value completeInput uses when the field is left
        // empty.
        m_etContent.setHint("" + minNum);
        if (!TextUtils.isEmpty(buyingTips)) {
            m_tvTextNum.setText(buyingTips);
        }

        m_tivComplete = (TextView) mContentView.findViewById(R.id.tiv_public_input_box_complete);
        m_tivComplete.setEnabled(true);
        m_tivClose = (TextView) mContentView.findViewById(R.id.tiv_public_input_box_close);
        m_tivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeInput();
            }
        });
        m_tivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close resets the field to "1", which the watcher copies into mText, then
                // dismisses without calling the listener, so nothing is confirmed.
                if (m_etContent.getText() != null) {
                    m_etContent.setText("" + 1);
                }
                dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeInput();
            }
        });
        m_btnMinusNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mText counts as minNum, as the hint and completeInput treat it; a
                // non-numeric value makes Integer.valueOf throw. With minNum 2 and mText "3", one
                // press gives "2" and the next shows the alert.
                num = TextUtils.isEmpty(mText) ? minNum : Integer.valueOf(mText);
                if(num <= Integer.valueOf(minNum)){
                    SysAlertDialog.showAutoHideDialog(getContext(), "", "不能少于最低起购量", 1);
                    return;
                }
                if(num > minNum){
                    num = num -1;
                    mText = String.valueOf(num);
                }
                m_etContent.setText("" + mText);
            }
        });
        m_btnPlusNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same empty fallback as the minus button. With maxNum 5 and mText "5",
                // the alert shows and the text stays as it is.
                num = TextUtils.isEmpty(mText) ? minNum : Integer.valueOf(mText);
                if(num >= Integer.valueOf(maxNum)){
                    SysAlertDialog.showAutoHideDialog(getContext(), "", "不能多于限购数量", 1);
                    return;
                }
                if(num < maxNum){
                    num = num +1;
                    mText = String.valueOf(num);
                }
                // setText fires the watcher, which writes the same value back into mText.
                m_etContent.setText("" + mText);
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
                // Every edit, including setText calls from the buttons, replaces mText, so the
                // buttons always step from what the field currently shows.
                mText = s.toString();
                if(TextUtils.isEmpty(mText)){
                    return;
                }
                // BigInteger compares long digit strings without int overflow; with maxNum 10,
                // typing "123" resets the field to "10". Text that is not a number makes the
                // BigInteger constructor throw. setTextKeepState fires this watcher once more with
                // "10", which passes the check.
                if(new BigInteger(mText).compareTo(BigInteger.valueOf(maxNum)) > 0){
                    SysAlertDialog.showAutoHideDialog(getContext(), "", "不能多于限购数量", 1);
                    mText = ""+maxNum;
                    m_etContent.setTextKeepState(mText);
                }

            }
        });
    }

    /**
     * Scratch value for the two step buttons only.
     */
    private int num;
    private void completeInput() {
        // An empty field falls back to minNum, so with minNum 3 and nothing typed, confirming
        // yields 3.
        String sTxt = "" + minNum;
        sTxt = !TextUtils.isEmpty(m_etContent.getText()) ? m_etContent.getText().toString(): sTxt;
        // Integer.valueOf throws on text that is not numeric. Values above maxNum normally never
        // reach this point, because the watcher has already capped them.
        int txt = Integer.valueOf(sTxt);
        if(txt < minNum){
            SysAlertDialog.showAutoHideDialog(getContext(), "", "不能少于最低起购量", 1);
            return;
        }
        if(txt > Integer.valueOf(maxNum)){
            SysAlertDialog.showAutoHideDialog(getContext(), "", "不能多于限购数量", 1);
            return;
        }
        // Writes the normalized number into the field before the listener reads it, so an empty
        // field reports minNum. The field is then cleared; the watcher returns early on empty
        // text.
        m_etContent.setText(""+txt);
        m_listener.inputTextContent(m_etContent);
        m_etContent.setText("");
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showSubmitCmtDialog() {
        // Centres the window, sizes it to its content and then toggles the soft keyboard.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        enableKeyboard();
    }

    public void enableKeyboard() {
        // Posted to the field so it runs after the view is attached; it toggles the soft keyboard
        // and moves focus to the field.
        findViewById(R.id.et_public_input_box_content).post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                findViewById(R.id.et_public_input_box_content).requestFocus();
            }
        });
    }

    public void endSubmitCommentDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Runs first, while m_etContent is still set, because hideKeyBoard returns early once the
        // field is null.
        hideKeyBoard();
        if (m_etContent != null) {
            // After these references are cleared, setHint and the other setters no longer reach
            // the field, and completeInput can no longer report to a listener.
            m_etContent.setDispatchKeyEventPreIme(null);
            m_etContent = null;
        }
        if (m_listener != null)
            m_listener = null;
        super.dismiss();
    }

    /**
     * Hides the keyboard using the field's window token, and does nothing once dismiss has
     * released the field.
     */
    public void hideKeyBoard() {
        if (m_etContent == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void setHint(String hint) {
        if (m_etContent != null) {
            m_etContent.setHint(hint);
        }
    }

    /**
     * As with the other setters, an empty value is stored but leaves text already shown unchanged;
     * a non-empty value takes effect now or when onCreate runs.
     */
    public void setTitle(String title){
        mTitle = title;
        if(m_tvTitle != null){
            if(!TextUtils.isEmpty(title)) {
                m_tvTitle.setText(title);
            }
        }
    }

    public void setPositiveText(String positive){
        this.positiveText = positive;
        if(btnPositive != null){
            if(!TextUtils.isEmpty(positive)) {
                btnPositive.setText(positive);
            }
        }
    }

    public void setTipsText(String text){
        buyingTips = text;
        if(m_tvTextNum != null){
            if(!TextUtils.isEmpty(text)) {
                m_tvTextNum.setText(text);
            }
        }
    }

    /**
     * Unlike the other setters, this also changes mText, which the step buttons count from. An
     * empty value clears mText but leaves the field's text as it is.
     */
    public void setText(String text){
        this.mText = text;
        if(m_etContent != null){
            if(!TextUtils.isEmpty(text)) {
                m_etContent.setText(text);
            }
        }
    }

    /**
     * Receives the field holding the validated number, before completeInput clears it.
     */
    public interface OnPublicInputBoxClickListener {
        void inputTextContent(EditText contentV);
    }

    public void setMaxTextNum(int maxTextNum){
        this.maxTextNum = maxTextNum;
    }
}
