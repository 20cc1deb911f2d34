/*
 * Shows a full-screen PopupWindow, anchored at the bottom, that holds a ten-key numeric pad; the
 * pad types digits into TextView slots supplied by the caller. showInput clears those slots,
 * inflates and wires the layout through initView, then shows the window, and onClick routes the
 * close, delete and digit keys. Each digit fills the first empty slot of inputS, and of the
 * optional insertinputS mirror; the real digit goes in the slot's tag, and the slot shows either
 * the digit or a dot. When the last slot of inputS fills, the popup closes and CallBack receives
 * the tag-joined string from getEditPwd.
 */
package com.renvaren.base.ui.popup.input;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvaren.base.utils.RandomUtils;
import com.renvaren.base.utils.log.YLogUtils;
import com.renvaren.support.R;

import java.util.List;

/**
 * 数字密码键盘
 */
public class InputNumberPwdPopup implements OnClickListener {

    private PopupWindow popwindow;
    private Activity activity;
    /**
     * inputS and insertinputS are caller-owned slot arrays replaced on each showInput; textS holds
     * key labels and btS key views, both indexed 0–9, so a key's position in btS picks its label
     * in textS.
     */
    private TextView[] inputS, textS = new TextView[10], insertinputS;
    private LinearLayout[] btS = new LinearLayout[10];
    private boolean isShowPwd = false;
    private InputNumberPwdPopupCallBack inputNumberPwdPopupCallBack;


    private View insertRootView;

    /**
     * @param isShowPwd 是否显示明文
     */
    public InputNumberPwdPopup(Activity activity, boolean isShowPwd) {
        this.activity = activity;
        this.isShowPwd = isShowPwd;
    }

    protected LinearLayout LinearLayoutEdit;
    protected ImageView imageViewClose;
    protected TextView textViewTitle;
    protected LinearLayout btDel;

