package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play services API client. While connected it keeps what the game
 * sends, so that it can be read back: unlocked achievements, achievement increments, and the
 * best score submitted to each leaderboard.
 */
public class GoogleApiClient {
	private boolean connected;
	public final Set<String> unlockedAchievements = new HashSet<String>();
	public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	public final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
