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
 * 文字提示对话框，左边取消、右边确定。
 * 点击任一按钮先关闭对话框再回调，监听为 null 时只关闭。
 */
public class TextDialog extends Dialog {
	private String message;
	private String okText;
	private String cancelText;
	private View.OnClickListener okClickListener;
	private View.OnClickListener cancelClickListener;

	public TextDialog(Context context, String message, String okText, View.OnClickListener okListener,
			String cancelText, View.OnClickListener cancelListener) {
		super(context);
		this.message = message;
		this.okText = okText;
		this.okClickListener = okListener;
		this.cancelText = cancelText;
		this.cancelClickListener = cancelListener;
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

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int buttonHeight = DisplayUtil.dip2px(context, 46);
		buttons.addView(createButton(cancelText, 0xFF666666, cancelClickListener), new LinearLayout.LayoutParams(0, buttonHeight, 1));
		View divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		buttons.addView(createButton(okText, getPrimaryColor(), okClickListener), new LinearLayout.LayoutParams(0, buttonHeight, 1));
		root.addView(buttons);

		setContentView(root);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		window.setAttributes(params);
	}

	private TextView createButton(String text, int color, final View.OnClickListener listener) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextColor(color);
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
		return button;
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
