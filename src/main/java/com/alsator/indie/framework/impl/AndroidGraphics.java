/*
 * Draws shapes, images and text through one Canvas bound to the shared framebuffer, and loads
 * images and typefaces from assets. The Paint and the two Rects are reused across calls, so each
 * colour-based method sets the colour and style it needs first. Images drawn here must be
 * AndroidImage, whose bitmap is read directly.
 */
package com.alsator.indie.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the game's framebuffer; the render view later scales it onto the screen.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	/**
	 * Keeps whatever colour and style the previous call set, which is why every method using it
	 * sets them again.
	 */
	Paint paint;
	/**
	 * Reused by the clipped drawImage so no Rect is allocated per frame.
	 */
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint();
	}

	@Override
	public Image newImage(String fileName, ImageFormat format) {
		Config config;
		// Any other format, ARGB8888 included, decodes as ARGB_8888; inPreferredConfig is only a
		// preference to the decoder.
		if (format == ImageFormat.RGB565)
			config = Config.RGB_565;
		else if (format == ImageFormat.ARGB4444)
			config = Config.ARGB_4444;
		else
			config = Config.ARGB_8888;

		Options options = new Options();
		options.inPreferredConfig = config;

		Bitmap bitmap;
		// A missing asset throws IOException here and becomes a RuntimeException naming the file.
		try (InputStream in = assets.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
		// decodeStream returns null rather than throwing when the bytes are not a decodable image.
		if (bitmap == null)
			throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");
		return new AndroidImage(bitmap, format);
	}

	@Override
	public void clearScreen(int color) {
		// The alpha byte is dropped, so the fill is always opaque: 0xff0000ff gives red 0, green
		// 0, blue 255.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		// Width and height become right and bottom edges: x 10 with width 20 fills from 10 to 30.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawOval(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		canvas.drawOval(new RectF(x, y, x + width, y + height), paint);
	}

	@Override
	public void drawARGB(int a, int r, int g, int b) {
		canvas.drawARGB(a, r, g, b);
	}

	@Override
	public void drawString(String text, int x, int y, Paint paint) {
		// Draws with the caller's Paint, so size, colour and typeface come from the caller.
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination keeps the source size, so nothing scales: a 50x50 source drawn at 0,400
		// covers 0 to 50 and 400 to 450.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		// Any other Image implementation fails this cast with ClassCastException.
		canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	@Override
	public Canvas getCanvas() {
		return canvas;
	}

	@Override
	public Typeface newTypeface(String fromFont) {
		return Typeface.createFromAsset(assets, fromFont);
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		// close joins the third point back to the first, giving a filled triangle.
		path.close();
		paint.setColor(argb);
		paint.setStyle(Style.FILL);
		canvas.drawPath(path, paint);
	}

	/**
	 * Fills a rounded rectangle at x, y of the given size and outlines it; corners are a quarter
	 * of the shorter side.
	 */
	@Override
	public void drawRoundedRectangle(int x, int y, int width, int height, int fill, int outline) {
		RectF rect = new RectF(x, y, x + width, y + height);
		// Example: 60x40 gives a radius of 40 / 4 = 10.
		float radius = Math.min(width, height) / 4f;
		paint.setColor(fill);
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(outline);
		paint.setStyle(Style.STROKE);
		// The same rectangle is drawn twice, fill then stroke, so the outline lies over the fill's
		// edge.
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
