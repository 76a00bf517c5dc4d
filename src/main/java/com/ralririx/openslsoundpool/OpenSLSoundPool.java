package com.ralririx.openslsoundpool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound pool chosen when the device reports OpenSL ES. It plays through android.media.SoundPool,
 * which the platform runs on its own native audio path, and takes the same arguments as
 * SoundPoolPlayer. The SoundPool is created on the first load, so an instance that is thrown away
 * unused holds nothing.
 */
public final class OpenSLSoundPool implements SoundPoolOperations {
	/** Number of sounds that can play at the same time. */
	private static final int MAX_STREAMS = 20;

	/** Sound pool; null until the first load and after release. */
	private SoundPool soundPool;

	public OpenSLSoundPool() {
		this.soundPool = null;
	}

	/**
	 * Loads a raw resource and returns its sound ID, or 0 on failure. It does not wait for the
	 * load to complete.
	 */
	@Override
	public final int load(Context context, int resId) {
		if (soundPool == null) {
			soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		}
		return soundPool.load(context, resId, 1);
	}

	/**
	 * Plays a sound once. pan runs from -1 (left) to 1 (right) with 0 as centre; each side's
	 * volume is clamped to 0..1. Returns the stream ID, or 0 if nothing was played.
	 */
	@Override
	public final int play(int soundId, float vol, float pan) {
		if (soundPool == null) {
			return 0;
		}
		float p = pan / 2.0f + 0.5f;
		float volLeft = Math.max(0f, Math.min((1.0f - p) * vol, 1f));
		float volRight = Math.max(0f, Math.min(p * vol, 1f));
		return soundPool.play(soundId, volLeft, volRight, 0, 0, 1f);
	}

	/**
	 * Releases every loaded sound and the pool itself.
	 */
	@Override
	public final void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * Unloads one sound. Returns false if it was not loaded.
	 */
	@Override
	public final boolean unload(int soundId) {
		if (soundPool == null) {
			return false;
		}
		return soundPool.unload(soundId);
	}
}
