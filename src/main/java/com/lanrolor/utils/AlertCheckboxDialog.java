/*
 * Payment dialog that shows an amount with balance figures and lets the user apply a deduction
 * through a checkbox before choosing one of two payment buttons. Values given to setTitle and
 * setMessage before the dialog is shown are stored in fields and pushed into the views by
 * onCreate; after that the setters update the views directly. Each payment button passes the
 * checkbox state as the string "true" or "false" to its callback and dismisses, while the negative
 * button goes through onButtonClick and cancels.
 */
package com.lanrolor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.math.BigDecimal;

import com.lanrolor.lib.R;
import com.lanrolor.utils.interfaces.AliPayBtCallback;
import com.lanrolor.utils.interfaces.TonglianBtCallback;

/**
 * 提示对话框
 * 
 * 
 */
class AlertCheckboxDialog extends Dialog {
	/**
	 * View references stay null until onCreate inflates the layout; the setters check m_tvTitle or
	 * m_tvMessage for that.
	 */
	private TextView m_tvTitle, m_tvMessage, txt_bhb_all, txt_bhb_no_use, txt_bhb_can_use, txt_real_pay;
	private TextView txt_use;
	private CheckBox cb_bhb;
	/**
	 * str_real_pay is the running amount shown as payable, changed by each checkbox tap.
	 */
	private String bhb_all, bhb_no_use, bhb_can_use, str_real_pay;
	private String m_strTitle, m_strMessage, m_strPositiveButtonText, m_strNegativeButtonText;
	private String strBHB;
	private TonglianBtCallback tonglianListener;
	private AliPayBtCallback aliListener;

	public void setTonglianListener(final TonglianBtCallback listener) {
		tonglianListener = listener;
	}

	public void setALiListener(final AliPayBtCallback listener) {
		aliListener = listener;
	}

	private DialogInterface.OnClickListener m_positiveButtonClickListener;
	private DialogInterface.OnClickListener m_negativeButtonClickListener;
	private View m_vContentView;
	/**
	 * Set at the end of onCreate; the button setters only touch views once it is true, since
	 * findViewById needs the inflated layout.
	 */
	private boolean m_bCreated = false;
	private Context context;

	public AlertCheckboxDialog(Context context) {
		super(context, R.style.dialog);
		// A tap outside the dialog cancels it without calling either payment callback.
		setCanceledOnTouchOutside(true);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initCustomDialog();
		m_bCreated = true;
	}

	private void initCustomDialog() {
		m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.alert_check_dialog, null);
		setContentView(m_vContentView);

		m_tvMessage = (TextView) m_vContentView.findViewById(R.id.tvMessage);
		txt_bhb_all = (TextView) m_vContentView.findViewById(R.id.txt_bhb_all);
		txt_bhb_no_use = (TextView) m_vContentView.findViewById(R.id.txt_bhb_no_use);
		txt_bhb_can_use = (TextView) m_vContentView.findViewById(R.id.txt_bhb_can_use);
		txt_use = (TextView) m_vContentView.findViewById(R.id.txt_use);
		txt_real_pay = (TextView) m_vContentView.findViewById(R.id.txt_real_pay);
		cb_bhb = (CheckBox) m_vContentView.findViewById(R.id.cb_bhb);

