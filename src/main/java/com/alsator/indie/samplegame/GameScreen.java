/*
 * Runs one round of a colour-tile game: four colour timers drain every frame, and the player
 * refills them by tapping grid tiles that form a pattern of distinct colours, repeated. update()
 * reads the clock and the touch list, then hands them to updateRunning, updatePaused or
 * updateGameOver by state, and paint() picks the matching draw method. Pattern taps go through
 * checkOrder, which credits timers through addPoint, raises the score and calls afterMath to
 * report achievements and write best results to SharedPreferences. The arrays colors, pressed and
 * eraserMarked are all indexed [column][row]. Play time comes from creationTime, which resume()
 * resets, plus pauseTime, which pause() saves.
 */
package com.alsator.indie.samplegame;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;

import com.alsator.indie.framework.Game;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Input.TouchEvent;
import com.alsator.indie.framework.Screen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds all state for one round; a new round is a new instance, as the paused menu's new-game
 * button shows.
 */
public class GameScreen extends Screen {

	/**
	 * Drives both update and paint dispatch: pause() moves Running to Paused, resume() moves
	 * Paused to Running, and a timer reaching zero moves Running to GameOver, which is left only
	 * by switching screen.
	 */
	enum GameState {
		Running, Paused, GameOver
	}

	/**
	 * pauseTime is totalTime saved at the last pause; levelUpTime is totalTime at the last
	 * level-up; toNextLevel is the gap in ms before the next one.
	 */
	private long pauseTime = 0, levelUpTime = 0,
			toNextLevel = 13000;
	/**
	 * Timer units per bar pixel; a bar is 330 px, so one full bar is 330 * 120 = 39600 units.
	 */
	private int timeMultiplier = 120;
	/**
	 * Achievement ids passed to game.unlockAchievement and game.increaseAchievement.
	 */
	final int ACH_EASY = 2001 , ACH_MEDIUM = 2002 , ACH_HARD = 2003,
     ACH_LVL4 = 2004 , ACH_LVL6 = 2005 , ACH_LVL8 = 2006, ACH_LVL10 = 2007,
	ACH_LVL12 = 2008 , ACH_SPONSOR = 2009, ACH_IMPOSSIBLE = 2010, ACH_DOUBLER = 2011,
	ACH_TRIPLER = 2012 , ACH_RED = 2013 , ACH_50 = 2014, ACH_1000 = 2015;
	/**
	 * Leaderboard ids for sendLeaderboardScores, one score board and one time board per mode.
	 */
	final int LEAD_EASY_SCORE = 3001 , LEAD_HARD_SCORE = 3002, LEAD_MEDIUM_SCORE = 3003,
    LEAD_EASY_TIME = 3004, LEAD_HARD_TIME = 3005, LEAD_MEDIUM_TIME = 3006;
	private final int MODE_EASY = 7001, MODE_MEDIUM = 7002, MODE_HARD = 7003;
	private final int scoreLimit = 5000;
	/**
	 * Each flag stays true only while every completed pattern this round had length 2 (doubler) or
	 * 3 (tripler); any other length clears it for good.
	 */
	private boolean doubler = true , tripler = true;
	private SharedPreferences pref = SampleGame.pref;
	private SharedPreferences.Editor editor = pref.edit();
	/**
	 * first..fourth and nums hold the pattern's distinct colours in tap order and cycle its
	 * length; the four timers start at one full bar each.
	 */
	private int score = 0, first = 0, second = 0, third = 0,
			fourth = 0, cycle = 0, nums[] = new int[4], red = 330 * timeMultiplier, green = 330 * timeMultiplier,
			blue = 330 * timeMultiplier, yellow = 330 * timeMultiplier;
	/**
	 * Whole bars left in each timer, recomputed every running frame.
	 */
	int rt = 0, gt = 0, bt = 0, yt = 0;
	/**
	 * Boosts that lower the drain rate; only raised while usedBoosts + 2 < level.
	 */
	private int usedBoosts = 0;
	/**
	 * While true, grid taps toggle eraser marks instead of building the pattern.
	 */
	private boolean eraserPressed = false;
	int redColor[] = new int[3], greenColor[] = new int[3], blueColor[] = new int[3], 
			yellowColor[] = new int[3], level = 1;
	/**
	 * Colour values of the tiles tapped in the current attempt, in tap order.
	 */
	private ArrayList <Integer> order = new ArrayList<Integer>();
	private int focusColor = Color.argb(0xff, 100, 100, 100), focusColorGO = Color.argb(0xff, 230, 230, 230),
            whiteFocus = Color.argb(0xff, 230, 230, 230);
    /**
     * scoreSize is the next power of ten at which the score text shrinks; scoreSizeCounter is the
     * digit count that sets its size.
     */
    private int scoreSize = 10000, scoreSizeCounter = 4;
    GameState state = GameState.Running;
	private long creationTime, currentTime, totalTime = 0, timeSpent = 0;
	/**
	 * Last touch-down, read only to highlight a held button; set back to null on each touch-up.
	 */
	private TouchEvent downEvent;
	private Typeface face;
	/**
	 * colors holds 0 for an empty cell, 1 to 4 for red, green, yellow and blue, or 100 plus the
	 * old colour for an erased cell waiting to be recoloured.
	 */
	private int mode, colors[][], modeMultiplier, boost, eraser;
	/**
	 * pressed marks tiles in the current pattern attempt; eraserMarked marks tiles picked while
	 * eraser mode is on.
	 */
	private boolean pressed[][], eraserMarked[][];
    private Paint basicPaint, white48, black48, white48Left, whiteLeftScore, black70,
            white70, paintGrey, paintGrey48, paintRed, paintGreen, paintYellow, paintBlue,
            paintRed48, paintGreen48, paintYellow48, paintBlue48, debug, paintTitle, grey48;
    /**
     * Sign-in is read once here; every leaderboard call and most achievement calls are skipped
     * when it is false.
     */
    private boolean signedIn;

