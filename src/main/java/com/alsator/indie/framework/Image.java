/*
 * Handle to a loaded bitmap, giving its size and pixel format, with dispose to release it.
 */
package com.alsator.indie.framework;

public interface Image {

	public int getWidth();

	public int getHeight();

	public Graphics.ImageFormat getFormat();

	public void dispose();

}
