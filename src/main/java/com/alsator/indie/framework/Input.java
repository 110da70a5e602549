package com.alsator.indie.framework;

import java.util.List;

/**
 * Touch input in framebuffer coordinates: the current state per pointer and the queued events.
 */
public interface Input {

	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;

		public int type;
		public int x, y;
	}

	public boolean isTouchDown(int pointer);

	public int getTouchX(int pointer);

	public int getTouchY(int pointer);

	/**
	 * Each event is handed out once: the next call returns only the events that came after.
	 */
	public List<TouchEvent> getTouchEvents();
}
