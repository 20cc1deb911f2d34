package com.lanrolor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(DisplayUtil.dip2px(context, 8));
		root.setBackground(background);

		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(0xFF333333);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setMinHeight(DisplayUtil.dip2px(context, 90));
		int padding = DisplayUtil.dip2px(context, 20);
		tvMessage.setPadding(padding, padding, padding, padding);
		root.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int primaryColor = getPrimaryColor();
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null) {
				continue;
			}
			View line = new View(context);
			line.setBackgroundColor(0xFFE5E5E5);
			root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			final View.OnClickListener listener = listeners[i];
			TextView button = new TextView(context);
			button.setText(texts[i]);
			button.setTextColor(i == texts.length - 1 ? 0xFF666666 : primaryColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
			root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 46)));
		}

		setContentView(root);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		window.setAttributes(params);
	}

	private int getPrimaryColor() {
		TypedValue value = new TypedValue();
		if (getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return 0xFF333333;
	}
}