	public GameScreen(Game game, int mode) {
		super(game);
		state = GameState.Running;
		// Both clocks start equal, so totalTime begins at zero.
		creationTime = SystemClock.uptimeMillis();
		currentTime = SystemClock.uptimeMillis();
		if (state != GameState.GameOver) {
			totalTime = currentTime - creationTime;
        }
		timeSpent = 0;
		redColor = new int[] { 0xff, 0x44, 0x44 };
		greenColor = new int[] { 0x99, 0xcc, 0x0 };
		yellowColor = new int[] { 0xff, 0xbb, 0x33 };
		blueColor = new int[] { 0x33, 0xb5, 0xe5 };
		face = Assets.face;
		this.mode = mode;
        // Easy is 5x6 with modeMultiplier 0, medium 4x6 with 1, hard 4x5 with 3; the multiplier
        // scales pattern rewards.
        switch (mode) {
            case MODE_EASY:
                colors = new int[5][6];
                pressed = new boolean[5][6];
                eraserMarked = new boolean[5][6];
                modeMultiplier = 0;
                break;
            case MODE_MEDIUM:
                colors = new int[4][6];
                pressed = new boolean[4][6];
                eraserMarked = new boolean[4][6];
                modeMultiplier = 1;
                break;
            case MODE_HARD:
                colors = new int[4][5];
                pressed = new boolean[4][5];
                eraserMarked = new boolean[4][5];
                modeMultiplier = 3;
                break;
            default: // For easy mode
                colors = new int[5][6];
                pressed = new boolean[5][6];
                eraserMarked =new boolean[5][6];
                modeMultiplier = 0;
                break;
        }
		// Boost and eraser counts carry over between rounds through the preferences, defaulting to
		// 2 and 1.
		boost = pref.getInt("boost", 2);
		eraser = pref.getInt("eraser", 1);
		// Each later Paint is a copy of an earlier one with one or two settings changed, so
		// changes to basicPaint reach most of them.
		basicPaint = new Paint();
		basicPaint.setTextSize(40);
		basicPaint.setTextAlign(Paint.Align.CENTER);
		basicPaint.setAntiAlias(true);
		basicPaint.setTypeface(face);
		basicPaint.setColor(Color.WHITE);
		white48 = new Paint(basicPaint);
		white48.setTextSize(48);
		black48 = new Paint(white48);
		black48.setColor(Color.BLACK);
		white48Left = new Paint(white48);
		white48Left.setTextAlign(Paint.Align.LEFT);
		whiteLeftScore = new Paint(white48Left);
		black70 = new Paint(basicPaint);
		black70.setColor(Color.BLACK);
		black70.setTextSize(70);
		white70 = new Paint(black70);
		white70.setColor(Color.WHITE);
		paintGrey = new Paint(basicPaint);
		paintGrey.setTextSize(40);
		paintGrey.setColor(Color.GRAY);
		paintGrey48 = new Paint(paintGrey);
		paintGrey48.setTextSize(48);
		paintRed = new Paint(paintGrey);
		paintRed.setColor(Color.argb(0xff, redColor[0], redColor[1],
				redColor[2]));
		paintGreen = new Paint(paintGrey);
		paintGreen.setColor(Color.argb(0xff, greenColor[0], greenColor[1],
				greenColor[2]));
		paintYellow = new Paint(paintGrey);
		paintYellow.setColor(Color.argb(0xff, yellowColor[0], yellowColor[1],
				yellowColor[2]));
		paintBlue = new Paint(paintGrey);
		paintBlue.setColor(Color.argb(0xff, blueColor[0], blueColor[1],
				blueColor[2]));
		paintRed48 = new Paint(paintGrey48);
		paintRed48.setColor(Color.argb(0xff, redColor[0], redColor[1],
				redColor[2]));
		paintGreen48 = new Paint(paintGrey48);
		paintGreen48.setColor(Color.argb(0xff, greenColor[0], greenColor[1],
				greenColor[2]));
		paintYellow48 = new Paint(paintGrey48);
		paintYellow48.setColor(Color.argb(0xff, yellowColor[0], yellowColor[1],
				yellowColor[2]));
		paintBlue48 = new Paint(paintGrey48);
		paintBlue48.setColor(Color.argb(0xff, blueColor[0], blueColor[1],
				blueColor[2]));
		debug = new Paint(basicPaint);
		debug.setTextSize(20);
		debug.setTypeface(null);
		debug.setColor(Color.BLACK);
		paintTitle = new Paint();
		paintTitle.setAntiAlias(true);
		paintTitle.setColor(Color.WHITE);
		paintTitle.setTypeface(face);
		paintTitle.setTextSize(50);
		paintTitle.setTextAlign(Paint.Align.CENTER);
		grey48 = new Paint(paintGrey);
		grey48.setTextSize(48);
		grey48.setColor(Color.GRAY);
        signedIn = game.isSignedIn();
	}

