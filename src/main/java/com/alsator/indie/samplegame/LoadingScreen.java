/*
 * Loads every image into the shared Assets fields, creates the music track and asks the Game to
 * load music, all inside update. It then replaces itself with OneTapScreen. The work is
 * synchronous and paint draws nothing, so no progress is shown while assets load.
 */
package com.alsator.indie.samplegame;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Graphics.ImageFormat;
import com.alsator.indie.framework.Screen;

public class LoadingScreen extends Screen {
	public LoadingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		// Every image is decoded as ARGB4444.
		Assets.timeBoost = g.newImage("TimeBoost.png", ImageFormat.ARGB4444);
		Assets.eraser = g.newImage("Eraser.png", ImageFormat.ARGB4444);
		Assets.eraserBlack = g.newImage("EraserBlack.png", ImageFormat.ARGB4444);
		Assets.remove = g.newImage("Remove.png", ImageFormat.ARGB4444);

		Assets.howTo1 = g.newImage("HowTo1.png", ImageFormat.ARGB4444);
		Assets.howTo2 = g.newImage("HowTo2.png", ImageFormat.ARGB4444);
		Assets.howTo3 = g.newImage("HowTo3.png", ImageFormat.ARGB4444);
		Assets.howTo4 = g.newImage("HowTo4.png", ImageFormat.ARGB4444);
		Assets.howTo5 = g.newImage("HowTo5.png", ImageFormat.ARGB4444);

        Assets.gin = g.newImage("gin.png", ImageFormat.ARGB4444);
        Assets.gout = g.newImage("gout.png", ImageFormat.ARGB4444);

		// Assets.cycles is assigned before game.loadMusic() runs; keep that order when moving
		// either call.
		Assets.cycles = game.getAudio().createMusic("Jason_Shaw-Cycles.mp3");

		game.loadMusic();

		// The screen switches only after the last asset is set, so the next screen is built with
		// every Assets field filled.
		game.setScreen(new OneTapScreen(game));
	}

	@Override
	public void paint(float deltaTime) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void backButton() {

	}
}
