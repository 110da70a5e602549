/*
 * Runs as the view's touch listener and records each pointer's position and down state, queuing a
 * TouchEvent for each down, up or cancel. The render thread reads that state and drains the queue
 * through the getters; all of them lock this object. Pointer ids of 10 and above are never
 * recorded and read as not touched at 0, 0.
 */
package com.alsator.indie.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.alsator.indie.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the touch state of each pointer and queues down and up events, in framebuffer
 * coordinates scaled from the view's own size.
 */
public class MultiTouchHandler implements TouchHandler {
	/**
	 * Pointer ids index the arrays directly, so only ids 0 to 9 are tracked.
	 */
	private static final int MAX_TOUCHPOINTS = 10;

	private final boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	private final int[] touchX = new int[MAX_TOUCHPOINTS];
	private final int[] touchY = new int[MAX_TOUCHPOINTS];
	private final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	private final int frameBufferWidth, frameBufferHeight;

	public MultiTouchHandler(View view, int frameBufferWidth, int frameBufferHeight) {
		this.frameBufferWidth = frameBufferWidth;
		this.frameBufferHeight = frameBufferHeight;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointer = event.getPointerId(i);
				if (pointer < MAX_TOUCHPOINTS) {
					// Scales view pixels to framebuffer pixels: in a 240-wide view, x 120 becomes
					// 120 * 480 / 240 = 240. Every pointer in the event is updated, not only the
					// acting one.
					touchX[pointer] = (int) (event.getX(i) * frameBufferWidth / v.getWidth());
					touchY[pointer] = (int) (event.getY(i) * frameBufferHeight / v.getHeight());
				}
			}
			int index = event.getActionIndex();
			int pointer = event.getPointerId(index);
			// Still returns true, consuming the event even though it is not recorded.
			if (pointer >= MAX_TOUCHPOINTS)
				return true;

			TouchEvent touchEvent = new TouchEvent();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					touchEvent.type = TouchEvent.TOUCH_DOWN;
					isTouched[pointer] = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// A cancel counts as an up so the pointer is not left marked as down.
				case MotionEvent.ACTION_CANCEL:
					touchEvent.type = TouchEvent.TOUCH_UP;
					isTouched[pointer] = false;
					break;
				default:
					// Moves and other actions only update the positions above and queue no event.
					return true;
			}
			touchEvent.x = touchX[pointer];
			touchEvent.y = touchY[pointer];
			touchEventsBuffer.add(touchEvent);
			return true;
		}
	}

	@Override
	public boolean isTouchDown(int pointer) {
		synchronized (this) {
			return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
		}
	}

	@Override
	public int getTouchX(int pointer) {
		synchronized (this) {
			return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
		}
	}

	@Override
	public int getTouchY(int pointer) {
		synchronized (this) {
			return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
		}
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (this) {
			// Copying and clearing under the lock hands each event out once; events arriving later
			// land in the emptied buffer.
			List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
			touchEventsBuffer.clear();
			return touchEvents;
		}
	}
}
