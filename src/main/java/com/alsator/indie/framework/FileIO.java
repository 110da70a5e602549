/*
 * Contract for opening bundled assets and app files as input or output streams, and for reaching
 * shared preferences; each stream call may throw IOException.
 */
package com.alsator.indie.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {

	public InputStream readAsset(String file) throws IOException;

	public InputStream readFile(String file) throws IOException;

	public OutputStream writeFile(String file) throws IOException;

	public SharedPreferences getSharedPref();
}
