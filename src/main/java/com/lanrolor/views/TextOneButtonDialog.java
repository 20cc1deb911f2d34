/*
 * Shows a message with one full-width 46dp button under a divider, reusing TextDialog's helpers
 * for the box, divider, label, primary color and window sizing. Unlike the other text dialogs in
 * this package, a click runs the listener first and dismisses afterwards. A null listener only
 * dismisses.
 */
package com.lanrolor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.utils.DisplayUtil;

/**
 * 只有一个按钮的文字提示对话框，点击按钮回调后关闭
 */
public class TextOneButtonDialog extends Dialog {
	private String message;
	private String btnText;
	private View.OnClickListener clickListener;

	public TextOneButtonDialog(Context context, String message, String btnText, View.OnClickListener listener) {
		super(context);
		this.message = message;
		this.btnText = btnText;
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout root = TextDialog.messageBox(context, message);
		root.addView(TextDialog.line(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		TextView button = TextDialog.button(context, btnText, TextDialog.primaryColor(context));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				// Dismissal comes after the callback, so the listener runs while this dialog is
				// still on screen.
				dismiss();
			}
		});
		root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 46)));
		TextDialog.show(this, root);
	}
}
