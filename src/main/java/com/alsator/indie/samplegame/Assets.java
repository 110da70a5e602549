/*
 * Static holder shared by all screens. The image and music fields are assigned by LoadingScreen,
 * and face is assigned outside this file. load only sets fixed strings, including the title that
 * the menus draw.
 */
package com.alsator.indie.samplegame;

import android.graphics.Typeface;

import com.alsator.indie.framework.Image;
import com.alsator.indie.framework.Music;

public class Assets {
	public static Image timeBoost;
	public static Image eraser;
	public static Image eraserBlack;
	public static Image remove;

	public static Image howTo1;
	public static Image howTo2;
	public static Image howTo3;
	public static Image howTo4;
	public static Image howTo5;

    public static Image gin;
    public static Image gout;

	public static String code4;
	public static String title;
	public static String music;

    public static Music cycles;

    public static Typeface face;

	public static String code2;

	/**
	 * Assigns only the four strings; the sampleGame argument is not read.
	 */
	public static void load(SampleGame sampleGame) {
		title = "5TAP";
        code4 = "KTvoxauc2y2Wxp9tfd7XBOpZEFDTH8fXEe1APRVIb0YjXQZqtXmveGrRYeJb1jn1j3HfbIqiw6";
        music = "kevin mccloud";
		code2 = "+jIzykxLX/v8GXwHOAAk7RU/uI01cdolSLLHhD5J9askUo1nThCrpBTEyMjXeli0FbyceH2Dvx";
    }
}
