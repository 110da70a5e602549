/*
 * Wraps one MediaPlayer prepared from an asset, with isPrepared tracking whether it can start or
 * seek. stop leaves the player unprepared, so play prepares it again before starting; dispose
 * releases it for good.
 */
package com.alsator.indie.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alsator.indie.framework.Music;

import java.io.IOException;

/**
 * A MediaPlayer on one asset. A stopped player is prepared again before it plays.
 */
public class AndroidMusic implements Music {
	MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	/**
	 * Closes the descriptor in finally whether or not setDataSource and prepare succeed; their
	 * IOException reaches the caller.
	 */
	public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
		} finally {
			assetDescriptor.close();
		}
	}

	@Override
	public synchronized void play() {
		// Returns early so start is not called on a player that is already playing.
		if (mediaPlayer.isPlaying())
			return;
		try {
			// After stop the player must be prepared again before it can start.
			if (!isPrepared) {
				mediaPlayer.prepare();
				isPrepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't prepare music", e);
		}
	}

	@Override
	public synchronized void stop() {
		if (isPrepared) {
			mediaPlayer.stop();
			// isStopped reports true from here until the next play prepares it.
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public synchronized void seekBegin() {
		// Skipped once stopped, since the player is then unprepared.
		if (isPrepared)
			mediaPlayer.seekTo(0);
	}

	@Override
	public void setLooping(boolean isLooping) {
		mediaPlayer.setLooping(isLooping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public synchronized boolean isStopped() {
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public synchronized void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
		// Also makes isStopped report true after release.
		isPrepared = false;
	}
}
