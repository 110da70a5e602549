package com.alsator.indie.samplegame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alsator.indie.framework.Screen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's part under Robolectric: starts the launcher activity, gives the game's view a
 * display surface whose frames the host steps one by one, and sends taps, the back key and time.
 */
public class Device {
	static Semaphore frames = new Semaphore(0);
	static final AtomicInteger waiting = new AtomicInteger();
	static volatile boolean stepping = true;
	/** What the screen shows: the last frame the game posted. */
	static final Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	/** The display surface of the game's SurfaceView. */
	@Implements(SurfaceView.class)
	public static class Display extends ShadowSurfaceView {
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}

			@Override
			public Canvas lockCanvas() {
				Semaphore gate = frames;
				waiting.incrementAndGet();
				if (stepping)
					gate.acquireUninterruptibly();
				return new Canvas(shown);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static ShadowMediaPlayer music;
	/** Pure tile colours by number: 1 red, 2 green, 3 yellow, 4 blue. */
	static final int[] COLORS = { 0, 0xffff4444, 0xff99cc00, 0xffffbb33, 0xff33b5e5 };

	final ActivityController<? extends Activity> controller;
	public final SampleGame game;
	final View view;

	private Device() throws Exception {
		frames = new Semaphore(0);
		stepping = true;
		waiting.set(0);
		// An hour-long track: Robolectric's looping player posts its completion again on each loop
		// without dropping the last, so a short track floods the main looper in a long game.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = shadow);
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		main.setClassName(app, name);
		controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
		game = (SampleGame) controller.get();
		view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		await(1);
		frames(4);
	}

	/** Starts the game as the launcher does and lets it load up to its title screen. */
	public static Device launch() throws Exception {
		return new Device();
	}

	private void await(int count) {
		long end = System.currentTimeMillis() + 10000;
		while (waiting.get() < count && System.currentTimeMillis() < end)
			Thread.yield();
		if (waiting.get() < count)
			throw new AssertionError("the game's loop stopped");
	}

	/** Lets n frames of the game's own loop run. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			int before = waiting.get();
			frames.release();
			await(before + 1);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Lets ms of the device's clock pass, a frame each 40 ms or less. */
	public void run(long ms) {
		for (; ms > 0; ms -= 40) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(40, ms)));
			frames(1);
		}
	}

	/** A tap at x, y in the game's 480x800 coordinates. */
	public void tap(int x, int y) {
		float sx = x * view.getWidth() / 480f, sy = y * view.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, sx, sy, 0));
		frames(2);
	}

	public void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** Runs an activity lifecycle step with the loop free to end. */
	public void lifecycle(Runnable step, boolean loopRuns) {
		stepping = false;
		frames.release();
		step.run();
		frames.drainPermits();
		int before = waiting.get();
		stepping = true;
		if (loopRuns) {
			await(before + 1);
			frames(3);
		}
	}

	public void close() {
		if (!game.isDestroyed())
			lifecycle(() -> controller.pause().stop().destroy(), false);
	}

	public int pixel(int x, int y) {
		return shown.getPixel(x, y);
	}

	/** Whether a near-black pixel shows in the rectangle from x0, y0 to x1, y1. */
	public boolean dark(int x0, int y0, int x1, int y1) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if ((pixel(x, y) & 0xc0c0c0) == 0)
					return true;
		return false;
	}

	/** The colour number of tile i, j of the easy grid as the screen shows it, 0 for none. */
	public int tile(int i, int j) {
		int color = pixel(69 + 85 * i, 292 + 85 * j);
		for (int c = 4; c > 0; c--)
			if (COLORS[c] == color)
				return c;
		return 0;
	}

	/** Taps easy tile k: column k / 6, row k % 6. */
	public void tapTile(int k) {
		tap(69 + 85 * (k / 6), 292 + 85 * (k % 6));
	}

	/** Taps a pattern of the given colours five times over on the easy grid. */
	public void pattern(int... colors) {
		frames(1);
		for (int round = 0; round < 5; round++)
			for (int c : colors) {
				int seen = 0;
				for (int k = 0; k < 30; k++)
					if (tile(k / 6, k % 6) == c && seen++ == round) {
						tapTile(k);
						break;
					}
			}
		frames(1);
	}

	/** Colours with five or more tiles on the easy grid. */
	public java.util.List<Integer> playable() {
		frames(1);
		java.util.List<Integer> found = new java.util.ArrayList<>();
		for (int c = 1; c <= 4; c++) {
			int n = 0;
			for (int k = 0; k < 30; k++)
				if (tile(k / 6, k % 6) == c)
					n++;
			if (n >= 5)
				found.add(c);
		}
		return found;
	}

	public Screen screen() {
		return game.getCurrentScreen();
	}

	public String screenName() {
		return screen().getClass().getSimpleName();
	}
}
