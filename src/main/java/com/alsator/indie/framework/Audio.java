/*
 * Factory contract that turns a file name into Music or Sound objects.
 */
package com.alsator.indie.framework;

public interface Audio {

	public Music createMusic(String file);

	public Sound createSound(String file);

}
