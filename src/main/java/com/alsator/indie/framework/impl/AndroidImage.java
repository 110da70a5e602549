package com.alsator.indie.framework.impl;

import android.graphics.Bitmap;

import com.alsator.indie.framework.Graphics.ImageFormat;
import com.alsator.indie.framework.Image;

/**
 * A decoded bitmap and the format that was asked for when it was loaded.
 */
public class AndroidImage implements Image {
	Bitmap bitmap;
	ImageFormat format;

	public AndroidImage(Bitmap bitmap, ImageFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public ImageFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}
}
