package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games services. Achievements and scores are kept in the API client
 * while it is connected and dropped while signed out; the intents name the screen they would
 * show.
 */
public final class Games {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	private Games() {
	}

	public static final class Players {
		private static final Player LOCAL_PLAYER = new Player("Local player");

		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? LOCAL_PLAYER : null;
		}
	}

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			if (client.isConnected())
				client.unlockedAchievements.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			if (client.isConnected())
				client.achievementSteps.merge(id, numSteps, Integer::sum);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static final class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (client.isConnected())
				client.bestScores.merge(leaderboardId, score, Math::max);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}
	}
}
