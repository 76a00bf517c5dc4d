/*
 * Sound task backed by the shared SoundPlayer's SoundPool: play hands the pooled sound id and both
 * volumes to the pool and keeps the returned stream id, and stop resets that id to 0. A stream id
 * of 0 means no stream exists, so pause and resume do nothing until play has run. After that they
 * only flip the inherited paused flag: pause only sets it when it is clear, and resume only clears
 * it when it is set.
 */
package jp.co.calvotor.kingdomconquest.sound;

public final class PooledSound extends SoundTask {

	/* 再生音ID */
	private int soundId;
	
	/* 再生ストリームID */
	private int streamId;
	
	/**
	 * コンストラクタ.
	 */
	public PooledSound(int id, SoundSource param, int soundId) {
		super(id, param);
		this.soundId	= soundId;
		this.streamId	= 0;
	}
	
	/**
	 * 音を停止します.
	 */
	@Override
	public final void stop() {
		/* ストリームIDをリセットする. */
		streamId = 0;
	}

	/**
	 * 音を再生します.
	 */
	@Override
	public final void play(float volumeLeft, float volumeRight) {
		/* サウンドプールで再生する. */
		streamId = SoundPlayer.GetInstance().GetSoundPool().play(soundId, volumeLeft, volumeRight);
	}

	/**
	 * 後処理を行います.
	 */
	@Override
	public final void dispose() {
		if(streamId == 0) {
			/* ストリーム未生成の場合はなにもしない. */
			return;
		}
	}

	/**
	 * 音量設定をします.
	 */
	@Override
	public final void setVolume(float volumeLeft, float volumeRight) {
		
		if(streamId == 0) {
			/* ストリーム未生成の場合はなにもしない. */
			return;
		}
	}

	/**
	 * 再生中の音を一時停止します.
	 * 再生中・ポーズ中でない場合は一時停止できません.
	 */
	@Override
	public final void pause() {
		
		if(streamId == 0) {
			/* ストリーム未生成の場合はなにもしない. */
			return;
		}
		
		if(isPaused() == false) {
			/* ポーズ中ではない場合にのみポーズする. */
			setPaused(true);
		}
	}
	
	/**
	 * サウンドを再開します.
	 * ポーズ中の場合のみ再開できます.
	 */
	@Override
	public final void resume() {
		
		if(streamId == 0) {
			/* ストリーム未生成の場合はなにもしない. */
			return;
		}
		
		if(isPaused() == true) {
			/* ポーズ中の場合にのみポーズ再開する. */
			setPaused(false);
		}
	}
}
