/*
 * Shows a centred dialog with a title, a wheel picker over a list of BomCookingStyleBean items and
 * up to two buttons. The setters store the title, button texts, listeners, list and preselected
 * item, normally before the first show(). onCreate then inflates the layout, applies the stored
 * title and button texts, and hands the list and item to a WheelSortMain built on the same content
 * view. After creation, the setters update the title and buttons directly, guarded by m_bCreated.
 * A positive click passes the wheel's getCooking() result to the listener, and either button then
 * cancels the dialog.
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
import com.lanrolor.base.bean.smart.BomCookingStyleBean;
import com.lanrolor.ui.datatime.ScreenInfo;

import java.util.List;

class AlertCookingDialog extends Dialog {
    private Context mContext;
    /**
     * Becomes true at the end of onCreate. Until then the button views do not exist, so
     * setPositiveButton and setNegativeButton only store their arguments.
     */
    private boolean m_bCreated = false;
    private String m_strPositiveButtonText;
    private String m_strNegativeButtonText;
    private String m_strTitle;
    private View m_vContentView;

    private BomCookingStyleBean selectedItem;
    private List<BomCookingStyleBean> list;

    private TextView m_tvTitle;

    private WheelDialog.OnCookingPositiveClickListener m_positiveButtonClickListener = null;
    private OnClickListener m_negativeButtonClickListener = null;

    /**
     * Built in onCreate and read by onButtonClick. It is null before the dialog has been created.
     */
    WheelSortMain wheelMain;

    public AlertCookingDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        // Touching outside the dialog cancels it without calling either button listener.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.select_address_dialog, null);
        setContentView(m_vContentView);

        m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);

        final Button buttonPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
        // Applies any text stored by setPositiveButton before creation. Null or empty text hides
        // the button.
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

        // Shows the title stored before the view existed. Earlier setTitle calls found m_tvTitle
        // null and only kept the string.
        setTitle(m_strTitle);
        // ScreenInfo is used only for the height copied into wheelMain.screenheight below.
        final ScreenInfo screenInfo = new ScreenInfo(mContext);
        wheelMain = new WheelSortMain(mContext, m_vContentView);
        // Item size and text size come from dimension resources, converted to whole pixels for the
        // current display.
        wheelMain.setWidthHeight(mContext.getResources().getDimensionPixelSize(R.dimen.margin_120), mContext.getResources().getDimensionPixelSize(R.dimen.margin_15));
        wheelMain.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));

        wheelMain.screenheight = screenInfo.getHeight();
        // The list and the preselected model are read only here. setList or setSelectedItem after
        // the first show() do not change the wheel.
        wheelMain.initPicker(list, getSelectedItem());
        // Centres the window: the attributes object is changed in place, and
        // onWindowAttributesChanged applies it to the window.
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(wmlp);

        // Set last, so the setters switch to touching views only after those views have been found
        // and configured.
        m_bCreated = true;
    }

    public BomCookingStyleBean getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(BomCookingStyleBean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<BomCookingStyleBean> getList() {
        return list;
    }

    public void setList(List<BomCookingStyleBean> list) {
        this.list = list;
    }

    public View getContentView() {
        return m_vContentView;
    }

    /**
     * @param title the title to be set
     */
    public void setTitle(String title) {
        // The string is stored even when the view is absent, so a title set before creation is
        // shown by onCreate. Null or empty text hides the title view instead of leaving a blank
        // line.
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

    public void setPositiveButton(String text, WheelDialog.OnCookingPositiveClickListener listener) {
        m_positiveButtonClickListener = listener;
        m_strPositiveButtonText = text;
        if (m_bCreated) {
            doSetPositiveButton(m_strPositiveButtonText);
        }
    }

    private void doSetPositiveButton(String text) {
        // Looks the button up through the dialog's window, so it may only run after setContentView
        // in onCreate.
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
     * Only BUTTON_POSITIVE and BUTTON_NEGATIVE are handled; other values do nothing. The listener
     * runs first, while the dialog is still showing, and then cancel() closes it and also fires
     * any cancel listener.
     */
    protected void onButtonClick(int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            if (m_positiveButtonClickListener != null) {
                // The selection is read from the wheel at click time, so it reflects where the
                // user left the wheel, not the selectedItem field.
                m_positiveButtonClickListener.onClick(this, whichButton, wheelMain.getCooking());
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
