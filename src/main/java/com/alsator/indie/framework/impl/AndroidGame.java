/*
 * Creates the 480x800 framebuffer in onCreate and shares it between the graphics, which draw into
 * it, and the render view, which scales it onto the display; input is scaled to the same size. The
 * activity lifecycle drives both the current screen and the render thread. Screens call setScreen
 * from their update on the render thread, as SplashLoadingScreen does.
 */
package com.alsator.indie.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alsator.indie.framework.Audio;
import com.alsator.indie.framework.FileIO;
import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Screen;
import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The game's activity: a full-screen portrait 480x800 framebuffer, the framework's services, and
 * the render view whose loop runs the current screen.
 */
public abstract class AndroidGame extends BaseGameActivity implements Game {
	static final int FRAME_BUFFER_WIDTH = 480, FRAME_BUFFER_HEIGHT = 800;

	AndroidFastRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	/**
	 * volatile because the render thread reads it every frame while setScreen or the lifecycle may
	 * replace it.
	 */
	volatile Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Bitmap frameBuffer = Bitmap.createBitmap(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT, Config.ARGB_8888);

		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(this);
		input = new AndroidInput(renderView, FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT);
		// Runs after every service exists, so the first screen can use them.
		screen = getInitScreen();
		setContentView(renderView);
	}

	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Joins the render thread first, so the screen is never updated while it pauses or is
		// disposed.
		renderView.pause();
		screen.pause();

		// Disposes only when the activity is really ending, not when it merely goes to the
		// background.
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// The new screen is resumed before it becomes current, so the loop's next frame updates a
		// screen that is already resumed.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}
}
