/*
 * Shows a static credits page on white with two grey bars: a back bar at the top and a link bar at
 * y 700 that opens the music site. update remembers the last press in downEvent and acts on the
 * position of each release. paint darkens whichever bar holds downEvent. Going back builds a fresh
 * AboutScreen.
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

public class CreditsScreen extends Screen {
	private Paint lew, title, credits, white48, white40, byAndMusic;

	private Input.TouchEvent downEvent;

	private Typeface face = Assets.face;

    /**
     * Darker grey used for a bar while it is pressed; it is set once in the constructor.
     */
    int greyDark;

	public CreditsScreen(Game game) {
		super(game);

		// Every other text paint is copied from lew, so it shares lew's centered, antialiased
		// black setup and changes only size or color.
		lew = new Paint();
		lew.setTextSize(35);
		lew.setTextAlign(Paint.Align.CENTER);
		lew.setAntiAlias(true);
		lew.setTypeface(face);
		lew.setColor(Color.BLACK);

		credits = new Paint(lew);
		credits.setTextSize(84);

		title = new Paint(lew);
		title.setTextSize(75);

		white48 = new Paint(lew);
		white48.setTextSize(48);
		white48.setColor(Color.WHITE);

		white40 = new Paint(white48);
		white40.setTextSize(40);

		byAndMusic = new Paint(lew);
		byAndMusic.setTextSize(20);

        greyDark = Color.argb(255, 100, 100, 100);
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		TouchEvent event;
		for (int i = 0; i < len; i++) {
			event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_DOWN) {
				downEvent = event;
			}
			if (event.type == TouchEvent.TOUCH_UP) {
				// Only the release point is tested, so a press that slides into a bar and lifts
				// there still counts.
				if (inBounds(event, 0, 0, 480, 60)) {
					backButton();
				}
				if (inBounds(event, 0, 700, 480, 60)) {
					game.openPage("http://audionautix.com/");
				}
				// Reset on each release, so the bar highlight ends when the finger lifts.
				downEvent = null;
			}
		}
	}

	/**
	 * The bounds are strict: for the bar at y 700 with height 60, y must be 701 to 758 and x must
	 * be 1 to 478. A null event never matches.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		return event != null && event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1;
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawARGB(255, 255, 255, 255);

		if (inBounds(downEvent, 0, 0, 480, 60)) {
			g.drawRect(0, 0, 480, 60, greyDark);
		} else {
			g.drawRect(0, 0, 480, 60, Color.GRAY);
		}

		if (inBounds(downEvent, 0, 700, 480, 60)) {
			g.drawRect(0, 700, 480, 60, greyDark);
		} else {
			g.drawRect(0, 700, 480, 60, Color.GRAY);
		}

		g.drawString("back", 240, 48, white48);
		g.drawString("credits", 240, 200, credits);
		g.drawString(Assets.title, 245, 400, title);
		g.drawString("by", 240, 450, byAndMusic);
		g.drawString("sample studio", 240, 500, lew);
		g.drawString("2014", 240, 545, lew);
		g.drawString("alex sample", 240, 590, lew);
		g.drawString("music: Jason Shaw", 240, 665, lew);
		// Drawn in white at y 748 so that it lies on the grey link bar spanning y 700 to 760.
		g.drawString("audionautix.com", 240, 748, white40);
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
		game.setScreen(new AboutScreen(game));
	}
}
