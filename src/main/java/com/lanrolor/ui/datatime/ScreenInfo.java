/*
 * Reads the display height in pixels once, when constructed; later size changes do not update it.
 */
package com.lanrolor.ui.datatime;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private int height;

	public ScreenInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		height = metrics.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
