package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google Play Games base activity (no registry serves it). Sign-in is local: a
 * user-started sign-in connects this activity's API client at once and reports success.
 */
public abstract class BaseGameActivity extends Activity {
	private final GoogleApiClient apiClient = new GoogleApiClient();

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public void beginUserInitiatedSignIn() {
		apiClient.connect();
		onSignInSucceeded();
	}

	public void signOut() {
		apiClient.disconnect();
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