		m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);

		Button btnNegative = (Button) m_vContentView.findViewById(R.id.btnNegative);
		// Applies a label stored before showing; empty text hides the button.
		doSetNegativeButton(m_strNegativeButtonText);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClick(DialogInterface.BUTTON_NEGATIVE);
			}
		});
		Button btnExtra = (Button) m_vContentView.findViewById(R.id.btnExtra);
		btnExtra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// tonglianListener must be set before this tap; it receives "true" or "false" from
				// the checkbox, as aliListener does below.
				tonglianListener.BtCallback(cb_bhb.isChecked() + "");
				dismiss();
			}
		});
		Button btnPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
		// The label is fixed here and taps go to aliListener, not onButtonClick, so a listener
		// passed to setPositiveButton is not called from this button.
		btnPositive.setText("支付宝");
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aliListener.BtCallback(cb_bhb.isChecked() + "");
				dismiss();
			}
		});

		cb_bhb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_bhb.isChecked()) {
					// Each tap moves the shown amount by strBHB: "100" and "20" give "80" when
					// checked and "100" again when unchecked. Both strings must parse as decimals
					// or the tap throws.
					str_real_pay = new BigDecimal(str_real_pay.trim()).subtract(new BigDecimal(strBHB.trim())).toPlainString();
					txt_real_pay.setText(str_real_pay + "元");
				} else {
					str_real_pay = new BigDecimal(str_real_pay.trim()).add(new BigDecimal(strBHB.trim())).toPlainString();
					txt_real_pay.setText(str_real_pay + "元");
				}
			}
		});

		setTitle(m_strTitle);
		// Replays title and message values stored before the views existed.
		setMessage(m_strMessage, strBHB, bhb_all, bhb_no_use, bhb_can_use);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Reapplies the window attributes so the centered gravity takes effect.
		this.onWindowAttributesChanged(params);
	}

	public View getContentView() {
		return m_vContentView;
	}

	public void setTitle(String strTitle) {
		m_strTitle = strTitle;
		if (m_tvTitle != null) {
			if (!TextUtils.isEmpty(m_strTitle)) {
				m_tvTitle.setText(strTitle);
				m_tvTitle.setVisibility(View.VISIBLE);
			} else {
				m_tvTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores every figure even when the views are not ready; with a non-empty message it fills all
	 * amount views with a 元 suffix and resets the payable amount to the full message amount, so a
	 * later checkbox tap starts from it.
	 */
	public void setMessage(String strMessage, String user_bhb, String bhb_all, String bhb_no_use, String bhb_can_use) {
		m_strMessage = strMessage;
		this.bhb_all = bhb_all;
		this.bhb_no_use = bhb_no_use;
		this.bhb_can_use = bhb_can_use;
		this.strBHB=user_bhb;
		if (m_tvMessage != null) {
			if (!TextUtils.isEmpty(m_strMessage)) {
				m_tvMessage.setText(strMessage + "元");
				m_tvMessage.setVisibility(View.VISIBLE);
				txt_bhb_all.setText(bhb_all + "元");
				txt_bhb_no_use.setText(bhb_no_use + "元");
				txt_bhb_can_use.setText(bhb_can_use + "元");
				// Fills the order_can_use_bhb format string with user_bhb and renders it as HTML.
				txt_use.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.order_can_use_bhb), user_bhb)));
				str_real_pay = strMessage;
				txt_real_pay.setText(str_real_pay + "元");
			} else {
				// With an empty message only the message view is hidden; the amount views and
				// payable amount keep their earlier values.
				m_tvMessage.setVisibility(View.GONE);
			}
		}
	}

	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		m_positiveButtonClickListener = listener;
		m_strPositiveButtonText = text;
		// Before creation the text is only stored; once created, non-empty text relabels the
		// Alipay button and empty text hides it.
		if (m_bCreated) {
			doSetPositiveButton(text);
		}

	}

	private void doSetPositiveButton(String text) {
		Button btn = (Button) findViewById(R.id.btnPositive);
		if (TextUtils.isEmpty(text))
			btn.setVisibility(View.GONE);
		else {
			btn.setText(text);
			btn.setVisibility(View.VISIBLE);
		}
	}

	public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
		m_negativeButtonClickListener = listener;
		m_strNegativeButtonText = text;
		if (m_bCreated) {
			doSetNegativeButton(text);
		}
	}

	private void doSetNegativeButton(String text) {
		Button btn = (Button) findViewById(R.id.btnNegative);
		if (TextUtils.isEmpty(text))
			btn.setVisibility(View.GONE);
		else {
			btn.setText(text);
			btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Calls the registered listener, then cancel(), which also fires any cancel listener and
	 * closes the dialog; the payment buttons use dismiss() instead.
	 */
	protected void onButtonClick(int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (m_positiveButtonClickListener != null) {
				m_positiveButtonClickListener.onClick(this, which);
			}
			cancel();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (m_negativeButtonClickListener != null) {
				m_negativeButtonClickListener.onClick(this, which);
			}
			cancel();
		}
	}
}