    private void initView(View rootView) {
        LinearLayoutEdit = rootView.findViewById(R.id.LinearLayout_edit);

        // The optional extra view is detached from any current parent before being added, because
        // addView throws when a child already has a parent, as happens when the same view is
        // passed to showInput again.
        if (insertRootView != null) {
            if (insertRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) insertRootView.getParent()).removeView(insertRootView);
            }
            LinearLayoutEdit.addView(insertRootView);
        }
        imageViewClose = rootView.findViewById(R.id.imageView_close);
        imageViewClose.setOnClickListener(this);

        textViewTitle = rootView.findViewById(R.id.tv_title);

        btDel = rootView.findViewById(R.id.bt_Del);
        btDel.setOnClickListener(this);
        // The list must hold at least ten entries; key i shows entry i, and that label text, not i
        // itself, is what pressing key i enters.
        List<String> randomStringList = RandomUtils.getNumberRandomStringList();
        for (int i = 0; i < 10; i++) {
            try {
                // Views are found by the resource names text_0..text_9 and bt_0..bt_9; if one is
                // absent, the resulting exception is only logged and that key stays unlabelled or
                // without a listener.
                int id = activity.getResources().getIdentifier("text_" + i, "id", activity.getPackageName());
                textS[i] = rootView.findViewById(id);
                textS[i].setText(randomStringList.get(i));
            } catch (Exception e) {
                YLogUtils.e(e);
            }
            try {
                int id = activity.getResources().getIdentifier("bt_" + i, "id", activity.getPackageName());
                btS[i] = rootView.findViewById(id);
                btS[i].setOnClickListener(this);
            } catch (Exception e) {
                YLogUtils.e(e);
            }
        }
    }

    /**
     * 弹出数字密码输入框
     *
     * @param title      标题
     * @param input      输入框集合
     * @param onBtnClick button点击监听
     */
    public void showInput(String title, TextView[] input, InputNumberPwdPopupCallBack onBtnClick) {
        showInput(title, input, null, null, onBtnClick);
    }

    /**
     * 动态添加内容
     * 弹出数字密码输入框
     *
     * @param title      标题
     * @param input      输入框集合
     * @param onBtnClick button点击监听
     */
    @SuppressWarnings("all")
    public void showInput(String title, TextView[] input, View insertRootView, TextView[] insertinput, InputNumberPwdPopupCallBack onBtnClick) {
        // Any popup already showing is closed first, so repeated calls do not stack windows.
        dismissPopupWindow();
        inputS = input;
        this.insertRootView = insertRootView;
        this.insertinputS = insertinput;
        inputNumberPwdPopupCallBack = onBtnClick;
        // Slots are cleared before ChangeCallBack so the callback sees empty input; onBtnClick
        // must be non-null because it is called here and in onClick without a check.
        clearEdit();
        onBtnClick.ChangeCallBack();

        View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_input_pwd, null);
        initView(view);
        textViewTitle.setText(title);
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A translucent dark backdrop fills the screen; focusable with outside touches off keeps
        // input inside the popup.
        popwindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        popwindow.setAnimationStyle(R.style.MSDY_Anim_Bottom);
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);// 设置模式
        popwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    private void dismissPopupWindow() {
        if (this.popwindow != null) {
            this.popwindow.dismiss();
            this.popwindow = null;
        }
    }

    /**
     * 清空输入框
     */
    private void clearEdit() {
        if (insertinputS != null) {
            clearEdit(insertinputS);
        }
        clearEdit(inputS);
    }

    /**
     * Both text and tag are reset to "", and getEditPwd treats an empty tag as a missing digit.
     */
    private void clearEdit(TextView[] inputS) {
        for (TextView editText : inputS) {
            editText.setText("");
            editText.setTag("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_close) {
            // Closing only dismisses; CallBack is not invoked, so the caller gets no result.
            dismissPopupWindow();
        } else if (v.getId() == R.id.bt_Del) {
            DelLastText();
            inputNumberPwdPopupCallBack.ChangeCallBack();
        } else if (v instanceof LinearLayout) {
            int index = getIndex(v);
            if (index == -1) {
                return;
            }
            // Completion is judged by inputS alone; insertinputS is filled in step but its state
            // never ends input.
            boolean isFull = AddLastText(textS[index].getText().toString());
            inputNumberPwdPopupCallBack.ChangeCallBack();
            if (isFull) {
                dismissPopupWindow();
                if (inputNumberPwdPopupCallBack != null) {
                    inputNumberPwdPopupCallBack.CallBack(getEditPwd());
                }
            }
        }
    }

    // 获得点击按键的序号
    private int getIndex(View view) {
        for (int i = 0; i < btS.length; i++) {
            if (btS[i] == view) {
                return i;
            }
        }
        return -1;
    }

    // 删除输入最后一位
    private void DelLastText() {
        if (insertinputS != null) {
            DelLastText(insertinputS);
        }
        DelLastText(inputS);
    }

    /**
     * Walks left to right, remembering the last non-empty slot, and clears it on reaching the
     * first empty one; with slots "1","2","" the second is cleared, and an empty first slot leaves
     * nothing to clear.
     */
    private void DelLastText(TextView[] inputS) {
        TextView lastEdit = null;
        for (int i = 0; i < inputS.length; i++) {
            TextView editText = inputS[i];
            String text = editText.getText().toString();
            if (!text.equals("")) {
                lastEdit = editText;
                continue;
            } else {
                if (lastEdit != null) {
                    lastEdit.setText("");
                    lastEdit.setTag("");
                }
                break;
            }
        }
    }

    // 添加最后一位
    private boolean AddLastText(String digit) {
        if (insertinputS != null) {
            AddLastText(digit, insertinputS);
        }
        return AddLastText(digit, inputS);
    }

    /**
     * Fills the first empty slot and returns true only when that slot is the last; with four slots
     * the first three digits return false and the fourth returns true, and if no slot is empty it
     * returns true.
     */
    private boolean AddLastText(String digit, TextView[] inputS) {
        boolean isFull = false;
        for (int i = 0; i < inputS.length; i++) {
            TextView editText = inputS[i];
            String text = editText.getText().toString();
            if (text.equals("")) {
                if (isShowPwd) {
                    editText.setText(digit);
                } else {
                    // In masked mode the slot shows a dot while the tag keeps the digit, which is
                    // why getEditPwd reads tags rather than text.
                    editText.setText("●");
                }
                editText.setTag(digit);
                if (i == inputS.length - 1) {
                    isFull = true;
                }
                return isFull;
            }
        }
        return true;
    }


    /**
     * Joins the tags of inputS in order, returning null if any tag is null or empty, so partial
     * input gives null rather than a shorter string.
     */
    public String getEditPwd() {
        String password = "";
        String text;
        for (TextView editText : inputS) {
            if (editText.getTag() == null) {
                return null;
            }
            text = editText.getTag().toString();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            password += text;
        }
        return password;
    }

    /**
     * ChangeCallBack fires once on opening and after every key press; CallBack receives the
     * getEditPwd result when inputS becomes full.
     */
    public interface InputNumberPwdPopupCallBack {
        void ChangeCallBack();

        void CallBack(String content);
    }

}
