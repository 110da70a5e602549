/*
 * Main menu with a play band, a difficulty selector and links to the more and about screens, drawn
 * as colored bands that darken while pressed. A tap fires only when both the press (downEvent) and
 * the release fall inside the same band. Left and right taps on the green band move modeIndex (0
 * easy, 1 medium, 2 hard). play starts a GameScreen only if the saved progress is at least
 * modeIndex; otherwise the mode name is drawn in black instead of white.
 */
package com.alsator.indie.samplegame;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Input.TouchEvent;
import com.alsator.indie.framework.Screen;

import java.util.List;

public class MainMenuScreen extends Screen {
	private Input.TouchEvent downEvent;
	/**
	 * SampleGame.pref must be non-null before this screen is built, because edit() is called on it
	 * during field initialization.
	 */
	private SharedPreferences pref = SampleGame.pref;
	private SharedPreferences.Editor editor = pref.edit();

	/**
	 * Mode codes passed to GameScreen; intToMode picks one from modeIndex.
	 */
	private final int MODE_EASY = 7001, MODE_MEDIUM = 7002, MODE_HARD = 7003;

	private int boost;
	private int eraser;
	/**
	 * With the default of 0 read from "progress", only modeIndex 0 passes the play check.
	 */
	private int progress = 0;

	private Paint paint, paintBlack;

	/**
	 * Light and dark RGB triples for each band. paint rebuilds an ARGB color from them every frame
	 * and uses the dark triple while the band is pressed.
	 */
	int[] redColor = new int[3];
	int[] greenColor = new int[3];
	int[] blueColor = new int[3];
	int[] yellowColor = new int[3];
	int[] redDark = new int[3];
	int[] greenDark = new int[3];
	int[] blueDark = new int[3];
	int[] yellowDark = new int[3];

    int greyDark;

	private Paint white48;

	private Paint title;

	private Typeface face = Assets.face;

	public MainMenuScreen(Game game) {
		super(game);

		// Read from preferences with a default of 0.
		boost = pref.getInt("boost", 0);
		eraser = pref.getInt("eraser", 0);

		paint = new Paint();
		paint.setTextSize(60);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(face);
		paint.setColor(Color.WHITE);

		title = new Paint(paint);
		title.setTextSize(100);
		title.setColor(Color.BLACK);

		paintBlack = new Paint(paint);
		paintBlack.setColor(Color.BLACK);

		white48 = new Paint(paint);
		white48.setTextSize(48);

		redColor = new int[] { 255, 68, 68 };
		greenColor = new int[] { 153, 204, 0 };
		yellowColor = new int[] { 255, 187, 51 };
		blueColor = new int[] { 51, 181, 229 };
		redDark = new int[] { 204, 0, 0 };
		greenDark = new int[] { 102, 153, 0 };
		yellowDark = new int[] { 255, 136, 0 };
		blueDark = new int[] { 0, 153, 204 };
        greyDark = Color.argb(255, 100, 100, 100);

		// Every new menu starts on easy; the selected mode is not carried across screens.
		modeIndex = 0;

        progress = pref.getInt("progress", 0);
	}

