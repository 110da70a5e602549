/*
 * Drawing contract that every screen's paint method goes through. It loads images in a chosen
 * pixel format, fills and outlines shapes and triangles in packed ARGB int colors, and draws text
 * and paths with an Android Paint. It also exposes the underlying Canvas and the screen width and
 * height.
 */
package com.alsator.indie.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

public interface Graphics {
	/**
	 * Pixel formats that newImage can decode an image into; the sample screens load every image as
	 * ARGB4444.
	 */
	public static enum ImageFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public Image newImage(String fileName, ImageFormat format);

	public void clearScreen(int color);

	public void drawLine(int x, int y, int x2, int y2, int color);

	public void drawRect(int x, int y, int width, int height, int color);

	public void drawOval(int x, int y, int width, int height, int color);

	public void drawARGB(int alpha, int red, int green, int blue);

	public void drawString(String text, int x, int y, Paint paint);

	public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

	public void drawImage(Image image, int x, int y);

	public int getWidth();

	public int getHeight();

	public Canvas getCanvas();

	public Typeface newTypeface(String fromFont);

	public void drawPath(Path path, Paint paint);

	void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb);

	void drawRoundedRectangle(int x, int y, int width, int height, int fill, int outline);
}
