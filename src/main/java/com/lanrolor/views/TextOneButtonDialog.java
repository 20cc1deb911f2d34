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

		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		TextView button = new TextView(context);
		button.setText(btnText);
		button.setTextColor(getPrimaryColor());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				dismiss();
			}
		});
		root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 46)));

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
