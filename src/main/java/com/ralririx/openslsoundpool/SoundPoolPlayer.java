/*
 * Plays sound effects through an Android SoundPool limited to 20 simultaneous streams on the music
 * stream. It turns one volume and one pan value into separate left and right channel volumes.
 */
package com.ralririx.openslsoundpool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPoolPlayer implements SoundPoolOperations {
	/** サウンドプール */
	SoundPool soundPool;

	/**
	 * コンストラクタ
	 */
	public SoundPoolPlayer() {
		// サウンドプールのインスタンスを作成する。
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public final int play(int soundId, float vol, float pan) {
		// pan を 0..1 に変換し、左右の音量に振り分ける
		pan = pan / 2.0f + 0.5f;
		// The pan is first mapped from -1..1 to 0..1, and each side is then clamped to 0..1. For
		// example, vol 0.8 with pan 0 gives 0.4 per side, while pan 1 gives left 0 and right 0.8.
		float vol_left = Math.max(0f, Math.min((1.0f - pan) * vol, 1f));
		float vol_right = Math.max(0f, Math.min(pan * vol, 1f));

		return soundPool.play(soundId, vol_left, vol_right, 0, 0, 1f);
	}

	// 指定されたリソースIDの効果音を読み込む。
	@Override
	public final int load(Context context, int resId) {
		return soundPool.load(context, resId, 1);
	}

	// リソースを解放する。
	@Override
	public final void release() {
		soundPool.release();
		// Once the pool is set to null, any later play, load or unload throws, so release must be
		// the last call.
		soundPool = null;
	}

	@Override
	public final boolean unload(int soundId) {
		return soundPool.unload(soundId);
	}
}
