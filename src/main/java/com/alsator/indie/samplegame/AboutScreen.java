/*
 * Draws the about menu as five full-width white bands (back, how to play, rate, credits, a web
 * page) on a grey background, and routes taps to them. update stores the latest TOUCH_DOWN in
 * downEvent and acts on each TOUCH_UP according to which band contains it. paint reads downEvent
 * to tint the pressed band with focusColor. Only the release point decides the action, so a drag
 * that starts in one band and ends in another triggers the band where it ends.
 */
package com.alsator.indie.samplegame;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Input.TouchEvent;
import com.alsator.indie.framework.Screen;

import java.util.List;

public class AboutScreen extends Screen {
	private int focusColor = Color.argb(255, 230, 230, 230);

	private Input.TouchEvent downEvent;

	private Paint grey48;

	/**
	 * RGB triples with components from 0 to 255. The constructor replaces them and uses them only
	 * there, to build the colored text paints.
	 */
	int[] redColor = new int[3];
	int[] greenColor = new int[3];
	int[] blueColor = new int[3];
	int[] yellowColor = new int[3];

	private Typeface face = Assets.face;

	/**
	 * Tag handed to TutorialScreen's constructor when that screen is opened from this menu.
	 */
	private final int FROM_ABOUT = 6003;

	private Paint paintTitle, paintGrey, paintRed, paintGreen, paintBlue, paintYellow;

	private Paint alsatorGames;

	public AboutScreen(Game game) {
		super(game);

		redColor = new int[] { 255, 68, 68 };
		greenColor = new int[] { 153, 204, 0 };
		yellowColor = new int[] { 255, 187, 51 };
		blueColor = new int[] { 51, 181, 229 };

		paintTitle = new Paint();
		paintTitle.setAntiAlias(true);
		paintTitle.setColor(Color.WHITE);
		paintTitle.setTypeface(face);
		paintTitle.setTextSize(100);
		paintTitle.setTextAlign(Paint.Align.CENTER);

		// Each paint is copied from an earlier one, so it keeps antialiasing, the typeface and
		// centered alignment, and overrides only size or color.
		paintGrey = new Paint(paintTitle);
		paintGrey.setTextSize(40);
		paintGrey.setColor(Color.GRAY);

		grey48 = new Paint(paintGrey);
		grey48.setTextSize(48);

		paintRed = new Paint(paintGrey);
		paintRed.setColor(Color.argb(255, redColor[0], redColor[1], redColor[2]));
		paintGreen = new Paint(paintGrey);
		paintGreen.setColor(Color.argb(255, greenColor[0], greenColor[1], greenColor[2]));
		paintYellow = new Paint(paintGrey);
		paintYellow.setColor(Color.argb(255, yellowColor[0], yellowColor[1], yellowColor[2]));
		paintBlue = new Paint(paintGrey);
		paintBlue.setColor(Color.argb(255, blueColor[0], blueColor[1], blueColor[2]));
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		TouchEvent event;
		for (int i = 0; i < len; i++) {
			event = touchEvents.get(i);
			// downEvent keeps only the most recent press; paint uses it to pick the highlighted
			// band.
			if (event.type == TouchEvent.TOUCH_DOWN) {
				downEvent = event;
			}
			if (event.type == TouchEvent.TOUCH_UP) {
				// The bands span y 0-60, 330-420, 445-535, 560-650 and 675-765. They do not
				// overlap, so a release fires at most one of them.
				if (inBounds(event, 0, 0, 480, 60)) {
					backButton();
				}
				if (inBounds(event, 0, 330, 480, 90)) {
					game.setScreen(new TutorialScreen(game, FROM_ABOUT));
				}
				if (inBounds(event, 0, 445, 480, 90)) {
					game.rateMe();
				}
				if (inBounds(event, 0, 560, 480, 90)) {
					game.setScreen(new CreditsScreen(game));
				}
				if (inBounds(event, 0, 675, 480, 90)) {
					game.openPage("https://page.example/studio");
				}
				// Cleared on every release, so no band stays highlighted after the finger lifts.
				downEvent = null;
			}
		}
	}

	/**
	 * The bounds are strict on both sides: for a band at x 0 with width 480, x must be 1 to 478. A
	 * null event, which is what downEvent holds after a release, is never in bounds.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		return event != null && event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1;
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		// Fills the whole screen opaque grey before the bands are drawn over it.
		g.drawARGB(255, 139, 139, 139);

		if (inBounds(downEvent, 0, 0, 480, 60)) {
			g.drawRect(0, 0, 480, 60, focusColor);
		} else {
			g.drawRect(0, 0, 480, 60, Color.WHITE);
		}

		// Labels sit at x 240, the middle of the 480-wide bands, because their paints are
		// center-aligned.
		g.drawString("back", 240, 48, grey48);
		g.drawString("about", 240, 230, paintTitle);

		if (inBounds(downEvent, 0, 330, 480, 90)) {
			g.drawRect(0, 330, 481, 90, focusColor);
		} else {
			g.drawRect(0, 330, 481, 90, Color.WHITE);
		}
		if (inBounds(downEvent, 0, 445, 480, 90)) {
			g.drawRect(0, 445, 481, 90, focusColor);
		} else {
			g.drawRect(0, 445, 481, 90, Color.WHITE);
		}

		g.drawString("how to play", 240, 390, paintRed);
		g.drawString("rate the game", 240, 505, paintGreen);

		if (inBounds(downEvent, 0, 560, 480, 90)) {
			g.drawRect(0, 560, 481, 90, focusColor);
		} else {
			g.drawRect(0, 560, 481, 90, Color.WHITE);
		}
		g.drawString("credits", 240, 620, paintYellow);

		if (inBounds(downEvent, 0, 675, 480, 90)) {
			g.drawRect(0, 675, 481, 90, focusColor);
		} else {
			g.drawRect(0, 675, 481, 90, Color.WHITE);
		}
		g.drawString("facebook", 240, 735, paintBlue);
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
		// The top bar and the back hook both lead to a new MainMenuScreen.
		game.setScreen(new MainMenuScreen(game));
	}
}
