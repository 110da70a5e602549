/*
 * Controls a music track: play, pause, stop, rewind with seekBegin, looping and volume, state
 * queries and disposal.
 */
package com.alsator.indie.framework;

public interface Music {

	public void play();

	public void stop();

	public void pause();

	public void seekBegin();

	public void setLooping(boolean looping);

	public void setVolume(float volume);

	public boolean isPlaying();

	public boolean isStopped();

	public boolean isLooping();

	public void dispose();

}
