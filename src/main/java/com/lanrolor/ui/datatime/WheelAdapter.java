package com.lanrolor.ui.datatime;

public interface WheelAdapter {
	/**
	 * 第 index 项的文字
	 */
	String getItem(int index);

	int getItemsCount();

	/**
	 * 最长一项的字符数
	 */
	int getMaximumLength();
}
