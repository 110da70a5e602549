/*
 * Robolectric tests that launch the game through Device and drive it with taps in 480x800
 * coordinates, back presses, frames and clock time. They check the current screen, framebuffer
 * pixels, saved preferences, started intents, dialogs, toasts and the game's sign-in and purchase
 * state. Each test gets a fresh Device from start, and the After method closes it so the render
 * loop ends before the next test.
 */
package com.alsator.indie.samplegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.alsator.indie.framework.FileIO;
import com.alsator.indie.framework.Graphics;
import com.alsator.indie.framework.Graphics.ImageFormat;
import com.alsator.indie.framework.Image;
import com.alsator.indie.framework.Input;
import com.alsator.indie.framework.Music;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TimeZone;

/** One test for each job in PROJECT.md, each started as the launcher starts the game. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	Device d;

	static SharedPreferences saved() {
		// The preference file read directly, so a test can seed values before a launch and check
		// them after.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.lewwer.indie.makeHardToFindIt.PREFERENCE_FILE_KEY", 0);
	}

	/**
	 * Each tap is an "x,y" string; Device.tap runs two frames after it so the game handles the tap
	 * before the next one.
	 */
	Device start(String... taps) throws Exception {
		d = Device.launch();
		for (String tap : taps)
			d.tap(Integer.parseInt(tap.split(",")[0]), Integer.parseInt(tap.split(",")[1]));
		return d;
	}

	String intent() {
		// Pops the next started intent, so each call sees a new one and null once none is left.
		Intent i = shadowOf(d.game).getNextStartedActivity();
		// Formats as "action data", which the assertions compare as whole strings.
		return i == null ? null : i.getAction() + " " + i.getData();
	}

	String dialog() {
		// Message of the latest alert dialog, or null when none has shown.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@After
	public void close() {
		// d stays null when the launch itself threw, leaving nothing to close.
		if (d != null)
			d.close();
	}

	@Test
	public void startLoadsEverythingUpToTheTitle() throws Exception {
		start();
		assertEquals("OneTapScreen", d.screenName());
		assertNotNull(Assets.face);
		assertNotNull(Assets.howTo5);
		assertNotNull(Assets.cycles);
		// A first launch without premium grants 2 boosts and 1 eraser; a relaunch with
		// premium_purchase seeded expects 4 of each.
		assertEquals(2, SampleGame.pref.getInt("boost", 0));
		assertEquals(1, SampleGame.pref.getInt("eraser", 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		// Closing first means the next start builds a new activity that reads the seeded flag.
		d.close();
		saved().edit().putBoolean("premium_purchase", true).commit();
		start();
		assertEquals(4, SampleGame.pref.getInt("boost", 0));
		assertEquals(4, SampleGame.pref.getInt("eraser", 0));
	}

	@Test
	public void titleHintSignInMenuAndPlay() throws Exception {
		start();
		// A dark pixel at 100,440 marks the first-run hint; tapping 410,450 removes it and saves
		// first as false.
		assertTrue(d.dark(100, 440, 100, 440));
		d.tap(410, 450);
		assertFalse(d.dark(100, 440, 100, 440));
		assertEquals(0xffffffff, d.pixel(20, 200));
		assertFalse(SampleGame.pref.getBoolean("first", true));
		// The same tap at 34,94 signs in and then signs out.
		d.tap(34, 94);
		assertTrue(d.game.isSignedIn());
		d.tap(34, 94);
		assertFalse(d.game.isSignedIn());
		d.tap(240, 30);
		assertEquals("MainMenuScreen", d.screenName());
		d.back();
		// Progress 1 is saved before tapping play, so the medium grid opens and pixel 50,292 is
		// still white.
		SampleGame.pref.edit().putInt("progress", 1).commit();
		d.tap(240, 300);
		assertEquals("GameScreen", d.screenName());
		assertEquals(0xffffffff, d.pixel(50, 292)); // the medium grid starts at x 75
		d.close();
		saved().edit().putBoolean("first", true).commit();
		// With first set back to true, the tap at 240,600 from the title leads to the tutorial.
		start("240,600");
		assertEquals("TutorialScreen", d.screenName());
		d.tap(240, 30);
		assertEquals("OneTapScreen", d.screenName());
	}

	@Test
	public void mainMenuRefusesLockedModes() throws Exception {
		start("240,30", "360,490");
		// Dark pixels across this band go with the menu refusing to start; after 120,490 the same
		// tap starts a game.
		assertTrue(d.dark(150, 470, 330, 510));
		d.tap(240, 375);
		assertEquals("MainMenuScreen", d.screenName());
		d.tap(120, 490);
		d.tap(240, 375);
		assertEquals("GameScreen", d.screenName());
		// 100,30 opens the pause menu and 145,490 leaves it for the main menu.
		d.tap(100, 30);
		d.tap(145, 490);
		d.tap(240, 605);
		assertEquals("MoreScreen", d.screenName());
		d.tap(240, 30);
		d.tap(240, 720);
		assertEquals("AboutScreen", d.screenName());
		d.tap(240, 30);
		d.tap(240, 30);
		assertEquals("OneTapScreen", d.screenName());
	}

	@Test
	public void playRefillsTheTimerOfThePatternColour() throws Exception {
		start("240,30", "240,375");
		int c = d.playable().get(0);
		// Example: c 1 gives row 145 and c 4 gives row 220.
		int row = 120 + 25 * c; // the timer rows: red, green, yellow, blue
		assertNotEquals(Device.COLORS[c], d.pixel(60, row));
		// Five taps of that colour refill its bar, so the pixel at x 60 turns to the pure colour.
		d.pattern(c);
		assertEquals(Device.COLORS[c], d.pixel(60, row));
	}

	@Test
	public void pauseMenuResumesRestartsHelpsAndLeaves() throws Exception {
		start("240,30", "240,375", "100,30");
		assertNotEquals(0xffffffff, d.pixel(400, 780));
		// 145,375 resumes; back from the running game brings the pause overlay again.
		d.tap(145, 375);
		assertEquals(0xffffffff, d.pixel(400, 780));
		d.back();
		assertNotEquals(0xffffffff, d.pixel(400, 780));
		Object game = d.screen();
		// 145,605 restarts, replacing the screen with a new GameScreen object.
		d.tap(145, 605);
		assertNotSame(game, d.screen());
		assertEquals("GameScreen", d.screenName());
		d.tap(100, 30);
		d.tap(145, 720);
		assertEquals("TutorialScreen", d.screenName());
		d.tap(240, 30);
		assertEquals("GameScreen", d.screenName());
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals("MainMenuScreen", d.screenName());
	}

	@Test
	public void gameOverWhenATimerEmptiesThenMenuSavesTheTime() throws Exception {
		start("240,30", "240,375");
		// 39 seconds keep the game running; one more second ends it and greys pixel 10,300.
		d.run(39000);
		assertEquals("GameScreen", d.screenName());
		assertNotEquals(0xff8b8b8b, d.pixel(10, 300));
		d.run(1000);
		assertEquals(0xff8b8b8b, d.pixel(10, 300));
		// The drawn game-over time must not change with the device's time zone.
		assertEquals(timeShownIn("GMT"), timeShownIn("Asia/Kolkata"));
		d.tap(240, 30);
		assertEquals("MainMenuScreen", d.screenName());
		// The saved easy time is at least 39600 after the 40 seconds run.
		assertTrue(SampleGame.pref.getLong("easyTime", 0) >= 39600);
	}

	/** The pixels of the game-over time drawn with the device in the given time zone. */
	int timeShownIn(String zone) {
		TimeZone device = TimeZone.getDefault();
		// The default zone is global to the JVM, so it is restored even when a frame fails.
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		try {
			d.frames(2);
		} finally {
			TimeZone.setDefault(device);
		}
		int pixels = 0;
		// A rolling hash over rows 690 to 749, so two renderings compare as one int.
		for (int x = 0; x < 480; x++)
			for (int y = 690; y < 750; y++)
				pixels = 31 * pixels + d.pixel(x, y);
		return pixels;
	}

	@Test
	public void tutorialPagesStayInBoundsAndBackReturnsToAbout() throws Exception {
		start("240,30", "240,720", "240,375");
		// Pixel 240,500 shows each page's colour: previous on the first page and five nexts stay
		// in bounds, and one previous steps back a page.
		assertEquals(0xffff4444, d.pixel(240, 500));
		d.tap(120, 755);
		assertEquals(0xffff4444, d.pixel(240, 500));
		for (int i = 0; i < 5; i++)
			d.tap(360, 755);
		assertEquals(0xffaa66cc, d.pixel(240, 500));
		d.tap(120, 755);
		assertEquals(0xff33b5e5, d.pixel(240, 500));
		d.tap(240, 30);
		assertEquals("AboutScreen", d.screenName());
	}

	@Test
	public void moreSignsInShowsAchievementsLeaderboardsAndSavesSound() throws Exception {
		start("240,30", "240,605", "240,375");
		// Opening More signs the player in; each button there then starts one intent.
		assertTrue(d.game.isSignedIn());
		assertNull(intent());
		d.tap(240, 375);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS null", intent());
		d.tap(240, 490);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS null", intent());
		d.tap(240, 605);
		// 240,605 turns sound off, saved as music false.
		assertFalse(SampleGame.pref.getBoolean("music", true));
		d.tap(240, 720);
		assertEquals("PremiumScreen", d.screenName());
	}

	@Test
	public void premiumIsRefusedUnpaidAndGrantedOnceSold() throws Exception {
		start("34,94", "240,30", "240,605", "240,720", "240,700");
		// With nothing sold the purchase fails with an error dialog; sellForTest makes the next
		// attempt succeed.
		assertTrue(dialog().startsWith("Error purchasing: "));
		assertFalse(SampleGame.pref.getBoolean("premium_purchase", false));
		d.game.mHelper.sellForTest("premium");
		d.tap(240, 700);
		assertEquals("Thank you for purchasing premium!", ShadowToast.getTextOfLatestToast());
		assertTrue(SampleGame.pref.getBoolean("premium_purchase", false));
		assertEquals(4, SampleGame.pref.getInt("boost", 0));
		assertEquals(4, SampleGame.pref.getInt("eraser", 0));
		assertTrue(d.game.getApiClient().unlockedAchievements.contains("achievement_sponsor"));
		d.tap(240, 700);
		// A further tap once premium is owned leaves the game's preferences empty.
		assertTrue(SampleGame.pref.getAll().isEmpty());
	}

	@Test
	public void aboutRatesLinksAndOpensCredits() throws Exception {
		start("240,30", "240,720", "240,490");
		// The rate and link buttons each start a VIEW intent.
		assertEquals("android.intent.action.VIEW market://details?id=alsator.stap", intent());
		d.tap(240, 720);
		assertEquals("android.intent.action.VIEW https://page.example/studio", intent());
		d.tap(240, 605);
		assertEquals("CreditsScreen", d.screenName());
	}

	@Test
	public void creditsOpenTheMusicPageAndGoBack() throws Exception {
		start("240,30", "240,720", "240,605", "240,730");
		assertEquals("android.intent.action.VIEW http://audionautix.com/", intent());
		d.tap(240, 30);
		assertEquals("AboutScreen", d.screenName());
	}

	@Test
	public void playGamesReceivesIncrementsAndScoresWhileSignedIn() throws Exception {
		start("34,94", "240,30", "240,375");
		assertEquals("Local player", d.game.getPlayerName());
		// After one pattern and a second of play, leaving through the pause menu reports 5 clears,
		// one game, a score of 60 and a time of at least 1000.
		d.pattern(d.playable().get(0));
		d.run(1000);
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(Integer.valueOf(5), d.game.getApiClient().achievementSteps.get("achievement_1000_clear"));
		assertEquals(Integer.valueOf(1), d.game.getApiClient().achievementSteps.get("achievement_50_games"));
		assertEquals(Long.valueOf(60), d.game.getApiClient().bestScores.get("leaderboard_easy_scores"));
		assertTrue(d.game.getApiClient().bestScores.get("leaderboard_easy_time") >= 1000);
		d.tap(240, 30);
		// Signing out clears the player name.
		d.tap(34, 94);
		assertNull(d.game.getPlayerName());
	}

	@Test
	public void musicLoopsAtFourFifthsPausesStopsAndRewinds() throws Exception {
		start("240,30", "240,375");
		assertTrue(Assets.cycles.isPlaying());
		assertTrue(Assets.cycles.isLooping());
		// Device.music holds the shadow of the latest MediaPlayer created, here the game music's.
		assertEquals(0.8f, Device.music.getLeftVolume(), 0);
		d.run(1000);
		d.tap(100, 30);
		assertFalse(Assets.cycles.isPlaying());
		// Pausing keeps the position; restarting rewinds it to 0.
		assertTrue(Device.music.getCurrentPositionRaw() > 0);
		d.tap(145, 605);
		assertTrue(Assets.cycles.isPlaying());
		assertEquals(0, Device.music.getCurrentPositionRaw());
		d.tap(100, 30);
		d.tap(145, 490);
		assertTrue(Assets.cycles.isStopped());
		// The first 240,605 opens More and the second turns sound off, so the next game starts
		// without music.
		d.tap(240, 605);
		d.tap(240, 605);
		d.tap(240, 30);
		d.tap(240, 375);
		assertFalse(Assets.cycles.isPlaying());
	}

	@Test
	public void toastAndDialogShowFromTheGameLoopThread() throws Exception {
		start();
		// Calls from a thread other than the main one; idling the main looper then runs anything
		// they posted there.
		Thread loop = new Thread(() -> {
			d.game.showMessageToast("toast");
			d.game.showMessageDialog("dialog");
		});
		loop.start();
		loop.join();
		ShadowLooper.idleMainLooper();
		assertEquals("toast", ShadowToast.getTextOfLatestToast());
		assertEquals("dialog", dialog());
	}

	@Test
	public void backKeyAndActivityLifecycleReachTheScreen() throws Exception {
		start("240,30");
		d.back();
		assertEquals("OneTapScreen", d.screenName());
		d.tap(240, 300);
		// lifecycle frees the loop to end: pausing stops the music, resuming restarts the loop and
		// the music.
		d.lifecycle(() -> d.controller.pause(), false);
		assertFalse(Assets.cycles.isPlaying());
		d.lifecycle(() -> d.controller.resume(), true);
		assertTrue(Assets.cycles.isPlaying());
		d.close();
		// After destroy the helper is gone and the music stopped.
		assertNull(d.game.mHelper);
		assertTrue(Assets.cycles.isStopped());
	}

	@Test
	public void graphicsDrawShapesImagesAndTextIntoTheFramebuffer() throws Exception {
		start();
		Graphics g = d.game.getGraphics();
		Image page = g.newImage("HowTo2.png", ImageFormat.RGB565);
		assertEquals(ImageFormat.RGB565, page.getFormat());
		// A missing asset throws instead of returning null.
		assertThrows(RuntimeException.class, () -> g.newImage("none.png", ImageFormat.ARGB8888));
		g.clearScreen(0xff0000ff);
		g.drawARGB(128, 255, 255, 255);
		g.drawLine(0, 300, 479, 300, 0xffff00ff);
		g.drawTriangle(100, 100, 140, 100, 100, 140, 0xff00ff00);
		g.drawRoundedRectangle(200, 100, 60, 40, 0xffffff00, 0xff000000);
		g.drawOval(300, 100, 40, 40, 0xff00ffff);
		g.drawImage(page, 0, 400, 90, 330, 50, 50);
		g.drawImage(Assets.eraserBlack, 400, 400);
		Paint paint = new Paint();
		paint.setTypeface(g.newTypeface("DejaVuSans.ttf"));
		paint.setTextSize(60);
		g.drawString("5TAP", 100, 600, paint);
		Path path = new Path();
		path.addRect(400, 600, 450, 650, Path.Direction.CW);
		g.drawPath(path, paint);
		d.frames(1);
		assertEquals(128, android.graphics.Color.red(d.pixel(470, 790)), 1); // white at half over blue
		assertEquals(255, android.graphics.Color.blue(d.pixel(470, 790)));
		assertNotEquals(d.pixel(240, 310), d.pixel(240, 300));
		assertEquals(0xff00ff00, d.pixel(105, 105));
		assertEquals(0xffffff00, d.pixel(230, 120));
		// Points just inside the bounding-box corners fall outside the rounded corner and the
		// oval.
		assertNotEquals(0xffffff00, d.pixel(201, 101));
		assertEquals(0xff00ffff, d.pixel(320, 120));
		assertNotEquals(0xff00ffff, d.pixel(302, 102));
		// The page's 50x50 region at 90,330 drawn at 0,400 is sampled at 25,425.
		assertEquals(0xff99cc00, d.pixel(25, 425));
		assertEquals(0xff000000, d.pixel(420, 420));
		assertEquals(0xff000000, d.pixel(425, 625));
		// A new Paint draws black, so the text leaves dark pixels.
		assertTrue(d.dark(100, 550, 300, 600));
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp-mdpi")
	public void touchesAreScaledToTheFramebufferAndHandedOutOnce() throws Exception {
		// The qualifier gives a 240x400 view, half the framebuffer, so 120,15 maps to 240,30.
		start();
		Input input = d.game.getInput();
		d.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 15, 0));
		assertTrue(input.isTouchDown(0));
		assertEquals(240, input.getTouchX(0));
		assertEquals(30, input.getTouchY(0));
		List<Input.TouchEvent> events = input.getTouchEvents();
		assertEquals(1, events.size());
		assertEquals(Input.TouchEvent.TOUCH_DOWN, events.get(0).type);
		assertEquals(30, events.get(0).y);
		// Events already handed out do not come back.
		assertTrue(input.getTouchEvents().isEmpty());
		d.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 15, 0));
		assertFalse(input.isTouchDown(0));
		// Device.tap scales its own coordinates to the view, so it works at this size too.
		d.tap(240, 30);
		assertEquals("MainMenuScreen", d.screenName());
	}

	@Test
	public void audioPlaysAgainAfterStopAndRefusesMissingFiles() throws Exception {
		start();
		Music music = d.game.getAudio().createMusic("Jason_Shaw-Cycles.mp3");
		music.play();
		music.stop();
		assertTrue(music.isStopped());
		// Playing after stop prepares the player again.
		music.play();
		assertTrue(music.isPlaying());
		music.dispose();
		// An effect loads and plays from the same asset.
		d.game.getAudio().createSound("Jason_Shaw-Cycles.mp3").play(0.5f);
		assertThrows(RuntimeException.class, () -> d.game.getAudio().createMusic("none.mp3"));
		assertThrows(RuntimeException.class, () -> d.game.getAudio().createSound("none.mp3"));
	}

	@Test
	public void fileIOReadsAssetsAndWritesAppFiles() throws Exception {
		start();
		FileIO io = d.game.getFileIO();
		try (OutputStream out = io.writeFile("save")) {
			out.write(42);
		}
		try (InputStream in = io.readFile("save")) {
			assertEquals(42, in.read());
		}
		try (InputStream in = io.readAsset("gin.png")) {
			in.read();
			// Checks the second byte read from the asset.
			assertEquals('P', in.read());
		}
		assertThrows(IOException.class, () -> io.readFile("none"));
		io.getSharedPref().edit().putInt("level", 3).commit();
		// getSharedPref writes to the default preferences that PreferenceManager returns.
		assertEquals(3, android.preference.PreferenceManager.getDefaultSharedPreferences(d.game).getInt("level", 0));
	}
}
