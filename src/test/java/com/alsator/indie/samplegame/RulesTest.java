package com.alsator.indie.samplegame;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** The game rules that the jobs rest on, played through the launched game. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Device d;

	@After
	public void close() {
		if (d != null)
			d.close();
	}

	Device game() throws Exception {
		d = Device.launch();
		d.tap(240, 30);
		d.tap(240, 375);
		return d;
	}

	/** Index k (column k / 6, row k % 6) of the first easy tile with colour c, or of another colour. */
	int tileOf(int c, boolean same) {
		for (int k = 0; k < 30; k++)
			if ((d.tile(k / 6, k % 6) == c) == same)
				return k;
		return -1;
	}

	boolean pressed(int k) {
		return d.pixel(35 + 85 * (k / 6), 253 + 85 * (k % 6)) == 0xffffffff;
	}

	@Test
	public void aWrongTapDropsTheSelection() throws Exception {
		game().frames(1);
		int a = tileOf(1, true) >= 0 ? 1 : 2, first = tileOf(a, true), other = tileOf(a, false);
		d.tapTile(first);
		d.tapTile(other);
		assertTrue(pressed(first) && pressed(other));
		int again = -1;
		for (int k = 0; k < 30; k++)
			if (k != other && d.tile(k / 6, k % 6) == d.tile(other / 6, other % 6))
				again = k;
		d.tapTile(again);
		assertFalse(pressed(first) || pressed(other) || pressed(again));
	}

	@Test
	public void patternsScoreByLengthAndUnlockTheNextModeAt5000() throws Exception {
		game();
		int score = 0;
		while (score < 5000) {
			assertEquals(0, SampleGame.pref.getInt("progress", 0));
			List<Integer> colors = d.playable();
			int cycle = colors.size();
			d.pattern(colors.stream().mapToInt(Integer::intValue).toArray());
			score += cycle * (40 + 20 * cycle * cycle);
		}
		assertEquals(1, SampleGame.pref.getInt("progress", 0));
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(score, SampleGame.pref.getInt("easyScore", 0));
		d.tap(360, 490);
		d.tap(240, 375);
		assertEquals("GameScreen", d.screenName());
		assertEquals(0xffffffff, d.pixel(50, 292)); // the medium grid
	}

	@Test
	public void bestScoreAndTimeAreKeptPerMode() throws Exception {
		game().pattern(d.playable().get(0));
		d.run(2000);
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(60, SampleGame.pref.getInt("easyScore", 0));
		long easyTime = SampleGame.pref.getLong("easyTime", 0);
		assertEquals(2000, easyTime);
		d.tap(240, 375);
		d.run(1000);
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(60, SampleGame.pref.getInt("easyScore", 0));
		assertEquals(easyTime, SampleGame.pref.getLong("easyTime", 0));
		SampleGame.pref.edit().putInt("progress", 2).commit();
		d.tap(240, 30);
		d.tap(240, 30);
		d.tap(360, 490);
		d.tap(360, 490);
		d.tap(240, 375);
		d.run(3000);
		d.tap(100, 30);
		d.tap(145, 490);
		assertEquals(3000, SampleGame.pref.getLong("hardTime", 0));
		assertEquals(easyTime, SampleGame.pref.getLong("easyTime", 0));
	}

	@Test
	public void theEraserMarksAndRecoloursTilesAndIsRefundedWhenNoneIsMarked() throws Exception {
		game().frames(1);
		d.tap(400, 30);
		assertTrue(d.dark(375, 25, 385, 35));
		d.tap(400, 30);
		assertFalse(d.dark(375, 25, 385, 35));
		assertEquals(1, SampleGame.pref.getInt("eraser", 0));
		d.tap(400, 30);
		assertTrue(d.dark(375, 25, 385, 35));
		int before = d.tile(0, 0);
		d.tap(69, 292);
		assertEquals(0, d.tile(0, 0)); // marked
		d.tap(69, 292);
		assertEquals(before, d.tile(0, 0));
		d.tap(69, 292);
		d.tap(400, 30);
		d.frames(1);
		assertNotEquals(before, d.tile(0, 0));
		assertNotEquals(0, d.tile(0, 0));
		d.tap(400, 30);
		assertFalse(d.dark(375, 25, 385, 35));
	}

	@Test
	public void boostsRefillEveryTimerUntilNoneIsLeft() throws Exception {
		game();
		int[] background = new int[4];
		for (int i = 0; i < 4; i++) {
			background[i] = d.pixel(440, 145);
			d.tap(275, 30);
		}
		assertNotEquals(background[0], background[1]);
		assertNotEquals(background[1], background[2]);
		assertEquals(background[2], background[3]);
	}

	@Test
	public void levelsRiseAfter13And38And75SecondsOfPlay() throws Exception {
		d = Device.launch();
		d.tap(34, 94);
		d.tap(240, 30);
		d.tap(240, 375);
		for (int seconds : new int[] { 13, 25, 37 }) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
			d.frames(1);
		}
		d.tap(100, 30);
		d.tap(145, 490);
		assertTrue(d.game.getApiClient().unlockedAchievements.contains("achievement_level_4"));
		assertFalse(d.game.getApiClient().unlockedAchievements.contains("achievement_level_6"));
	}
}
