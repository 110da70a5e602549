/*
 * Central service contract that each Screen holds. It hands out the input, file, graphics and
 * audio back-ends and swaps the active screen through setScreen. It also exposes platform actions:
 * leaderboards, achievements, sign-in, purchases, rating, message dialogs and toasts, music
 * control, resetting data and opening a web page.
 */
package com.alsator.indie.framework;

public interface Game {

	public Input getInput();

	public FileIO getFileIO();

	public Graphics getGraphics();

	public Audio getAudio();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getInitScreen();

	void showLeaderboards();

	void unlockAchievement(int id);

	void increaseAchievement(int id, int steps);

	void sendLeaderboardScores(int id, long score);

	void showAchievements();

	void startSignIn();

	void startSignOut();

	boolean isSignedIn();

	void startPurchaseFlow();

	void rateMe();

	void setMusic(boolean set);

	void showMessageDialog(String message);

	void showMessageToast(String message);

	void resetData();

	void seekBegin();

	void loadMusic();

	void playMusic();

	void pauseMusic();

	void stopMusic();

	String getPlayerName();

	void openPage(String url);
}
