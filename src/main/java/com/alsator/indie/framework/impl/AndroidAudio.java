/*
 * Loads music and sound effects from the app's assets, wrapping any IOException in a
 * RuntimeException that names the file. Each Music gets its own MediaPlayer through AndroidMusic,
 * while every Sound made here shares the one SoundPool built in the constructor.
 */
package com.alsator.indie.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.alsator.indie.framework.Audio;
import com.alsator.indie.framework.Music;
import com.alsator.indie.framework.Sound;

import java.io.IOException;

/**
 * Music streams through a MediaPlayer each; sound effects share one SoundPool.
 */
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// Hardware volume keys then adjust the music stream, the same stream the pool plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// The pool mixes at most 20 streams at once.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music createMusic(String filename) {
		try {
			// The descriptor stays open here; AndroidMusic's constructor closes it after
			// preparing.
			return new AndroidMusic(assets.openFd(filename));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + filename + "'", e);
		}
	}

	@Override
	public Sound createSound(String filename) {
		// try-with-resources closes the descriptor as soon as load has returned the sound's id.
		try (AssetFileDescriptor assetDescriptor = assets.openFd(filename)) {
			return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 0));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
		}
	}
}
