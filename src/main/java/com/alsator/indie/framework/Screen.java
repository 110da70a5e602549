/*
 * Base for every screen: it keeps the owning Game for subclasses and declares update, paint,
 * lifecycle and back-button hooks.
 */
package com.alsator.indie.framework;

public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		super();
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void paint(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void backButton();
}