	/**
	 * Runs once per frame: times the frame, then dispatches on state.
	 */
	@Override
    public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

		// timeSpent is the gap since the last update, measured in every state, so a running frame
		// never counts time spent paused by the game's own button.
		timeSpent = SystemClock.uptimeMillis() - currentTime;
		currentTime = SystemClock.uptimeMillis();
		// totalTime is time since the last resume plus the total saved at the last pause; it moves
		// only while the game is Running and stays frozen while paused or over.
		if (state == GameState.Running)
			totalTime = currentTime - creationTime + pauseTime;

		// These are separate ifs, so a state changed by one handler lets the next handler see the
		// same touch list this frame; the pause tap lies in the top bar, outside every paused
		// button.
		if (state == GameState.Running)
			updateRunning(touchEvents, deltaTime);
		if (state == GameState.Paused)
			updatePaused(touchEvents);
		if (state == GameState.GameOver)
			updateGameOver(touchEvents);
	}

	/**
	 * Refills the grid, handles taps, drains the timers, then checks game over and level-up.
	 */
	private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        int reds = 0, len, x, y;
        TouchEvent event;
		// Empty cells get a random colour from 1 to 4.
		for (int i = 0; i < colors.length; i++)
			for (int j = 0; j < colors[i].length; j++) {
				if (colors[i][j] == 0) {
					colors[i][j] = (int) (Math.random() * 4 + 1);
				}
				// Picks from three values and skips the old colour: for 102 (old green), neu 1
				// gives 1, 2 gives 3, 3 gives 4, so green never returns.
				if (colors[i][j] >= 100) {
					int neu = (int) (Math.random() * 3 + 1);
					if (neu >= colors[i][j] - 100)
						colors[i][j] = neu + 1;
					else
						colors[i][j] = neu;
				}
			}

		for (int i = 0; i < colors.length; i++)
			for (int j = 0; j < colors[i].length; j++)
				if (colors[i][j] == 1)
					reds++;
		// Needs at least 70% red tiles, a low red timer, and the first 200 ms slot of the 800 ms
		// flash cycle, the slot in which the red warning shows.
		if (reds >= colors.length * colors[0].length * 0.7 && red <= 6000
				&& ((totalTime / 200) % 4 == 0) && signedIn)
			game.unlockAchievement(ACH_RED);

		len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			event = touchEvents.get(i);

			// Touch-up events trigger buttons and clear downEvent; touch-down events are kept in
			// downEvent for the pressed highlight and are the ones that select grid tiles.
			if (event.type == TouchEvent.TOUCH_UP) {
				// Boost button: adds one full bar to each timer while boosts remain.
				if (inBounds(event, 225, 0, 130, 60)) {
					if (boost > 0) {
						boost--;
						red += 330 * timeMultiplier;
						green += 330 * timeMultiplier;
						blue += 330 * timeMultiplier;
						yellow += 330 * timeMultiplier;
						if (usedBoosts + 2 < level)
							usedBoosts++;
					}
				}
				// Eraser button, first tap: spends an eraser, enters eraser mode and drops the
				// pattern in progress so marked tiles can't count toward it.
				if (inBounds(event, 355, 0, 135, 60)) {
					if (eraser > 0 && !eraserPressed) {
						eraser--;
						eraserPressed = true;
						for (int j = 0; j < pressed.length; j++)
							for (int k = 0; k < pressed[j].length; k++)
								pressed[j][k] = false;
						order.clear();
						first = 0;
						second = 0;
						third = 0;
						fourth = 0;
						cycle = 0;
						for (int j = 0; j < nums.length; j++)
							nums[j] = 0;
					} else if (eraserPressed) {
						eraserPressed = false;
						int erasedNum = 0;
						for (int j = 0; j < eraserMarked.length; j++)
							for (int k = 0; k < eraserMarked[j].length; k++) {
								if (eraserMarked[j][k]) {
									eraserMarked[j][k] = false;
									colors[j][k] += 100;
									erasedNum++;
								}
							}
						if (erasedNum == 0) {
							eraser++;
							editor.putInt("eraser", eraser);
							editor.commit();
						}
					}
				}
				// Pause button; this tap-up also clears downEvent below, so no highlight stays
				// lit.
				if (inBounds(event, 0, 0, 225, 60)) {
					pause();
				}
				downEvent = null;
			}
			if (event.type == TouchEvent.TOUCH_DOWN) {
				downEvent = event;
				// Tiles are 75 px on an 85 px pitch from (32,255); a touch at (242,300) gives
				// x=210 and y=45, column 2 and row 0.
				if (mode == MODE_EASY && inBounds(event, 32, 255, 85 * 5 - 10, 85 * 6 - 10)) {
					x = event.x - 32;
					y = event.y - 255;
					// A remainder over 75 falls in the 10 px gap between tiles, so the touch is
					// ignored.
					if (x % 85 <= 75 && y % 85 <= 75) {
						x /= 85;
						y /= 85;
                        if (!eraserPressed) {
							// A tile counts once per attempt; tapping it again does nothing until
							// the attempt is reset.
							if (!pressed[x][y]) {
								pressed[x][y] = true;
								order.add(colors[x][y]);
								checkOrder();
							}
						} else {
                            if (!eraserMarked[x][y]) {
								eraserMarked[x][y] = true;
                            } else {
								eraserMarked[x][y] = false;
                            }
						}
					}
				}
				// Medium grid starts at x=75; the tile mapping is the same as in easy.
				if (mode == MODE_MEDIUM && inBounds(event, 75, 255, 85 * 4 - 10, 85 * 6 - 10)) {
					x = event.x - 75;
					y = event.y - 255;
					if (x % 85 <= 75 && y % 85 <= 75) {
						x /= 85;
						y /= 85;
                        if (!eraserPressed) {
							if (!pressed[x][y]) {
								pressed[x][y] = true;
								order.add(colors[x][y]);
								checkOrder();
							}
						} else {
                            if (!eraserMarked[x][y]) {
								eraserMarked[x][y] = true;
                            } else {
								eraserMarked[x][y] = false;
                            }
						}
					}
				}
				// Hard grid starts at y=295 and has five rows.
				if (mode == MODE_HARD && inBounds(event, 75, 295, 85 * 4 - 10, 85 * 5 - 10)) {
					x = event.x - 75;
					y = event.y - 295;
					if (x % 85 <= 75 && y % 85 <= 75) {
						x /= 85;
						y /= 85;
                        if (!eraserPressed) {
							if (!pressed[x][y]) {
								pressed[x][y] = true;
								order.add(colors[x][y]);
								checkOrder();
							}
						} else {
                            if (!eraserMarked[x][y]) {
								eraserMarked[x][y] = true;
                            } else {
								eraserMarked[x][y] = false;
                            }
						}
					}
				}
			}
		}
        // Caps one frame's drain at 40 ms, so a long gap, such as the first frame after the app
        // returns, costs no more than a normal frame.
        if (timeSpent >= 40) {
            timeSpent = 40;
        }
		// Each term truncates: at level 5, no used boosts and one whole bar, the factor is 1+0+1-0
		// = 2, so a 40 ms frame drains 80 units, two-thirds of a pixel.
		red -= timeSpent * (1 + rt / 10 + level / 4 - usedBoosts / 4);
		green -= timeSpent * (1 + gt / 10 + level / 4 - usedBoosts / 4);
		blue -= timeSpent * (1 + bt / 10 + level / 4 - usedBoosts / 4);
		yellow -= timeSpent * (1 + yt / 10 + level / 4 - usedBoosts / 4);
		// Any single empty timer ends the round.
		if (red <= 0 || green <= 0 || blue <= 0 || yellow <= 0) {
			state = GameState.GameOver;
			game.pauseMusic();
		}
		// rt..yt count whole 39600-unit bars left (330 * 120); fuller timers drain faster and
		// their bar background is drawn less pale (see countColor).
		rt = red / (330 * timeMultiplier);
		gt = green / (330 * timeMultiplier);
		bt = blue / (330 * timeMultiplier);
		yt = yellow / (330 * timeMultiplier);
		// Each level takes 12 s longer than the last, so levels 2, 3 and 4 arrive near 13 s, 38 s
		// and 75 s of play.
		if (totalTime >= levelUpTime + toNextLevel) {
			levelUpTime = totalTime;
			toNextLevel += 12000;
			level++;
		}
	}

	/**
	 * Called after each pattern tap: grows the pattern of distinct colours, checks every tap
	 * against it and pays out once it is repeated five times.
	 */
	private void checkOrder() {
		// The first tap fixes the first colour and a length-1 pattern.
		if (order.size() == 1) {
			first = order.get(0);
			cycle = 1;
			nums[0] = first;
		}
		// A second tap of the same colour keeps cycle at 1, making a one-colour pattern; a new
		// colour makes it length 2.
		if (order.size() == 2) {
			if (order.get(1) != first) {
				second = order.get(1);
				cycle = 2;
				nums[1] = second;
			}
		}
		// A third colour counts only if it differs from both earlier ones.
		if (order.size() == 3) {
			if (order.get(2) != first && order.get(2) != second
					&& first != second) {
				third = order.get(2);
				cycle = 3;
				nums[2] = third;
			}
		}
		if (order.size() == 4) {
			if (order.get(3) != first && order.get(3) != second
					&& order.get(3) != third) {
				fourth = order.get(3);
				cycle = 4;
				nums[3] = fourth;
			}
		}

		// Tap i must equal nums[i % cycle]; one mismatch clears the attempt and the pressed tiles,
		// but the grid colours stay.
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i) == nums[i % cycle])
				;
			else {
				order.clear();
				for (int j = 0; j < pressed.length; j++)
					for (int k = 0; k < pressed[j].length; k++)
						pressed[j][k] = false;
				return;
			}
		}
		// Five repeats are needed, 5 * cycle taps. On medium with cycle 2, each of the two
		// colours' timers gains 3000+2000+8000 = 13000 units and the score rises by 2 * 120 = 240.
		if (order.size() >= 5 * cycle) {
			for (int i = 0; i < cycle; i++) {
				addPoint(nums[i], 3000 + 1000 * (modeMultiplier + 1)
						+ 2000 * cycle * cycle);
				score += 40 + 20 * cycle * cycle;
				if (cycle == 3)
					score += 50 * modeMultiplier;
				if (cycle == 4)
					score += 50 * modeMultiplier * modeMultiplier;
			}
            // Adds one step per tile cleared.
            game.increaseAchievement(ACH_1000, cycle * 5);
			if (cycle != 2)
				doubler = false;
			if (cycle != 3)
				tripler = false;
            if (mode == MODE_HARD && cycle == 4 && signedIn)
				game.unlockAchievement(ACH_IMPOSSIBLE);
			// Tiles used in the pattern become empty, so the next update refills them at random.
			for (int i = 0; i < pressed.length; i++)
				for (int j = 0; j < pressed[i].length; j++)
					if (pressed[i][j]) {
						pressed[i][j] = false;
						colors[i][j] = 0;
					}
			order.clear();
			first = 0;
			second = 0;
			third = 0;
			fourth = 0;
			cycle = 0;
			for (int i = 0; i < nums.length; i++)
				nums[i] = 0;
			// Checks achievements mid-round without posting scores or times.
			afterMath(false);
		}
	}

	/**
	 * Colour numbers map to timers as in getColorByNum: 1 red, 2 green, 3 yellow, 4 blue; other
	 * values add nothing.
	 */
	private void addPoint(int color, int point) {
        switch (color) {
            case 1:
                red += point;
                break;
            case 2:
                green += point;
                break;
            case 3:
                yellow += point;
                break;
            case 4:
                blue += point;
                break;
        }
	}

    /**
     * Edges are excluded and a null event is never in bounds, so a cleared downEvent highlights
     * nothing.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width,
                             int height) {
        return event != null && event.x > x && event.x < x + width - 1
                && event.y > y && event.y < y + height - 1;
    }

	/**
	 * Four 290x90 buttons stacked from y=330: resume, menu, new game and help.
	 */
	private void updatePaused(List<TouchEvent> touchEvents) {
		TouchEvent event;
        int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_DOWN)
				downEvent = event;

			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 0, 330, 290, 90))
					resume();
				if (inBounds(event, 0, 445, 290, 90)) {
					// Menu, new game and help all end the round first, so bests and achievements
					// are recorded.
					afterMath(true);
					goToMenu();
				}
				if (inBounds(event, 0, 560, 290, 90)) {
					afterMath(true);
					collectGarbage();
					game.seekBegin();
					// A fresh screen in the same mode starts a new round with full timers.
					game.setScreen(new GameScreen(game, mode));
				}
				if (inBounds(event, 0, 675, 290, 90)) {
					afterMath(true);
					game.stopMusic();
					game.setScreen(new TutorialScreen(game, mode));
				}
				downEvent = null;
			}
		}
	}

	/**
	 * Only the top bar responds, ending the round and returning to the menu.
	 */
	private void updateGameOver(List<TouchEvent> touchEvents) {

        int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 0, 0, 480, 60)) {
					afterMath(true);
					goToMenu();
				}
				downEvent = null;
			}
			else if (event.type == TouchEvent.TOUCH_DOWN)
				downEvent = event;
		}
	}

	/**
	 * With endgame true, stores and posts best score and time for the current mode; in every call,
	 * checks the mode's score goal and level achievements.
	 */
	private void afterMath(boolean endgame) {// Unlock achivs and post highscore
		if (mode == MODE_EASY) {
			if (endgame) {
				// A best is written and posted only when beaten strictly; a tie changes nothing.
				if (pref.getInt("easyScore", 0) < score) {
					editor.putInt("easyScore", score);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_EASY_SCORE, score);
				}
				if (pref.getLong("easyTime", 0) < totalTime) {
					editor.putLong("easyTime", totalTime);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_EASY_TIME, totalTime);
				}
			}
			// Reaching the score goal writes the mode's number to the progress key.
			if (score >= scoreLimit) {
                if (signedIn)
					game.unlockAchievement(ACH_EASY);
				editor.putInt("progress", 1);
				editor.commit();
			}
		}
		if (mode == MODE_MEDIUM) {
			if (endgame) {
				if (pref.getInt("mediumScore", 0) < score) {
					editor.putInt("mediumScore", score);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_MEDIUM_SCORE, score);
				}
				if (pref.getLong("mediumTime", 0) < totalTime) {
					editor.putLong("mediumTime", totalTime);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_MEDIUM_TIME, totalTime);
				}
			}
			if (score >= scoreLimit) {
                if (signedIn)
					game.unlockAchievement(ACH_MEDIUM);
				editor.putInt("progress", 2);
				editor.commit();
			}
		}
		if (mode == MODE_HARD) {
			if (endgame) {
				if (pref.getInt("hardScore", 0) < score) {
					editor.putInt("hardScore", score);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_HARD_SCORE, score);
				}
				if (pref.getLong("hardTime", 0) < totalTime) {
					editor.putLong("hardTime", totalTime);
					editor.commit();
                    if (signedIn)
						game.sendLeaderboardScores(LEAD_HARD_TIME, totalTime);
				}
			}
			if (score >= scoreLimit) {
                if (signedIn)
					game.unlockAchievement(ACH_HARD);
				editor.putInt("progress", 3);
				editor.commit();
			}
		}

        // Each level threshold unlocks its own achievement, so reaching level 12 unlocks all five.
        if (signedIn) {
			if (level >= 4)
				game.unlockAchievement(ACH_LVL4);
			if (level >= 6)
				game.unlockAchievement(ACH_LVL6);
			if (level >= 8)
				game.unlockAchievement(ACH_LVL8);
			if (level >= 10)
				game.unlockAchievement(ACH_LVL10);
			if (level >= 12)
				game.unlockAchievement(ACH_LVL12);
			if (doubler && score >= scoreLimit)
				game.unlockAchievement(ACH_DOUBLER);
			if (tripler && score >= scoreLimit)
				game.unlockAchievement(ACH_TRIPLER);
        }
	}

	/**
	 * Draws the view matching the current state.
	 */
	@Override
	public void paint(float deltaTime) {
		if (state == GameState.Running)
			drawRunningUI();
		if (state == GameState.Paused)
			drawPausedUI();
		if (state == GameState.GameOver)
			drawGameOverUI();
	}

	private void collectGarbage() {
		System.gc();
	}

	/**
	 * Lightens a channel toward white by 1/(t+1) of the gap: red 0x44 is 68, so t=0 gives 255, t=1
	 * gives 161, t=2 gives 130.
	 */
	private int countColor(int raw, int t) {
		int result = raw;
		result += (255 - raw) / (t + 1);
		return result;
	}

	/**
	 * Draws a white screen, a low-timer warning flash, the top bar, four timer bars, the grid, the
	 * level and the counters.
	 */
	private void drawRunningUI() {

		Graphics g = game.getGraphics();
		g.drawARGB(255, 255, 255, 255);

		// Each low timer (6000 units or fewer) tints the screen in its own 200 ms slot of an 800
		// ms cycle, so several low timers take turns.
		if (red <= 6000 && (totalTime / 200) % 4 == 0)
            g.drawARGB(100, redColor[0], redColor[1], redColor[2]);

        if (green <= 6000 && (totalTime / 200) % 4 == 1)
            g.drawARGB(100, greenColor[0], greenColor[1], greenColor[2]);

        if (yellow <= 6000 && (totalTime / 200) % 4 == 2)
            g.drawARGB(100, yellowColor[0], yellowColor[1], yellowColor[2]);

        if (blue <= 6000 && (totalTime / 200) % 4 == 3)
            g.drawARGB(100, blueColor[0], blueColor[1], blueColor[2]);

		g.drawRect(0, 0, 480, 60, 0xff888888);
		if (inBounds(downEvent, 0, 0, 225, 60))
			g.drawRect(0, 0, 225, 60, focusColor);
		if (inBounds(downEvent, 225, 0, 130, 60))
			g.drawRect(225, 0, 130, 60, focusColor);
		if (inBounds(downEvent, 355, 0, 135, 60))
			g.drawRect(355, 0, 135, 60, focusColor);

		// Bar backgrounds are paler the fewer whole bars remain; with none left they are white.
		int rb, gb, bb, yb;
		rb = Color.argb(0xff, countColor(redColor[0], rt),
				countColor(redColor[1], rt), countColor(redColor[2], rt));
		gb = Color.argb(0xff, countColor(greenColor[0], gt),
				countColor(greenColor[1], gt), countColor(greenColor[2], gt));
		bb = Color.argb(0xff, countColor(blueColor[0], bt),
				countColor(blueColor[1], bt), countColor(blueColor[2], bt));
		yb = Color.argb(0xff, countColor(yellowColor[0], yt),
				countColor(yellowColor[1], yt), countColor(yellowColor[2], yt));
		if (mode == MODE_EASY) {
			g.drawRect(32, 135, 415, 20, rb);
			g.drawRect(32, 160, 415, 20, gb);
			g.drawRect(32, 185, 415, 20, yb);
			g.drawRect(32, 210, 415, 20, bb);
			// The fill shows only the current partial bar: red=50000 gives 50000/120 = 416, mod
			// 330 = 86, scaled to 108 of 415 px.
			g.drawRect(32, 135, (((red / (timeMultiplier) % 330)) * 415) / 330,
					20, getColorByNum(1));
			g.drawRect(32, 160, (((green / (timeMultiplier) % 330)) * 415) / 330,
					20, getColorByNum(2));
			g.drawRect(32, 185, (((yellow / (timeMultiplier) % 330)) * 415) / 330,
					20, getColorByNum(3));
			g.drawRect(32, 210, (((blue / (timeMultiplier) % 330)) * 415) / 330,
					20, getColorByNum(4));
			g.drawRect((((red / (timeMultiplier) % 330)) * 415) / 330 + 32, 135, 4, 20,
					0xff000000);
			g.drawRect((((green / (timeMultiplier) % 330)) * 415) / 330 + 32, 160, 4, 20,
					0xff000000);
			g.drawRect((((yellow / (timeMultiplier) % 330)) * 415) / 330 + 32, 185, 4, 20,
					0xff000000);
			g.drawRect((((blue / (timeMultiplier) % 330)) * 415) / 330 + 32, 210, 4, 20,
					0xff000000);
		} else {
			// Here one pixel is one timer unit over 120, with no scaling.
			g.drawRect(75, 135, 330, 20, rb);
			g.drawRect(75, 160, 330, 20, gb);
			g.drawRect(75, 185, 330, 20, yb);
			g.drawRect(75, 210, 330, 20, bb);
			g.drawRect(75, 135, red / timeMultiplier % 330, 20, getColorByNum(1));
			g.drawRect(75, 160, green / timeMultiplier % 330, 20, getColorByNum(2));
			g.drawRect(75, 185, yellow / timeMultiplier % 330, 20, getColorByNum(3));
			g.drawRect(75, 210, blue / timeMultiplier % 330, 20, getColorByNum(4));

			g.drawRect(red / timeMultiplier % 330 + 75, 135, 4, 20, 0xff000000);
			g.drawRect(green / timeMultiplier % 330 + 75, 160, 4, 20, 0xff000000);
			g.drawRect(yellow / timeMultiplier % 330 + 75, 185, 4, 20, 0xff000000);
			g.drawRect(blue / timeMultiplier % 330 + 75, 210, 4, 20, 0xff000000);
		}
        int x;
        // A pressed tile shrinks to 45 px inset by 15, keeping its centre; eraser-marked tiles get
        // the remove image at the tile's corner.
        for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
                int side = pressed[i][j] ? 45: 75;
                int push = pressed[i][j] ? 15: 0;
                int leftSide = mode == MODE_EASY ? 32: 75;
                x = mode == MODE_HARD ? 295: 255;
                g.drawRect(i*85+leftSide+push, x-5+j*85+push, side, side, getColorByNum(colors[i][j]));
                if (eraserMarked[i][j])
					g.drawImage(Assets.remove, i*85+leftSide, x-5+j*85);
			}
		}
		g.drawString("Level " + level, 240, 120, black70);
		// Past each power of ten the text shrinks: at 10000 the counter becomes 5 and the size
		// 192/5+1 = 39; the size steps once per frame, so a big jump catches up over several
		// frames.
		if (score < scoreSize)
			g.drawString(score + "", 10, 48, whiteLeftScore);
		else {
			scoreSize *= 10;
			scoreSizeCounter++;
			whiteLeftScore.setTextSize(192 / scoreSizeCounter + 1);
			g.drawString(score + "", 10, 48, whiteLeftScore);
		}
		g.drawImage(Assets.timeBoost, 230, 10);
		g.drawString(boost + "", 275, 48, white48Left);
		// The black eraser icon shows while eraser mode is on.
		if (!eraserPressed)
			g.drawImage(Assets.eraser, 360, 10);
		else
			g.drawImage(Assets.eraserBlack, 360, 10);
		g.drawString(eraser + "", 405, 48, white48Left);
	}

	/**
	 * Values outside 1 to 4, such as 0 or 100 plus a colour, return 0, a colour with zero alpha.
	 */
	private int getColorByNum(int num) {
        switch (num) {
            case 1:
                return Color.argb(0xff, redColor[0], redColor[1],
                        redColor[2]);
            case 2:
                return Color.argb(0xff, greenColor[0],
                        greenColor[1], greenColor[2]);
            case 3:
                return Color.argb(0xff, yellowColor[0], yellowColor[1],
                        yellowColor[2]);
            case 4:
                return Color.argb(0xff, blueColor[0], blueColor[1],
                        blueColor[2]);
        }
		return 0;
	}

	/**
	 * Draws the running view under a dark veil, then the Paused bar, the four buttons and the
	 * score.
	 */
	private void drawPausedUI() {
		Graphics g = game.getGraphics();
		drawRunningUI();
		g.drawARGB(180, 0, 0, 0);
		g.drawRect(0, 0, 480, 60, 0xffffffff);

		if (inBounds(downEvent, 0, 330, 290, 90))
			g.drawRect(0, 330, 290, 90, whiteFocus);
		else
			g.drawRect(0, 330, 290, 90, 0xffffffff);

		if (inBounds(downEvent, 0, 445, 290, 90))
			g.drawRect(0, 445, 290, 90, whiteFocus);
		else
			g.drawRect(0, 445, 290, 90, 0xffffffff);

		g.drawString("resume", 145, 390, paintRed);
		g.drawString("menu", 145, 505, paintGreen);

		if (inBounds(downEvent, 0, 560, 290, 90))
			g.drawRect(0, 560, 290, 90, whiteFocus);
		else
			g.drawRect(0, 560, 290, 90, 0xffffffff);

		g.drawString("new game", 145, 620, paintYellow);

		if (inBounds(downEvent, 0, 675, 290, 90))
			g.drawRect(0, 675, 290, 90, whiteFocus);
		else
			g.drawRect(0, 675, 290, 90, 0xffffffff);

		g.drawString("help", 145, 735, paintBlue);
		g.drawString(score + "", 240, 220, white70);
		g.drawString("Paused", 240, 48, black48);
	}

	/**
	 * Draws the final score and play time on a grey screen under a menu bar.
	 */
	private void drawGameOverUI() {

		// Shows minutes, seconds and milliseconds only; hours are not shown, so minutes wrap at
		// 60. The time is a duration, so it is formatted in UTC, untouched by the zone's offset.
		Date date = new Date(totalTime);
		DateFormat formatter = new SimpleDateFormat("mm:ss:SSS");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String dateFormatted = formatter.format(date);

		Graphics g = game.getGraphics();
		g.drawARGB(255, 139, 139, 139);

		if (inBounds(downEvent, 0, 0, 480, 60))
			g.drawRect(0, 0, 480, 60, focusColorGO);
		else
			g.drawRect(0, 0, 480, 60, 0xffffffff);

		g.drawString("menu", 240, 48, grey48);
		g.drawString("game over", 240, 230, paintTitle);

		g.drawRect(0, 330, 481, 90, 0xffffffff);
		g.drawRect(0, 445, 481, 90, 0xffffffff);

		g.drawString("final score", 240, 390, paintRed);
		g.drawString(score + "", 240, 505, paintGreen);
		g.drawRect(0, 560, 481, 90, 0xffffffff);
		g.drawString("total time", 240, 620, paintYellow);

		g.drawRect(0, 675, 481, 90, 0xffffffff);
		g.drawString(dateFormatted, 240, 735, paintBlue);

	}

	/**
	 * Stores the frozen totalTime so resume() can continue the count; while Paused or GameOver the
	 * state is left unchanged.
	 */
	@Override
	public void pause() {
		if (state == GameState.Running)
			state = GameState.Paused;
		pauseTime = totalTime;
		game.pauseMusic();
	}

	/**
	 * Resetting creationTime makes update() add new play time to pauseTime: paused at 30000 ms,
	 * then 5000 ms of play gives 35000.
	 */
	@Override
	public void resume() {
		if (state == GameState.Paused)
			state = GameState.Running;
		creationTime = SystemClock.uptimeMillis();
		if (state != GameState.GameOver)
			game.playMusic();
	}

	@Override
	public void dispose() {

	}

	/**
	 * The back button only pauses the round; leaving goes through the paused menu.
	 */
	@Override
	public void backButton() {
		pause();
	}

	/**
	 * Counts one trip to the menu toward its achievement before switching screen.
	 */
	private void goToMenu() {
		game.stopMusic();
		game.increaseAchievement(ACH_50, 1);
        collectGarbage();
		game.setScreen(new MainMenuScreen(game));
	}

}
