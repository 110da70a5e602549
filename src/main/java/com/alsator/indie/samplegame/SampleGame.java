/*
 * Runs the game activity, connecting it to Google Play in-app billing, Google Play Games
 * achievements and leaderboards, and a private SharedPreferences file held in static fields.
 * getInitScreen loads assets once, opens the preferences, reads the stored premium flag, resets
 * the boost and eraser counts (4 and 4 with premium, 2 and 1 without) and returns the splash
 * screen. onCreate builds the billing helper, whose setup callback chains into an inventory query
 * that sets isPremium. A purchase result comes back through onActivityResult to the helper, whose
 * listener stores the premium flag and unlocks the sponsor achievement. The music methods act on
 * cycles, which only loadMusic assigns.
 */
package com.alsator.indie.samplegame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.alsator.inapp.billing.util.IabHelper;
import com.alsator.inapp.billing.util.IabResult;
import com.alsator.inapp.billing.util.Inventory;
import com.alsator.inapp.billing.util.Purchase;
import com.alsator.indie.framework.Music;
import com.alsator.indie.framework.Screen;
import com.alsator.indie.framework.impl.AndroidGame;
import com.alsator.stap.R;

public class SampleGame extends AndroidGame {

	/**
	 * Shared editor written by getInitScreen, the purchase listener, setMusic and resetData;
	 * getInitScreen assigns it, so it must run before any of those.
	 */
	private static SharedPreferences.Editor editor;
	/**
	 * Static, so the preferences read here can also be reached without an instance of this
	 * activity.
	 */
	public static SharedPreferences pref;
	private Music cycles;
	/**
	 * Keeps Assets.load to the first getInitScreen call on this instance.
	 */
	boolean firstTimeCreate = true;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;


	// SKUs for our products
	static final String SKU_PREMIUM = "premium";

	// Does the user have the premium upgrade?
	boolean isPremium = false;

	// The helper object
	IabHelper mHelper;

	// Google Play Games request codes
	final int RC_RESOLVE = 5000;
	/**
	 * Request code for the achievements and leaderboards viewers, whose results are not acted on
	 * here.
	 */
	final int RC_UNUSED = 5001;

	/**
	 * Integer codes callers pass in: ACH_50 and ACH_1000 are handled only by increaseAchievement
	 * as incremental steps, and the rest only by unlockAchievement.
	 */
	final int ACH_EASY = 2001,
		ACH_MEDIUM = 2002,
		ACH_HARD = 2003,
		ACH_LVL4 = 2004,
		ACH_LVL6 = 2005,
		ACH_LVL8 = 2006,
		ACH_LVL10 = 2007,
		ACH_LVL12 = 2008,
		ACH_SPONSOR = 2009, // purchased
		ACH_IMPOSSIBLE = 2010,
		ACH_DOUBLER = 2011,
		ACH_TRIPLER = 2012,
		ACH_RED = 2013,
		ACH_50 = 2014,
		ACH_1000 = 2015;

	// Leaderboards
	final int LEAD_EASY_SCORE = 3001,
		LEAD_HARD_SCORE = 3002,
		LEAD_MEDIUM_SCORE = 3003,
		LEAD_EASY_TIME = 3004,
		LEAD_HARD_TIME = 3005,
		LEAD_MEDIUM_TIME = 3006;

