/*
 * Draws a settings menu of five stacked bands (back, achievements, leaderboards, sound, premium)
 * and turns finished taps on them into actions. update stores the latest touch-down in downEvent
 * so paint can highlight the pressed band, and a touch-up over a band runs that band's action and
 * then clears downEvent. The sound flag is read from the shared preference "music" at
 * construction, flipped locally on each tap, and passed to game.setMusic. Achievements and
 * leaderboards start sign-in instead when the player is not signed in.
 */
package com.alsator.indie.samplegame;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Screen;

import java.util.List;

public class MoreScreen extends Screen {
	/**
	 * Latest touch-down, or null once a touch-up has been handled; paint passes it to inBounds,
	 * which returns false for null, so no band is highlighted while nothing is pressed.
	 */
	private Input.TouchEvent downEvent;
	
	/**
	 * RGB triples used only in the constructor to build the coloured paints.
	 */
	int[] redColor = new int[3];
	int[] greenColor = new int[3];
	int[] blueColor = new int[3];
	int[] yellowColor = new int[3];
	
	/**
	 * Light grey fill for a band whose area holds the current touch-down.
	 */
	private int focusColor = Color.argb(255, 230, 230, 230);
	private Typeface face = Assets.face;
	private Paint  paintTitle, paintGrey, grey48;
	private Paint  paintRed, paintGreen, paintYellow, paintBlue, alsatorGames;
	
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private boolean soundEnabled;
	
	public MoreScreen(Game game){
		super(game);
		
		redColor[0] = 255;
		redColor[1] = 68;
		redColor[2] = 68;
		
		greenColor[0] = 153;
		greenColor[1] = 204;
		greenColor[2] = 0;
		
		yellowColor[0] = 255;
		yellowColor[1] = 187;
		yellowColor[2] = 51;
		
		blueColor[0] = 51;
		blueColor[1] = 181;
		blueColor[2] = 229;
		
		paintTitle = new Paint();
		paintTitle.setAntiAlias(true);
		paintTitle.setColor(Color.WHITE);
		paintTitle.setTypeface(face);
		paintTitle.setTextSize(100);
		paintTitle.setTextAlign(Paint.Align.CENTER);
		
		// The copy constructor makes paintGrey keep the anti-aliasing, typeface and centre
		// alignment of paintTitle, and the coloured paints below copy paintGrey, so they all share
		// text size 40.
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
		
		alsatorGames = new Paint(paintTitle);
		alsatorGames.setColor(Color.BLACK);
		alsatorGames.setTextSize(20);

		pref = SampleGame.pref;
		editor = pref.edit();
		// Defaults to true when the key has never been written.
		soundEnabled = pref.getBoolean("music", true);
	}

	
	
	@Override
	public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// If several touch-downs arrive in one batch, the last one wins.
			if (event.type == Input.TouchEvent.TOUCH_DOWN)
				downEvent = event;
			if (event.type == Input.TouchEvent.TOUCH_UP) {
                // The band checks are separate ifs, but the bands cover y 0–60, 330–420, 445–535,
                // 560–650 and 675–765 and do not overlap, so at most one action fires per release;
                // taps in the gaps do nothing.
                if (inBounds(event, 0, 0, 480, 60))
					backButton();	// back button
				
				// The release position decides the band, so a finger pressed on one band and
				// lifted on another triggers the second.
				if (inBounds(event, 0, 330, 480, 90)) {
					if (game.isSignedIn()) {
						game.showAchievements();
					}
					else {
						game.startSignIn();
					}
				}
				
				if (inBounds(event, 0, 445, 480, 90)) {
					if (game.isSignedIn()) {
						game.showLeaderboards();
					}
					else {
						game.startSignIn();
					}
				}
				
				if (inBounds(event, 0, 560, 480, 90)) {
					// Only the local flag changes here; paint reads it on the next frame to pick
					// the yellow or grey label.
					soundEnabled = !soundEnabled;
					game.setMusic(soundEnabled);
				}
				
				if (inBounds(event, 0, 675, 480, 90))
                    game.setScreen(new PremiumScreen(game));
					
				
				// Clearing the press removes the highlight on the next paint.
				downEvent = null;
			}
		}
	}



	/**
	 * The bounds are strict on both sides: for (0, 0, 480, 60) a touch passes only with x from 1
	 * to 478 and y from 1 to 58, so y = 59 misses. A null event always fails.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		if (event != null 
				&& event.x > x 
				&& event.x < x + width - 1
                && event.y > y 
                && event.y < y + height - 1)
			return true;
		else
			return false;

	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		
		g.drawARGB(255, 139, 139, 139);
		
		if (inBounds(downEvent, 0, 0, 480, 60)) {
			g.drawRect(0, 0, 480, 60, focusColor);
		}
		else {
			g.drawRect(0, 0, 480, 60, Color.WHITE);
		}
		
		g.drawString("back", 240, 48, grey48);
		
		g.drawString("more", 240, 230,  paintTitle);
		
		// Highlighting is only shown when signed in; signed out, both bands stay white even while
		// pressed.
		if (game.isSignedIn()) {
			if (inBounds(downEvent, 0, 330, 480, 90)) {
				g.drawRect(0, 330, 481, 90, focusColor);
			}
			else {
				g.drawRect(0, 330, 481, 90, Color.WHITE);
			}
			
			if (inBounds(downEvent, 0, 445, 480, 90)) {
				g.drawRect(0, 445, 481, 90, focusColor);
			}
			else {
				g.drawRect(0, 445, 481, 90, Color.WHITE);
			}
		}
		else {
			g.drawRect(0, 330, 481, 90, Color.WHITE);
			g.drawRect(0, 445, 481, 90, Color.WHITE);
		}
		
		// Grey labels mark these two entries as signed-out, though tapping them still starts
		// sign-in.
		if (game.isSignedIn()) {
			g.drawString("achievements", 240, 390, paintRed);
			g.drawString("leaderboards", 240, 505, paintGreen);
		}
		else {
			g.drawString("achievements", 240, 390, paintGrey);
			g.drawString("leaderboards", 240, 505, paintGrey);
		}
		
		
		if (inBounds(downEvent, 0, 560, 480, 90)) {
			g.drawRect(0, 560, 481, 90, focusColor);
		}
		else {
			g.drawRect(0, 560, 481, 90, Color.WHITE);
		}
				
		// The label colour shows the current sound state.
		if (soundEnabled)
			g.drawString("sound", 240, 620, paintYellow);
		else
			g.drawString("sound", 240, 620, paintGrey);
		
		
		if (inBounds(downEvent, 0, 675, 480, 90)) {
			g.drawRect(0, 675, 481, 90, focusColor);
		}
		else {
			g.drawRect(0, 675, 481, 90, Color.WHITE);
		}
					
		g.drawString("premium", 240, 735, paintBlue);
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
		// Reached from the system back key and from the top back band.
		game.setScreen(new MainMenuScreen(game));	
	}


}
