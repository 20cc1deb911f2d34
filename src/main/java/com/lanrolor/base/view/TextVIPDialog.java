/*
 * Asks the user to confirm or cancel, with a checkbox whose state both buttons save under the
 * "vipDialog2" key through SharedPreferencesUtil. Confirm calls the given listener and cancel does
 * not, and both dismiss. When the listener is null, confirm dismisses without saving the checkbox.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.utils.SharedPreferencesUtil;

public class TextVIPDialog extends Dialog{
	private View.OnClickListener okClickListener;
	private View m_vContentView;
	private Button btn_submit;
	CheckBox btn_no;
	  Context mContext;
	public TextVIPDialog (Context context, View.OnClickListener okListener) {
		super(context, R.style.dialog);
		mContext = context;
		this.okClickListener = okListener;
	}
	private TextView vip_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_text, null);
		setContentView(m_vContentView);
		vip_cancel = (TextView) m_vContentView.findViewById(R.id.vip_cancel);
		btn_submit = (Button) m_vContentView.findViewById(R.id.btn_submit);
		btn_no = (CheckBox) m_vContentView.findViewById(R.id.btn_no);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (okClickListener != null) {
					// The checkbox is saved before the listener runs, so the listener already sees
					// the new value.
					SharedPreferencesUtil.getInstance(mContext).put("vipDialog2",btn_no.isChecked());
					okClickListener.onClick(view);
				}
				dismiss();
			}
		});
		vip_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferencesUtil.getInstance(mContext).put("vipDialog2",btn_no.isChecked());
				dismiss();
			}
		});	}
}
