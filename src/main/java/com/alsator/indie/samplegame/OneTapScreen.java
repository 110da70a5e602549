/*
 * Title screen where a tap anywhere outside the menu bar and the sign-in icon starts a GameScreen
 * whose difficulty comes from the saved "progress" count. While the preference "first" is true, a
 * hint box is drawn over the screen. Its close icon hides the box, and its body opens the
 * tutorial; both write "first" = false. Taps outside the box act as they do on the normal screen.
 * update also counts down a millisecond value, grey, which paint draws as a shrinking bar.
 * downEvent holds the latest touch-down for press highlighting.
 */
package com.alsator.indie.samplegame;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Screen;

import java.util.List;

public class OneTapScreen extends Screen {
	/**
	 * Difficulty codes passed to GameScreen.
	 */
	private final int MODE_EASY = 7001;
	private final int MODE_MEDIUM = 7002;
	private final int MODE_HARD = 7003;
	private Input.TouchEvent downEvent;
	
	/**
	 * startTime is set in the constructor; totalTime is the elapsed time at the previous update
	 * and timeSpent the gap since then.
	 */
	private long startTime, currentTime, timeSpent, totalTime;
	
	private boolean showFirstTime = false;
	/**
	 * Countdown in milliseconds; paint divides it by 120, so the full value 39600 gives a
	 * 330-pixel bar that exactly fills its track.
	 */
	private int grey = 39600;
	/**
	 * Tells TutorialScreen it was opened from this screen.
	 */
	private final int FROM_ONETAP = 6001;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	
	private Paint menu, paint50, paint38, paint30, black22;
	private int colorLightGrey, colorHintBack, greyDark, colorHintFocus;
	private Paint bigGrey;
	
	public OneTapScreen(Game game) {
		super(game);
		
		pref = SampleGame.pref;
		editor = pref.edit();
		// Defaults to true, so the hint appears until the player dismisses it once.
		showFirstTime = pref.getBoolean("first", true);
		
		menu = new Paint();
		menu.setAntiAlias(true);
		menu.setColor(Color.WHITE);
		menu.setTextSize(48);
		menu.setTextAlign(Paint.Align.CENTER);
		menu.setTypeface(Assets.face);
		
		paint50 = new Paint(menu);
		paint50.setTextSize(50);
		
		paint38 = new Paint(menu);
		paint38.setTextSize(38);
		
		paint30 = new Paint(menu);
		paint30.setTextSize(30);
		
		black22 = new Paint(menu);
		black22.setColor(Color.BLACK);
		black22.setTextSize(22);
		
		bigGrey = new Paint(menu);
		bigGrey.setTextSize(100);
		bigGrey.setColor(Color.GRAY);
		
		startTime = SystemClock.uptimeMillis();
        
        
        colorLightGrey = Color.argb(255, 200, 200, 200);
        colorHintBack = Color.argb(200, 0, 0, 0);
        greyDark = Color.argb(255, 100, 100, 100);
        colorHintFocus = Color.argb(250, 0, 0, 0);
	}

