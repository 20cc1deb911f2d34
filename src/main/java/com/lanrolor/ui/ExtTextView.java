/*
 * A plain TextView subclass that adds no behaviour; both constructors pass the context and XML
 * attributes straight to TextView.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题栏上的文字标题（与可编辑的 ExtEditText 标题互换显示）
 */
public class ExtTextView extends TextView {

	public ExtTextView(Context context) {
		super(context);
	}

	public ExtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
