/*
 * Presents a centred picker dialog over a list of MerchCatLevelOne categories, with a title and
 * two optional buttons. Values given through the setters before the first show() are kept in
 * fields and applied by onCreate. onCreate inflates the layout, wires both buttons to
 * onButtonClick, and passes list and preselected category to a WheelSortMain sharing the content
 * view. Once created, setTitle and the button setters change the views at once. A positive click
 * sends the wheel's getSort() result to the listener and then cancels the dialog, as a negative
 * click also does.
 */
package com.lanrolor.base.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.ui.datatime.ScreenInfo;

import java.util.List;

class AlertSortDialog extends Dialog {
    private Context mContext;
    /**
     * Guards the button setters: before onCreate completes, findViewById cannot supply the
     * buttons, so only the fields are written.
     */
    private boolean m_bCreated = false;
    private String m_strPositiveButtonText;
    private String m_strNegativeButtonText;
    private String m_strTitle;
    private View m_vContentView;

    private MerchCatLevelOne selectedItem;
    private List<MerchCatLevelOne> list;

    private TextView m_tvTitle;

    /**
     * Receives the category taken from the wheel; it stays null if setPositiveButton was given
     * null.
     */
    private WheelDialog.OnPositiveClickListener m_positiveButtonClickListener = null;
    private OnClickListener m_negativeButtonClickListener = null;

    /**
     * Assigned in onCreate and queried in onButtonClick for the chosen category.
     */
    WheelSortMain wheelMain;

    public AlertSortDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        // Canceling through an outside touch bypasses both button listeners.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.select_address_dialog, null);
        setContentView(m_vContentView);

        m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);

        final Button buttonPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
        // Uses whatever text setPositiveButton stored; null or empty hides the button instead of
        // showing it blank.
        doSetPositiveButton(m_strPositiveButtonText);
        buttonPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_POSITIVE);
            }
        });

        final Button buttonNegative = (Button) m_vContentView.findViewById(R.id.btnNegative);
        // Likewise hides the negative button when no text was supplied.
        doSetNegativeButton(m_strNegativeButtonText);
        buttonNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_NEGATIVE);
            }
        });

        // Shows the title recorded earlier, because m_tvTitle was still null when setTitle was
        // first called.
        setTitle(m_strTitle);

        final ScreenInfo screenInfo = new ScreenInfo(mContext);
        wheelMain = new WheelSortMain(mContext, m_vContentView);
        // Width, height and text size are dimension resources resolved to pixels for the current
        // display.
        wheelMain.setWidthHeight(mContext.getResources().getDimensionPixelSize(R.dimen.margin_120), mContext.getResources().getDimensionPixelSize(R.dimen.margin_15));
        wheelMain.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));

        // Copies the screen height from ScreenInfo into the wheel; no other ScreenInfo value is
        // used.
        wheelMain.screenheight = screenInfo.getHeight();
        // The only place the list and preselected category reach the wheel. Later calls to setList
        // or setSelectedItem are not picked up.
        wheelMain.initPicker(list, getSelectedItem());
        // Sets centre gravity on the window's own attributes object and applies the change with
        // onWindowAttributesChanged.
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(wmlp);

        // Flipped only once the views are ready, so later setter calls may safely update them.
        m_bCreated = true;
    }

    public MerchCatLevelOne getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(MerchCatLevelOne selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<MerchCatLevelOne> getList() {
        return list;
    }

    public void setList(List<MerchCatLevelOne> list) {
        this.list = list;
    }

    public View getContentView() {
        return m_vContentView;
    }

    /**
     * @param title the title to be set
     */
    public void setTitle(String title) {
        // Stores the title first so that onCreate can apply it later. Once the view exists, null
        // or empty text hides it and anything else is shown.
        m_strTitle = title;
        if (m_tvTitle != null) {
            if (!TextUtils.isEmpty(m_strTitle)) {
                m_tvTitle.setText(title);
                m_tvTitle.setVisibility(View.VISIBLE);
            } else {
                m_tvTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setPositiveButton(String text, WheelDialog.OnPositiveClickListener listener) {
        m_positiveButtonClickListener = listener;
        m_strPositiveButtonText = text;
        if (m_bCreated) {
            doSetPositiveButton(m_strPositiveButtonText);
        }
    }

    private void doSetPositiveButton(String text) {
        // Reaches the button through the dialog window, which only contains it after
        // setContentView.
        Button btn = (Button) findViewById(R.id.btnPositive);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        m_negativeButtonClickListener = listener;
        m_strNegativeButtonText = text;
        if (m_bCreated) {
            doSetNegativeButton(m_strNegativeButtonText);
        }
    }

    private void doSetNegativeButton(String text) {
        Button btn = (Button) findViewById(R.id.btnNegative);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the two button constants are acted on. Each branch calls its listener while the dialog
     * is still up, then cancel() closes it and triggers any cancel listener.
     */
    protected void onButtonClick(int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            if (m_positiveButtonClickListener != null) {
                // getSort() is asked at click time, so the listener receives the user's current
                // wheel position rather than the preselected category.
                m_positiveButtonClickListener.onClick(this, whichButton, wheelMain.getSort());
            }
            this.cancel();
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            if (m_negativeButtonClickListener != null) {
                m_negativeButtonClickListener.onClick(this, whichButton);
            }
            this.cancel();
        }
    }
}
