/*
 * Shows the premium offer, or once bought, a confirmation with a reset option. The bottom band
 * starts the purchase flow or resets data depending on isPremium. isPremium is re-read from the
 * preference "premium_purchase" at the end of every update, so a change to the stored flag shows
 * on the next frame. The top band and the system back key both return to MoreScreen.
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

public class PremiumScreen extends Screen{
	private Input.TouchEvent downEvent;
	
	SharedPreferences pref = SampleGame.pref;
	/**
	 * Starts false until the first update reads the stored flag.
	 */
	boolean isPremium = false;
	private Typeface face = Assets.face;
	private Paint lew = new Paint();
	private Paint title;
	private Paint white48;
	private Paint text;
	int greyDark;
	
	public PremiumScreen(Game game) {
		super(game);
		
		lew.setTextSize(35);
		lew.setTextAlign(Paint.Align.CENTER);
		lew.setAntiAlias(true);
		lew.setTypeface(face);
		lew.setColor(Color.BLACK);
		
		// Copies lew's alignment, typeface, anti-aliasing and black colour, changing only the
		// size.
		title = new Paint(lew);
		title.setTextSize(70);
		
		white48 = new Paint(lew);
		white48.setTextSize(48);
		white48.setColor(Color.WHITE);
		
		text = new Paint(lew);
		text.setTextSize(30);
		
		greyDark = Color.argb(255, 100, 100, 100);
	}

	@Override
	public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (event.type == Input.TouchEvent.TOUCH_DOWN)
				downEvent = event;
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				// The back band is tested with the release position.
				if (inBounds(event, 0, 0, 480, 60))
					backButton();
				
				// The bottom band is tested with the stored touch-down, so the press must start
				// inside it wherever it ends. If no touch-down was seen on this screen, downEvent
				// is null and the test fails.
				if (inBounds(downEvent, 0, 670, 480, 60)){
					// isPremium here still holds the value read at the end of the previous update.
					if (!isPremium)
						game.startPurchaseFlow();
					else game.resetData();
				}
				downEvent = null;
			}
		}
		
		isPremium = pref.getBoolean("premium_purchase", false);
	}
	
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
		
		g.drawARGB(255, 255, 255, 255);
		
		if (inBounds(downEvent, 0, 0, 480, 60)) {
        	g.drawRect(0, 0, 480, 60, greyDark);
        }
        else {
        	g.drawRect(0, 0, 480, 60, Color.GRAY);
        }
        
        g.drawString("back", 240, 48, white48);
        
        g.drawString("premium", 240, 240, title);
        
        // The bottom band's label and the body text switch with isPremium.
        if (!isPremium) {
			if (inBounds(downEvent, 0, 670, 480, 60)) {
				g.drawRect(0, 670, 480, 60, greyDark);
			}
			else {
				g.drawRect(0, 670, 480, 60, Color.GRAY);
				
				
			}
			g.drawString("get it here", 240, 718,  white48);
			
			g.drawString("by purchasing",240, 375,text);
	        g.drawString("premium you will",240, 410,text);
	        g.drawString("get:",240, 445,text);
	        
	        g.drawString("2 more plus time",240, 515,text);
	        g.drawString("and",240, 550,text);
	        g.drawString("3 more eraser",240, 585,text);
        }
        else {
        	g.drawString("you are",240, 445,text);
        	g.drawString("already",240, 480,text);
        	g.drawString("purchased",240, 515,text);
        	g.drawString("premium",240, 550,text);
        	
        	if (inBounds(downEvent, 0, 670, 480, 60)) {
				g.drawRect(0, 670, 480, 60, greyDark);
			}
			else {
				g.drawRect(0, 670, 480, 60, Color.GRAY);
			}
        	g.drawString("reset data", 240, 718,  white48);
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
		// Returns to the screen that opened this one from its premium band.
		game.setScreen(new MoreScreen(game));	
	}


}
