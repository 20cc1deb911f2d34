/*
 * Builds a two-button confirm dialog in code, with no layout file. It has a white rounded message
 * box, a 1px divider, and a row with a grey cancel button on the left and an ok button in the
 * theme's primary color on the right, split by a vertical divider. The package-level static
 * helpers build each piece, and the one- and three-button dialogs in this package reuse them. The
 * view tree is assembled in onCreate, so the texts and listeners given to the constructor are
 * first read when the dialog is first shown. show() then installs the tree and sizes the window.
 */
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
		// The no-title feature must be requested before any content is added, and that only
		// happens in show() at the end of this method, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout root = messageBox(context, message);
		root.addView(line(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Both buttons are 46dp tall. Each has width 0 and weight 1, so they split the row's width
		// equally on either side of the 1px divider.
		int buttonHeight = DisplayUtil.dip2px(context, 46);
		buttons.addView(closingButton(this, cancelText, 0xFF666666, cancelClickListener), new LinearLayout.LayoutParams(0, buttonHeight, 1));
		buttons.addView(line(context), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		buttons.addView(closingButton(this, okText, primaryColor(context), okClickListener), new LinearLayout.LayoutParams(0, buttonHeight, 1));
		root.addView(buttons);
		show(this, root);
	}

	/** The white rounded box with the message, shared by the text dialogs. */
	static LinearLayout messageBox(Context context, String message) {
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
		// The box is at least 90dp tall even for a one-word message. Its height is WRAP_CONTENT,
		// so longer text makes it grow.
		tvMessage.setMinHeight(DisplayUtil.dip2px(context, 90));
		int padding = DisplayUtil.dip2px(context, 20);
		tvMessage.setPadding(padding, padding, padding, padding);
		root.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	static View line(Context context) {
		// Only the color is set here. Callers give the divider its 1px thickness, horizontal or
		// vertical, through the LayoutParams they add it with.
		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		return line;
	}

	static TextView button(Context context, String text, int color) {
		// A bare centred label with no background and no click handling. Callers attach the
		// listener and choose its size.
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	/** A button that closes the dialog, then calls the listener (if any). */
	static TextView closingButton(final Dialog dialog, String text, int color, final View.OnClickListener listener) {
		TextView button = button(dialog.getContext(), text, color);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return button;
	}

	/** Sets the content and makes the window 80% of the screen wide on a clear background. */
	static void show(Dialog dialog, View root) {
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window background lets the root's rounded white drawable show, instead of
		// the default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is read from the current display metrics. For example, a 1080px-wide screen
		// gives 864px, and any fractional pixel is truncated by the cast.
		params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
		window.setAttributes(params);
	}

	static int primaryColor(Context context) {
		// With resolveRefs true, a colorPrimary that points at a color resource resolves to a
		// plain color int, and only that is used. A missing attribute or any other resolved type
		// falls back to the same dark grey used for the message text.
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return 0xFF333333;
	}
}
