/*
 * Shows a how-to-play viewer of five image pages, reached from several screens and returning to
 * the one given by from. update reads touch events, remembering the last press so paint can
 * highlight the back bar, and on release acts on the top back bar or the left or right half of the
 * bottom strip to change page. paint draws the white background, the back bar, the title text, the
 * current page image and arrows for each direction that can still move. backButton goes to the
 * one-tap or about screen for those two codes and otherwise restarts the music and opens a
 * GameScreen with from passed on.
 */
package com.alsator.indie.samplegame;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Image;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Screen;

import java.util.List;

public class TutorialScreen extends Screen {
	/**
	 * Page number, kept within 1 to 5 by update's checks.
	 */
	private int pageId = 1;
	private Input.TouchEvent downEvent;
	/**
	 * Any from value other than these two is passed on to GameScreen by backButton.
	 */
	private final int FROM_ONETAP = 6001, FROM_ABOUT = 6003;
	private int from;
	private Typeface face;
	private Paint title, back;
	private Image currentHowTo;
	private int greyDark;

	public TutorialScreen(Game game, int from) {
		super(game);
		this.from = from;
		face = Assets.face;

		title = new Paint();
		title.setAntiAlias(true);
		title.setTextAlign(Paint.Align.CENTER);
		title.setTextSize(80);
		title.setColor(Color.BLACK);
		title.setTypeface(face);

		back = new Paint(title);
		back.setTextSize(48);
		back.setColor(Color.WHITE);

		// Colour for the back bar while it is pressed.
		greyDark = Color.argb(0xff, 100, 100, 100);

		updateImage();
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				// Kept for paint's pressed highlight and cleared on release.
				downEvent = event;
			}

			if (event.type == Input.TouchEvent.TOUCH_UP) {
				if (inBounds(event, 0, 0, 480, 60) ) {
					backButton();
				}

				if (inBounds(event, 0, 710, 240, 90)) {
					// On page 1 a left tap does nothing, and on page 5 a right tap does nothing,
					// since pageId must stay between 1 and 5.
					if (pageId >= 2) {
						pageId--;
						updateImage();
					}
				}

				if (inBounds(event, 240, 710, 240, 90)) {
					if (pageId <= 4) {
						pageId++;
						updateImage();
					}
				}
				downEvent = null;
			}
		}
	}

	private void updateImage() {
		switch(pageId) {
			case 1 : currentHowTo = Assets.howTo1; break;
			case 2 : currentHowTo = Assets.howTo2; break;
			case 3 : currentHowTo = Assets.howTo3; break;
			case 4 : currentHowTo = Assets.howTo4; break;
			case 5 : currentHowTo = Assets.howTo5; break;
			// Unreachable while pageId stays within 1 to 5; it falls back to the first page.
			default : currentHowTo = Assets.howTo1; break;
		}
	}

	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		// Both bounds are strict and the far edge is shrunk by one, so x 0 with width 480 accepts
		// x from 1 through 478.
		return event != null && event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1;
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();

		g.drawARGB(0xff, 0xff, 0xff, 0xff);
		// With no press pending, downEvent is null, inBounds returns false, and the bar is plain
		// gray.
		if(inBounds(downEvent, 0, 0, 480, 60)) {
			g.drawRect(0, 0, 480, 60, greyDark);
		} else {
			g.drawRect(0, 0, 480, 60, Color.GRAY);
		}
		g.drawString("back", 240, 48, back);
		g.drawString("how to", 240, 172, title);
		g.drawString("play", 240, 267, title);

		g.drawImage(currentHowTo, 0, 0);
		// Arrows appear only where update would allow a page change.
		if(pageId >= 2) {
			g.drawTriangle(65,745,65,765,45,755, Color.BLACK);
		}
		if(pageId <= 4) {
			g.drawTriangle(415,745,415,765,435,755, Color.BLACK);
		}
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
		if(from == FROM_ONETAP) {
			game.setScreen(new OneTapScreen(game));
		} else if(from == FROM_ABOUT) {
			game.setScreen(new AboutScreen(game));
		} else {
			// Rewinds the music before returning to the game.
			game.seekBegin();
			game.setScreen(new GameScreen(game, from));
		}
	}
}
