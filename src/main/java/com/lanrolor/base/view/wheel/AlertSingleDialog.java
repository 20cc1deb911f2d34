/*
 * Shows a centred dialog that lets the user pick one ListBean from a wheel, with an optional title
 * and up to two buttons. Setters used before the first show() only store their values, and
 * onCreate later inflates the shared layout and applies them. onCreate also builds a WheelSortMain
 * over the same view and fills it with the list and preselected item. A positive click reports the
 * wheel's getUnit() result to the listener, and either button click then cancels the dialog.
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
import com.lanrolor.base.bean.ListBean;
import com.lanrolor.ui.datatime.ScreenInfo;

import java.util.List;

class AlertSingleDialog extends Dialog {
    private Context mContext;
    /**
     * Tells the button setters whether the views exist. It is false until onCreate finishes, and
     * before that they only record text and listener.
     */
    private boolean m_bCreated = false;
    private String m_strPositiveButtonText;
    private String m_strNegativeButtonText;
    private String m_strTitle;
    private View m_vContentView;

    private ListBean selectedItem;
    private List<ListBean> list;

    private TextView m_tvTitle;

    private WheelDialog.OnSinglePositiveClickListener m_positiveButtonClickListener = null;
    private OnClickListener m_negativeButtonClickListener = null;

    /**
     * Null until onCreate has run; onButtonClick reads the current choice from it.
     */
    WheelSortMain wheelMain;

    public AlertSingleDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        // An outside touch cancels the dialog, and neither button listener hears about it.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.select_address_dialog, null);
        setContentView(m_vContentView);

        m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);

        final Button buttonPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
        // A null or empty text stored earlier hides the positive button here.
        doSetPositiveButton(m_strPositiveButtonText);
        buttonPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_POSITIVE);
            }
        });

        final Button buttonNegative = (Button) m_vContentView.findViewById(R.id.btnNegative);
        doSetNegativeButton(m_strNegativeButtonText);
        buttonNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_NEGATIVE);
            }
        });

        // Pushes the stored title into the freshly found m_tvTitle, since earlier setTitle calls
        // had no view to update.
        setTitle(m_strTitle);

        final ScreenInfo screenInfo = new ScreenInfo(mContext);
        wheelMain = new WheelSortMain(mContext, m_vContentView);
        // Wheel dimensions and text size are read from dimension resources in pixels for this
        // display.
        wheelMain.setWidthHeight(mContext.getResources().getDimensionPixelSize(R.dimen.margin_120), mContext.getResources().getDimensionPixelSize(R.dimen.margin_15));
        wheelMain.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));

        // The screen height from ScreenInfo is the only screen value given to the wheel.
        wheelMain.screenheight = screenInfo.getHeight();
        // List and preselected item reach the wheel only here. Calling setList or setSelectedItem
        // after the first show() leaves the wheel unchanged.
        wheelMain.initPicker(list, getSelectedItem());
        // Edits the window attributes in place to centre gravity and applies them through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(wmlp);

        // Set only after both buttons have been configured from the stored fields.
        m_bCreated = true;
    }

    public ListBean getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ListBean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public View getContentView() {
        return m_vContentView;
    }

    /**
     * @param title the title to be set
     */
    public void setTitle(String title) {
        // Kept in the field so that onCreate can apply it if the view does not exist yet. Null or
        // empty text hides m_tvTitle.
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

    public void setPositiveButton(String text, WheelDialog.OnSinglePositiveClickListener listener) {
        m_positiveButtonClickListener = listener;
        m_strPositiveButtonText = text;
        if (m_bCreated) {
            doSetPositiveButton(m_strPositiveButtonText);
        }
    }

    private void doSetPositiveButton(String text) {
        // The lookup goes through the dialog's window, so this must run after setContentView.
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
     * Any other button value is ignored. The listener is called while the dialog is still visible,
     * and cancel() follows, which also notifies any cancel listener.
     */
    protected void onButtonClick(int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            if (m_positiveButtonClickListener != null) {
                // getUnit() is read at the moment of the click, so the listener receives the item
                // the wheel shows then, not the preselected one.
                m_positiveButtonClickListener.onClick(this, whichButton, wheelMain.getUnit());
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
