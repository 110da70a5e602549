/*
 * Opens streams on packaged assets and on files in the app's private storage, and hands out the
 * app's default SharedPreferences, all through the Context given at construction.
 */
package com.alsator.indie.framework.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alsator.indie.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets from the app's package, files in the app's own storage, and its default preferences.
 */
public class AndroidFileIO implements FileIO {
	Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String file) throws IOException {
		return context.getAssets().open(file);
	}

	@Override
	public InputStream readFile(String file) throws IOException {
		// Throws FileNotFoundException, an IOException, when no such file has been written.
		return context.openFileInput(file);
	}

	@Override
	public OutputStream writeFile(String file) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
		return context.openFileOutput(file, Context.MODE_PRIVATE);
	}

	@Override
	public SharedPreferences getSharedPref() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
