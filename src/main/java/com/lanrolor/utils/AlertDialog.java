/*
 * General prompt dialog with an optional title, message, positive and negative button, plus an
 * extra payment button when built with a TonglianBtCallback. Setter values given before showing
 * are stored and applied when onCreate inflates the layout; afterwards the setters update the
 * views at once. The positive and negative buttons call their listener then cancel, while the
 * extra button calls its callback with null and dismisses.
 */
package com.lanrolor.utils;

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

import com.lanrolor.lib.R;
import com.lanrolor.utils.interfaces.TonglianBtCallback;

/**
 * 提示对话框
 * 
 * 
 */
class AlertDialog extends Dialog {
	private TextView m_tvTitle, m_tvMessage;
	private String m_strTitle, m_strMessage, m_strPositiveButtonText, m_strNegativeButtonText;
	private DialogInterface.OnClickListener m_positiveButtonClickListener;
	private DialogInterface.OnClickListener m_negativeButtonClickListener;
	private View m_vContentView;
	/**
	 * Guards the button setters, because the doSet methods look up views with findViewById, which
	 * needs the inflated layout.
	 */
	private boolean m_bCreated = false;
	private TonglianBtCallback listener;

	public AlertDialog(Context context) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * With a callback the dialog ignores outside taps, so an outside tap does not close it.
	 */
	public AlertDialog(Context context, TonglianBtCallback listener) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(false);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		initCustomDialog();
		m_bCreated = true;
	}

	private void initCustomDialog() {
		m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog, null);
		setContentView(m_vContentView);

		m_tvMessage = (TextView) m_vContentView.findViewById(R.id.tvMessage);
		m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);

		Button btnNegative = (Button) m_vContentView.findViewById(R.id.btnNegative);
		// An empty or null label hides the button, so a dialog with no setNegativeButton call
		// shows no negative button.
		doSetNegativeButton(m_strNegativeButtonText);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClick(DialogInterface.BUTTON_NEGATIVE);
			}
		});
		Button btnPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
		doSetPositiveButton(m_strPositiveButtonText);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(DialogInterface.BUTTON_POSITIVE);
			}
		});

		setTitle(m_strTitle);
		setMessage(m_strMessage);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		this.onWindowAttributesChanged(params);

		// The extra button and the ivExtra view become visible only for the callback constructor.
		if (listener != null) {
			Button btnExtra = (Button) m_vContentView.findViewById(R.id.btnExtra);
			btnExtra.setText("通联支付");
			btnExtra.setVisibility(View.VISIBLE);
			btnExtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback always gets null here; dismiss() does not fire a cancel
					// listener, unlike the cancel() in onButtonClick.
					listener.BtCallback(null);
					dismiss();
				}
			});
			View ivExtra = findViewById(R.id.ivExtra);
			ivExtra.setVisibility(View.VISIBLE);
		}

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
	 * Stores the message even before the views exist so onCreate can show it; an empty message
	 * hides the view.
	 */
	public void setMessage(String strMessage) {
		m_strMessage = strMessage;
		if (m_tvMessage != null) {
			if (!TextUtils.isEmpty(m_strMessage)) {
				m_tvMessage.setText(strMessage);
				m_tvMessage.setVisibility(View.VISIBLE);
			} else {
				m_tvMessage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The listener is kept regardless of text, but an empty text hides the button so it cannot be
	 * tapped.
	 */
	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		m_positiveButtonClickListener = listener;
		m_strPositiveButtonText = text;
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
	 * Any other value of which is ignored and the dialog stays open.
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
