package com.alsator.indie.samplegame;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Screen;

/**
 * Loads the typeface that every screen reads from Assets.face, then moves on to LoadingScreen.
 * Nothing is painted.
 */
public class SplashLoadingScreen extends Screen {
	public SplashLoadingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		Assets.face = game.getGraphics().newTypeface("DejaVuSans.ttf");

		game.setScreen(new LoadingScreen(game));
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