    /**
     * Stays within 0 to 2 because of the guards on the arrow taps.
     */
    private int modeIndex;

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
				// Both press and release must lie inside the band, so dragging out of a band
				// cancels the tap.
				if (inBounds(event, 0, 0, 480, 60) && inBounds(downEvent, 0, 0, 480, 60)) {
					backButton();
				}
				// When progress is below modeIndex the tap does nothing. Otherwise the music is
				// rewound before the game screen is set.
				if (inBounds(event, 0, 330, 480, 90) && inBounds(downEvent, 0, 330, 480, 90) && progress >= modeIndex) {
                    game.seekBegin();
                    game.setScreen(new GameScreen(game, intToMode(modeIndex)));
				}
				// The left half steps down; the >= 1 guard keeps modeIndex from going below 0.
				if (inBounds(event, 0, 445, 240, 90) && inBounds(downEvent, 0, 445, 240, 90) && modeIndex >= 1) {
					modeIndex--;
				}
				// The right half steps up, and the <= 1 guard caps modeIndex at 2.
				if (inBounds(event, 240, 445, 240, 90) && inBounds(downEvent, 240, 445, 240, 90) && modeIndex <= 1) {
                    modeIndex++;
				}
				if (inBounds(event, 0, 560, 480, 90) && inBounds(downEvent, 0, 560, 480, 90)) {
					game.setScreen(new MoreScreen(game));
				}
				if (inBounds(event, 0, 675, 480, 90) && inBounds(downEvent, 0, 675, 480, 90)) {
					game.setScreen(new AboutScreen(game));
				}
				downEvent = null;
			}
		}
	}

	/**
	 * The bounds are strict. The left half (x 0, width 240) accepts x 1 to 238 and the right half
	 * (x 240) accepts x 241 to 478, so a tap at x 239 or 240 hits neither.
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

		g.drawString("back", 240, 48, white48);

		g.drawString(Assets.title, 240, 230, title);

		if (inBounds(downEvent, 0, 330, 480, 90)) {
			g.drawRect(0, 330, 481, 90, Color.argb(255, redDark[0], redDark[1], redDark[2]));
		} else {
			g.drawRect(0, 330, 481, 90, Color.argb(255, redColor[0], redColor[1], redColor[2]));
		}
		g.drawString("play", 240, 395, paint);

		// The whole green band darkens on press, although only one half acts on release.
		if (inBounds(downEvent, 0, 445, 480, 90)) {
			g.drawRect(0, 445, 481, 90, Color.argb(255, greenDark[0], greenDark[1], greenDark[2]));
		} else {
			g.drawRect(0, 445, 481, 90, Color.argb(255, greenColor[0], greenColor[1], greenColor[2]));
		}
        // The label is black in exactly the case where the play tap is ignored, which is when
        // progress < modeIndex.
        if (progress < modeIndex) {
            g.drawString(modeToString(modeIndex), 240, 510, paintBlack);
        } else {
            g.drawString(modeToString(modeIndex), 240, 510, paint);
        }
        // The right arrow shows while a step up is allowed (modeIndex 0 or 1) and the left arrow
        // while a step down is allowed (1 or 2), mirroring the tap guards.
        if (modeIndex <=1 ) {
            g.drawTriangle(415, 480, 415, 500, 435, 490, Color.WHITE);
        }
        if (modeIndex >=1 ) {
            g.drawTriangle(65, 480, 65, 500, 45, 490, Color.WHITE);
        }

		if (inBounds(downEvent, 0, 560, 480, 90)) {
			g.drawRect(0, 560, 481, 90, Color.argb(255, yellowDark[0], yellowDark[1], yellowDark[2]));
		} else {
			g.drawRect(0, 560, 481, 90, Color.argb(255, yellowColor[0], yellowColor[1], yellowColor[2]));
		}
		g.drawString("more", 240, 625, paint);

		if (inBounds(downEvent, 0, 675, 480, 90)) {
			g.drawRect(0, 675, 481, 90, Color.argb(255, blueDark[0], blueDark[1], blueDark[2]));
		} else {
			g.drawRect(0, 675, 481, 90, Color.argb(255, blueColor[0], blueColor[1], blueColor[2]));
		}
		g.drawString("about", 240, 740, paint);

	}

    /**
     * Maps 0, 1 and 2 to the easy, medium and hard codes; any other index falls back to MODE_EASY.
     */
    private int intToMode(int modeIndex) {
        switch (modeIndex) {
            case 0: return MODE_EASY;
            case 1: return MODE_MEDIUM;
            case 2: return MODE_HARD;
        }
        return MODE_EASY;
    }

    /**
     * Uses the same index mapping as intToMode, but for the label; an unknown index reads "easy".
     */
    private String modeToString(int modeIndex) {
        switch (modeIndex) {
            case 0: return "easy";
            case 1: return "medium";
            case 2: return "hard";
        }
        return "easy";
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
		// Back from this menu goes to OneTapScreen, the same screen LoadingScreen opens.
		game.setScreen(new OneTapScreen(game));
	}
}
