/*
 * The image strategy for Banner: subclasses load a path into a view and may override
 * createImageView.
 */
package com.lanrolor.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 的图片加载方式
 */
public abstract class ImageLoader {

	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}

	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
