package com.ralririx.openslsoundpool;

import android.content.Context;

/**
 * Sound pool chosen when the device reports OpenSL ES. It plays through SoundPoolPlayer (the
 * platform SoundPool), which it creates on the first load, so an instance that is thrown away
 * unused holds nothing.
 */
public final class OpenSLSoundPool implements SoundPoolOperations {
	/** Null until the first load and after release. */
	private SoundPoolPlayer player;

	@Override
	public final int load(Context context, int resId) {
		if (player == null) {
			player = new SoundPoolPlayer();
		}
		return player.load(context, resId);
	}

	@Override
	public final int play(int soundId, float vol, float pan) {
		return player == null ? 0 : player.play(soundId, vol, pan);
	}

	@Override
	public final void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public final boolean unload(int soundId) {
		return player != null && player.unload(soundId);
	}
}
