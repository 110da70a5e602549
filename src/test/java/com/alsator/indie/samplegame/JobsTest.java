package com.alsator.indie.samplegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job in PROJECT.md, each started as the launcher starts the game. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	Device d;

	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.lewwer.indie.makeHardToFindIt.PREFERENCE_FILE_KEY", 0);
	}

	Device start(String... taps) throws Exception {
		d = Device.launch();
		for (String tap : taps)
			d.tap(Integer.parseInt(tap.split(",")[0]), Integer.parseInt(tap.split(",")[1]));
		return d;
	}

	String intent() {
		Intent i = shadowOf(d.game).getNextStartedActivity();
		return i == null ? null : i.getAction() + " " + i.getData();
	}

	String dialog() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@After
	public void close() {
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
		assertEquals(2, SampleGame.pref.getInt("boost", 0));
		assertEquals(1, SampleGame.pref.getInt("eraser", 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		d.close();
		saved().edit().putBoolean("premium_purchase", true).commit();
		start();
		assertEquals(4, SampleGame.pref.getInt("boost", 0));
		assertEquals(4, SampleGame.pref.getInt("eraser", 0));
	}

	@Test
	public void titleHintSignInMenuAndPlay() throws Exception {
		start();
		assertTrue(d.dark(100, 440, 100, 440));
		d.tap(410, 450);
		assertFalse(d.dark(100, 440, 100, 440));
		assertFalse(SampleGame.pref.getBoolean("first", true));
		d.tap(34, 94);
		assertTrue(d.game.isSignedIn());
		d.tap(34, 94);
		assertFalse(d.game.isSignedIn());
		d.tap(240, 30);
		assertEquals("MainMenuScreen", d.screenName());
		d.back();
		SampleGame.pref.edit().putInt("progress", 1).commit();
		d.tap(240, 300);
		assertEquals("GameScreen", d.screenName());
		assertEquals(0xffffffff, d.pixel(50, 292)); // the medium grid starts at x 75
		d.close();
		saved().edit().putBoolean("first", true).commit();
		start("240,600");
		assertEquals("TutorialScreen", d.screenName());
	}

	@Test
	public void mainMenuRefusesLockedModes() throws Exception {
		start("240,30", "360,490");
		assertTrue(d.dark(150, 470, 330, 510));
		d.tap(240, 375);
		assertEquals("MainMenuScreen", d.screenName());
		d.tap(120, 490);
		d.tap(240, 375);
		assertEquals("GameScreen", d.screenName());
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
		int row = 120 + 25 * c; // the timer rows: red, green, yellow, blue
		assertNotEquals(Device.COLORS[c], d.pixel(60, row));
		d.pattern(c);
		assertEquals(Device.COLORS[c], d.pixel(60, row));
	}

	@Test
	public void pauseMenuResumesRestartsHelpsAndLeaves() throws Exception {
		start("240,30", "240,375", "100,30");
		assertNotEquals(0xffffffff, d.pixel(400, 780));
		d.tap(145, 375);
		assertEquals(0xffffffff, d.pixel(400, 780));
		d.back();
		assertNotEquals(0xffffffff, d.pixel(400, 780));
		Object game = d.screen();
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
		d.run(39000);
		assertEquals("GameScreen", d.screenName());
		assertNotEquals(0xff8b8b8b, d.pixel(10, 300));
		d.run(1000);
		assertEquals(0xff8b8b8b, d.pixel(10, 300));
		d.tap(240, 30);
		assertEquals("MainMenuScreen", d.screenName());
		assertTrue(SampleGame.pref.getLong("easyTime", 0) >= 39600);
	}

	@Test
	public void tutorialPagesStayInBoundsAndBackReturnsToAbout() throws Exception {
		start("240,30", "240,720", "240,375");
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
		assertTrue(d.game.isSignedIn());
		assertNull(intent());
		d.tap(240, 375);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS null", intent());
		d.tap(240, 490);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS null", intent());
		d.tap(240, 605);
		assertFalse(SampleGame.pref.getBoolean("music", true));
		d.tap(240, 720);
		assertEquals("PremiumScreen", d.screenName());
	}

	@Test
	public void premiumIsRefusedUnpaidAndGrantedOnceSold() throws Exception {
		start("34,94", "240,30", "240,605", "240,720", "240,700");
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
		assertTrue(SampleGame.pref.getAll().isEmpty());
	}

	@Test
	public void aboutRatesLinksAndOpensCredits() throws Exception {
		start("240,30", "240,720", "240,490");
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
		d.pattern(d.playable().get(0));
		d.run(1000);
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(Integer.valueOf(5), d.game.getApiClient().achievementSteps.get("achievement_1000_clear"));
		assertEquals(Integer.valueOf(1), d.game.getApiClient().achievementSteps.get("achievement_50_games"));
		assertEquals(Long.valueOf(60), d.game.getApiClient().bestScores.get("leaderboard_easy_scores"));
		assertTrue(d.game.getApiClient().bestScores.get("leaderboard_easy_time") >= 1000);
		d.tap(240, 30);
		d.tap(34, 94);
		assertNull(d.game.getPlayerName());
	}
}