	@Override
	public Screen getInitScreen() {
		if(firstTimeCreate) {
			Assets.load(this);
			firstTimeCreate = false;
		}

		pref = getSharedPreferences("com.lewwer.indie.makeHardToFindIt.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
		editor = pref.edit();
		// An absent key reads as false, as it does after resetData clears the file.
		isPremium = pref.getBoolean("premium_purchase", false);
		// Counts are overwritten on every call, so a non-premium player starts each launch with 2
		// boosts and 1 eraser, whatever was stored before.
		if(isPremium) {
			editor.putInt("boost", 4);
			editor.putInt("eraser", 4);
			editor.commit();
		} else {
			editor.putInt("boost", 2);
			editor.putInt("eraser", 1);
			editor.commit();
		}

		return new SplashLoadingScreen(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The app's public key from the Google Play developer console,
		// assembled from several parts.
		String somethingKey = "YOUR_PUBLIC_KEY_PART_1";
		String otherString = "YOUR_SECOND_KEY_PART_1";

		// The license key is concatenated from local strings and the Assets.code2 and Assets.code4
		// fields, with tiapm passing its part through unchanged.
		mHelper = new IabHelper(this,
				somethingKey + Assets.code2 + tiapm("YOUR_PUBLIC_KEY_PART_3") + Assets.code4,
				otherString + tiapm("YOUR_SECOND_KEY_PART_2"));

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// On failure the inventory is never queried, so isPremium keeps the value
				// getInitScreen read from preferences.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					showMessageToast("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Returns its argument unchanged.
	 */
	private String tiapm(String s) {
		return s;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				showMessageDialog("Failed to query inventory: " + result);
				return;
			}

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			// Only the in-memory flag changes here; the preferences are not written, so the next
			// getInitScreen still reads the stored value.
			isPremium = (premiumPurchase != null);
		}

	};

	/**
	 * The purchase flow started with RC_REQUEST reports back here; the helper returns true when it
	 * consumed the result, and only other results reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// Disposing and then nulling the helper lets every listener's null check ignore callbacks
		// that arrive after destruction.
		if (mHelper != null){
			mHelper.dispose();
		}
		mHelper = null;

		// Works only after loadMusic has assigned cycles.
		stopMusic();

		super.onDestroy();
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				showMessageDialog("Error purchasing: " + result);
				return;
			}

			// Only the premium SKU changes state; a successful purchase of any other SKU is
			// silently ignored.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				// give user access to premium content and update the UI
				showMessageToast("Thank you for purchasing premium!");
				isPremium = true;
				// Persisting the flag lets getInitScreen grant 4 boosts and 4 erasers on later
				// launches.
				editor.putBoolean("premium_purchase", true);
				editor.putInt("boost", 4);
				editor.putInt("eraser", 4);
				editor.commit();
				// Has no effect when the player is not signed in, since unlockAchievement returns
				// early.
				unlockAchievement(ACH_SPONSOR);
			}
		}
	};

	@Override
	public void startPurchaseFlow() {
		// isPremium may come from preferences or from the inventory query, whichever ran last.
		if(isPremium) {
			showMessageToast("You are already purchased premium");
		} else {
			// developer payload is left empty
			String payload = "";

			// The result returns through onActivityResult with RC_REQUEST and is then delivered to
			// mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			// The result is read but not acted on.
			result.isSuccess();
		}
	};

	@Override
	public void onBackPressed() {
		// The back key is delegated to whichever screen is active.
		getCurrentScreen().backButton();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public void startSignIn() {
		beginUserInitiatedSignIn();
	}

	@Override
	public void startSignOut() {
		signOut();
	}

	@Override
	public String getPlayerName() {
		Player p = Games.Players.getCurrentPlayer(getApiClient());
		// Yields null when no current player is available.
		return (p == null) ? null : p.getDisplayName();
	}

	@Override
	public void unlockAchievement(int id) {
		// Not signed in means nothing happens; an id outside the listed cases also falls through
		// the switch without effect.
		if (!isSignedIn()) return;
		switch(id) {
			case ACH_EASY:
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_easy));
				break;
			case ACH_MEDIUM :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_medium));
				break;
			case ACH_HARD :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_hard));
				break;
			case ACH_LVL4 :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_level_4));
				break;
			case ACH_LVL6 :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_level_6));
				break;
			case ACH_LVL8 :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_level_8));
				break;
			case ACH_LVL10 :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_level_10));
				break;
			case ACH_LVL12 :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_level_12));
				break;
			case ACH_SPONSOR :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_sponsor));
				break;
			case ACH_IMPOSSIBLE :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_impossible));
				break;
			case ACH_DOUBLER :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_doubler));
				break;
			case ACH_TRIPLER :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_tripler));
				break;
			case ACH_RED :
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_red_alert));
				break;
		}
	}

	@Override
	public void increaseAchievement(int id, int steps) {
		// steps is passed straight to the increment call; codes other than ACH_50 and ACH_1000 do
		// nothing.
		if( isSignedIn() ) {
			switch (id) {
				case ACH_50:
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_50_games), steps);
					break;
				case ACH_1000 :
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_1000_clear), steps);
					break;
			}
		}
	}

	@Override
	public void sendLeaderboardScores(int type, long score) {
		// type picks one of six leaderboard resource ids; any other value submits nothing.
		switch(type) {
			case LEAD_EASY_SCORE :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_easy_scores), score);
				break;
			case LEAD_HARD_SCORE :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_hard_scores), score);
				break;
			case LEAD_MEDIUM_SCORE :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_medium_scores), score);
				break;
			case LEAD_EASY_TIME :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_easy_time), score);
				break;
			case LEAD_HARD_TIME :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_hard_time), score);
				break;
			case LEAD_MEDIUM_TIME :
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_medium_time), score);
				break;
		}
	}

	@Override
	public void showAchievements() {
		if (isSignedIn()) {
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()),
					RC_UNUSED);
		}
	}

	@Override
	public void showLeaderboards() {
		if(isSignedIn()) {
			startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),
					RC_UNUSED);
		}
	}

	@Override
	public boolean isSignedIn() {
		return super.isSignedIn();
	}

	@Override
	public void openPage(String url) {
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	@Override
	public void rateMe() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the app's store listing through the market scheme.
		intent.setData(Uri.parse("market://details?id=alsator.stap"));
		startActivity(intent);
	}

	@Override
	public void showMessageToast(String message) {
		// Posted to the UI thread so callers on other threads, such as the billing callbacks, can
		// use it.
		runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show());
	}

	@Override
	public void showMessageDialog(String message) {
		runOnUiThread(() -> {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage(message);
			// A null listener means the OK button only dismisses the dialog.
			bld.setNeutralButton("OK", null);
			bld.create().show();
		});
	}

	@Override
	public void setMusic(boolean enabled) {
		// Stored setting read by playMusic; commit writes it synchronously.
		editor.putBoolean("music", enabled);
		editor.commit();
	}

	@Override
	public void playMusic() {
		// Music counts as enabled when the setting was never stored, e.g. after resetData.
		if(pref.getBoolean("music", true)) {
			cycles.setLooping(true);
			cycles.setVolume(0.80f);
			cycles.play();
		}
	}

	@Override
	public void stopMusic() {
		cycles.stop();
	}

	@Override
	public void pauseMusic() {
		cycles.pause();
	}

	@Override
	public void seekBegin() {
		cycles.seekBegin();
	}

	@Override
	public void loadMusic() {
		// Shares the Music instance loaded into Assets; the other music methods all act on it.
		cycles = Assets.cycles;
	}

	@Override
	public void resetData() {
		// Removes every stored key, including the premium flag and music setting, but leaves the
		// in-memory isPremium untouched until getInitScreen runs again.
		editor.clear();
		editor.commit();
	}
}
