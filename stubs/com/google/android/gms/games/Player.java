package com.google.android.gms.games;

/**
 * Stand-in for the Play Games player: the one local player that the sign-in stand-in signs in.
 */
public class Player {
	private final String displayName;

	Player(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
