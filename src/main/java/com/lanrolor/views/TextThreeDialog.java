/*
 * Stacks up to three full-width buttons under the message box, each above its own divider, reusing
 * TextDialog's helpers. The three texts and listeners are kept in parallel arrays, indexed 0 to 2
 * in constructor order.
 */
package com.lanrolor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.lanrolor.utils.DisplayUtil;

/**
 * 文字提示加上下排列的三个按钮（第三个一般为取消）。
 * 点击后先关闭对话框再回调，监听为 null 时只关闭；文字为 null 的按钮不显示。
 */
public class TextThreeDialog extends Dialog {
	private String message;
	private String[] texts;
	private View.OnClickListener[] listeners;

	public TextThreeDialog(Context context, String message, String text1, View.OnClickListener listener1,
			String text2, View.OnClickListener listener2, String text3, View.OnClickListener listener3) {
		super(context);
		this.message = message;
		this.texts = new String[]{text1, text2, text3};
		this.listeners = new View.OnClickListener[]{listener1, listener2, listener3};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout root = TextDialog.messageBox(context, message);
		int primaryColor = TextDialog.primaryColor(context);
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null) {
				continue;
			}
			// Each shown button brings its own divider, so skipped slots leave no stray lines.
			// Only slot index 2 is grey. For example, if text2 is null the dialog shows message,
			// line, button1, line, and button3 in grey. If text3 is null, no button is grey.
			root.addView(TextDialog.line(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			root.addView(TextDialog.closingButton(this, texts[i], i == texts.length - 1 ? 0xFF666666 : primaryColor, listeners[i]),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 46)));
		}
		TextDialog.show(this, root);
	}
}