	@Override
	public void update(float deltaTime) {		
        currentTime = SystemClock.uptimeMillis();
        // timeSpent must be taken before totalTime is overwritten. Example: start at 1000, update
        // at 1016 gives timeSpent 16 and totalTime 16; the next update at 1033 gives 33 − 1000 −
        // 16 = 17.
        timeSpent = currentTime - startTime - totalTime;
        totalTime = currentTime - startTime;
        // When the countdown reaches zero or below, it restarts at 39600, discarding any
        // overshoot, so the bar refills about every 39.6 seconds.
        grey -= timeSpent;
        if (grey <= 0)
        	grey = 39600;
        
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        
        for (int i = 0; i < len; i++) {
        	Input.TouchEvent event = touchEvents.get(i);
        	if (event.type == Input.TouchEvent.TOUCH_DOWN)
        		downEvent = event;
            // Normal branch, taken only while the hint is hidden.
            if (event.type == Input.TouchEvent.TOUCH_UP && !showFirstTime) {
            	if (inBounds(event, 0, 0, 480, 60))
                    game.setScreen(new MainMenuScreen(game));
            	else if (inBounds(event, 10, 70, 48, 48)) {
					if (game.isSignedIn()) {
						game.startSignOut();
					}
					else{
						game.startSignIn();
					} 
            	}
				else { 
					// A missing key reads as 0. Then 0 picks easy, 1 medium, and every other
					// value, including 2 or more and negatives, hard.
					int completed =  pref.getInt("progress", 0);
					
					switch (completed) {
					case 0: game.setScreen(new GameScreen(game, MODE_EASY));
					break;
					case 1: game.setScreen(new GameScreen(game, MODE_MEDIUM));
					break;
					default: game.setScreen(new GameScreen(game, MODE_HARD));
					break;
				
					}
				}
            	downEvent = null;
            	
            }
            else if (event.type == Input.TouchEvent.TOUCH_UP && showFirstTime) {
            	// The close icon at 390–430 × 430–470 lies inside the hint box (40–440 × 420–680),
            	// so it has to be tested first or a tap on it would open the tutorial.
            	if (inBounds(event, 390, 430, 40, 40)) {
            		showFirstTime = false;
					editor.putBoolean("first", false);
					// commit writes synchronously, so the hint stays hidden on later launches.
					editor.commit();
					downEvent = null;
					// Returning drops any remaining events in this batch.
					return;
            	}
            	else if (inBounds(event, 40, 420, 400, 260)) {
            		showFirstTime = false;
            		editor.putBoolean("first", false);
					editor.commit();
            		game.setScreen(new TutorialScreen(game, FROM_ONETAP));
            		return;
            	}
            	else {
            		if (inBounds(event, 0, 0, 480, 60))
                        game.setScreen(new MainMenuScreen(game));
                	else if (inBounds(event, 10, 70, 48, 48)) {
    					if (game.isSignedIn()) {
    						game.startSignOut();
    					}
    					else{
    						game.startSignIn();
    					} 
                	}
    				else { 
    					int completed =  pref.getInt("progress", 0);
    					
    					switch (completed) {
    					case 0: game.setScreen(new GameScreen(game, MODE_EASY));
    					break;
    					case 1: game.setScreen(new GameScreen(game, MODE_MEDIUM));
    					break;
    					default: game.setScreen(new GameScreen(game, MODE_HARD));
    					break;
    				
    					}
    				}
                	downEvent = null;
            	}	
            }
        }
    }
	
	 /**
	  * Same strict bounds as elsewhere: the outermost pixel on each edge counts as outside, and a
	  * null event is outside.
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
		
		// A press that would start a game dims the background to grey 230. A press on the menu bar
		// or inside the hint box leaves it white, and so does no press.
		if (downEvent != null) {
			if (showFirstTime) {
				if (inBounds(downEvent, 40, 420, 400, 260)
						|| inBounds(downEvent, 0, 0, 480, 60))
					g.drawARGB(255, 255, 255, 255);
				else
					g.drawARGB(255, 230, 230, 230);
			}
			else {
				if (inBounds(downEvent, 0, 0, 480, 60))
					g.drawARGB(255, 255, 255, 255);
				else
					g.drawARGB(255, 230, 230, 230);
			}
		}
		else
			g.drawARGB(255, 255, 255, 255);
		
        // The menu bar darkens while pressed.
        if (inBounds(downEvent, 0, 0, 480, 60))
        	g.drawRect(0, 0, 480, 60, greyDark);
        else
        	g.drawRect(0, 0, 480, 60, Color.GRAY);
        
        g.drawString("menu", 240, 48,  menu);
        
        // The icon shows which action a tap on it will take, sign-out or sign-in.
        if (game.isSignedIn())
			g.drawImage(Assets.gout,10, 70);
		else 
			g.drawImage(Assets.gin,10, 70);
        
        g.drawString("Tap to play", 240, 290, black22);
    	g.drawString(Assets.title, 240, 400, bigGrey);
    	
    	g.drawRect(75, 700, 330, 20, colorLightGrey);
    	// Fill width is grey/120; for example grey 19800 gives 165 pixels, half the 330-pixel
    	// track. The black 4-pixel marker sits at the fill's right end.
    	g.drawRect(75, 700, grey/120, 20, Color.GRAY);
    	g.drawRect(75+grey/120, 700, 4, 20, Color.BLACK);
    	
    	if (showFirstTime) {
    		// While pressed, the box uses alpha 200 instead of 250, so it looks slightly lighter.
    		if (inBounds(downEvent, 40, 420, 400, 260))
    			g.drawRect(40, 420, 400, 260, colorHintBack);
    		else
    			g.drawRect(40, 420, 400, 260, colorHintFocus);
    		g.drawString("Whoa!", 240, 480, paint50);
        	g.drawString("You are new!", 240, 540, paint38); 
        	
        	g.drawString("click here", 240, 590,  paint30);
        	g.drawString("to learn", 240, 625,  paint30);
        	g.drawString("how to play", 240, 660,  paint30);
        	
        	// Drawn over the close-icon tap area tested in update.
        	g.drawImage(Assets.eraser, 390,430);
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
		// Back on the title screen ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
