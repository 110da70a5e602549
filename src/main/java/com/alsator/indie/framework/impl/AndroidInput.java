/*
 * Serves the Input interface by forwarding each call to a MultiTouchHandler, which listens on the
 * given view and maps touches onto the framebuffer's width and height.
 */
package com.alsator.indie.framework.impl;

import android.view.View;

import com.alsator.indie.framework.Input;

import java.util.List;

/**
 * Touch input from the render view, handed on to its touch handler.
 */
public class AndroidInput implements Input {
	TouchHandler touchHandler;

	public AndroidInput(View view, int frameBufferWidth, int frameBufferHeight) {
		// Creating the handler makes it the view's OnTouchListener, replacing any listener set
		// before.
		touchHandler = new MultiTouchHandler(view, frameBufferWidth, frameBufferHeight);
	}

	@Override
	public boolean isTouchDown(int pointer) {
		return touchHandler.isTouchDown(pointer);
	}

	@Override
	public int getTouchX(int pointer) {
		return touchHandler.getTouchX(pointer);
	}

	@Override
	public int getTouchY(int pointer) {
		return touchHandler.getTouchY(pointer);
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}
