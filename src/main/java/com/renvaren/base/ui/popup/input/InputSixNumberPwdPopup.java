/*
 * Shows a six-slot numeric password pad in a full-screen PopupWindow anchored at the bottom; the
 * slots are the views named editText_1 to editText_6 in the inflated layout. showInput stores the
 * listeners, inflates the layout, wires keys and slots in initView, clears the slots, then shows
 * the window. onClick routes the close, delete and digit keys, and each digit goes into the first
 * empty slot, with the real digit kept in the tag. When the sixth slot fills, the popup closes and
 * CallBack receives the six-digit string from getEditPwd.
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

import com.renvaren.base.ui.popup.input.interfaces.InputNumberPwdPopupCallBack;
import com.renvaren.base.utils.RandomUtils;
import com.renvaren.base.utils.log.YLogUtils;
import com.renvaren.support.R;

import java.util.List;

/**
 * 6位数字密码键盘
 */
@Deprecated
public class InputSixNumberPwdPopup implements OnClickListener {

    private PopupWindow popwindow;
    private Activity activity;
    /**
     * inputS has a fixed length of six, matching the editText_1..6 lookups in initView; textS
     * labels and btS keys share the indices 0–9.
     */
    private TextView[] inputS = new TextView[6], textS = new TextView[10];
    private LinearLayout[] btS = new LinearLayout[10];
    private boolean isShowPwd = false;
    private InputNumberPwdPopupCallBack inputNumberPwdPopupCallBack;
    /**
     * Read by initView, which attaches it to the forgot-password button or hides that button when
     * it is null.
     */
    private OnClickListener btForgetPwdListener;

    /**
     * @param isShowPwd 是否显示明文
     */
    public InputSixNumberPwdPopup(Activity activity, boolean isShowPwd) {
        this.activity = activity;
        this.isShowPwd = isShowPwd;
    }

    protected TextView textViewTitle;
    protected ImageView imageViewClose;
    protected LinearLayout btDel;
    protected TextView btForgetPwd;

    private void initView(View rootView) {
        textViewTitle = rootView.findViewById(R.id.tv_title);
        imageViewClose = rootView.findViewById(R.id.imageView_close);
        imageViewClose.setOnClickListener(this);

        btDel = rootView.findViewById(R.id.bt_Del);
        btDel.setOnClickListener(this);

        btForgetPwd = rootView.findViewById(R.id.bt_forgetPwd);
        // The listener is set even when null; the button is then hidden with GONE, so it takes no
        // space.
        btForgetPwd.setOnClickListener(btForgetPwdListener);
        if (btForgetPwdListener == null) {
            btForgetPwd.setVisibility(View.GONE);
        }

        // Key i shows entry i of the list, and that label, not i, is what pressing key i enters;
        // the list needs at least ten entries.
        List<String> randomStringList = RandomUtils.getNumberRandomStringList();
        for (int i = 0; i < 10; i++) {
            try {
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
        // The loop runs 1..6 to match the resource names and stores at i-1; all six views must
        // exist, since clearEdit and the entry methods read every slot.
        for (int i = 1; i <= 6; i++) {
            try {
                int id = activity.getResources().getIdentifier("editText_" + i, "id", activity.getPackageName());
                inputS[i - 1] = rootView.findViewById(id);
            } catch (Exception e) {
                YLogUtils.e(e);
            }
        }
    }

    public void showInput(InputNumberPwdPopupCallBack onBtnClick) {
        // The title stays null, so the layout's own title is kept.
        showInput((OnClickListener) null, onBtnClick);
    }


    public void showInput(OnClickListener btForgetPwdListener, InputNumberPwdPopupCallBack onBtnClick) {
        showInput(null, btForgetPwdListener, onBtnClick);
    }

    /**
     * 弹出数字6位密码输入框
     *
     * @param title      标题
     * @param onBtnClick button点击监听
     */
    public void showInput(String title, OnClickListener btForgetPwdListener, InputNumberPwdPopupCallBack onBtnClick) {
        // The listener must be stored before initView runs, because initView reads it to wire or
        // hide the forgot-password button.
        dismissPopupWindow();
        this.btForgetPwdListener = btForgetPwdListener;
        inputNumberPwdPopupCallBack = onBtnClick;
        View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_input_six_pwd, null);
        initView(view);
        // Clearing must follow initView, since inputS is only filled from the new layout there;
        // before the first initView it holds nulls.
        clearEdit();
        // A null or empty title leaves the layout's default text unchanged.
        if (!TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
        popwindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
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
        clearEdit(inputS);
    }

    private void clearEdit(TextView[] inputS) {
        for (TextView editText : inputS) {
            editText.setText("");
            editText.setTag("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_close) {
            // Closing only dismisses; CallBack is not invoked.
            dismissPopupWindow();
        } else if (v.getId() == R.id.bt_Del) {
            DelLastText();
            // ChangeCallBack is called without a null check, so the callback passed to showInput
            // must be non-null.
            inputNumberPwdPopupCallBack.ChangeCallBack();
        } else if (v instanceof LinearLayout) {
            int index = getIndex(v);
            if (index == -1) {
                return;
            }
            // The index of the pressed key selects its displayed label, which is the digit
            // entered.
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
        DelLastText(inputS);
    }

    /**
     * Remembers the last non-empty slot while scanning and clears it at the first empty one; with
     * "4","7","" and three empty slots, the "7" is cleared.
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
        return AddLastText(digit, inputS);
    }

    /**
     * Fills the first empty slot and returns true only when it is the sixth; the first five digits
     * return false. If no slot is empty it returns true.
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
                    // Masked mode shows a dot, while the tag keeps the digit for getEditPwd.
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
     * Joins the six tags in order and returns null if any is null or empty, so only a complete
     * entry yields a string.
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

}
