package jp.co.calvotor.kingdomconquest.sound;

/**
 * Base for a playing sound. done and paused are plain flags, and subclasses decide when to set
 * them.
 */
public abstract class SoundTask {
	/* タスクID */
	private int id;

	/* 再生完了しているか否かを表すフラグ */
	private boolean done;

	/* ポーズ状態か否かを表すフラグ */
	private boolean paused;

	/* 再生音に関する情報 */
	private SoundSource data;

	/**
	 * コンストラクタ.
	 * 
	 * @param id     タスクID
	 * @param param  再生音に関する情報
	 */
	public SoundTask(int id, SoundSource param) {
		this.id = id;
		this.done = false;
		this.paused = false;

		this.data = param;

		return;
	}

	/**
	 * 音を停止します.
	 */
	public abstract void stop()  ;


    /**
     * 音を再生します.
     *
     * @param volumeLeft  左チャンネルの音量
     * @param volumeRight 右チャンネルの音量
     */
	public abstract void play(float volumeLeft, float volumeRight);


    /**
     * 再生完了したことを設定します.
     *
     * @param done 再生完了フラグ
     */
	protected final void setDone(boolean done) {
		// Once this is true, UpdateThread disposes the task and removes it from the active list on
		// its next pass.
		this.done = done;
	}


	/**
	 * 後処理を行います.
	 */
	public abstract void dispose();


    /**
     * 音量設定をします.
     *
     * @param volumeLeft  左音量(0.0f - 1.0f)
     * @param volumeRight 右音量(0.0f - 1.0f)
     */
	public abstract void setVolume(float volumeLeft, float volumeRight);
  

    /**
     * ポーズ状態を設定します.
     *
     * @param paused ポーズ状態フラグ
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }


    /**
     * 再生中の音を一時停止します.
     * 再生中でない場合は一時停止できません.
     */
    public abstract void pause();


    /**
     * サウンドを再開します.
     * ポーズ中の場合のみ再開できます.
     */
    public abstract void resume();

    /**
     * 音声ﾃﾞｰﾀを取得します.
     *
     * @return 音声ﾃﾞｰﾀ
     */
	protected final SoundSource getData() {
		return this.data;
	}


	/**
	 * IDを取得します.
	 * 
	 * @return int        
	 */
	public final int getId() {
		return this.id;
	}


	/**
	 * 再生完了したか否かを判定します.
	 * 
	 * @return true:再生完了 / false:再生中
	 */
	public final boolean isDone() {
		return this.done;
	}


	/**
	 * ポーズ中であるかを判定します.
	 * 
	 * @return true:ポーズ中 / false:非ポーズ
	 */
	public final boolean isPaused() {
		return this.paused;
	}
}
