/*
 * Declares the sound-effect operations that a player implementation must provide.
 */
package com.ralririx.openslsoundpool;

import android.content.Context;

public interface SoundPoolOperations {

	int load(Context context, int resId);

	int play(int soundId, float vol, float pan);

	void release();

	boolean unload(int soundId);

}
