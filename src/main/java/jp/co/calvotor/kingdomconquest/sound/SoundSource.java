package jp.co.calvotor.kingdomconquest.sound;

/**
 * Either resId or path selects the sound, and byName tells which one is valid. Only a sound
 * selected by path (BGM) loops.
 */
public final class SoundSource {
	
	/* 音ID */
	int resId;
	
	/* 音FileName */
	String path;
	
	/* byName */
	boolean byName;

	/* Whether playback loops */
	boolean looping;
	
	/**
	 * コンストラクタ.
	 * (無効値)
	 */
	public SoundSource() {
		// This form leaves both invalid: resId is -1 and path is null.
		this.resId		= -1;	/* 無効値 */
		this.path		= null;	/* 無効値 */
		this.byName 	= false;
	}	
	
	/**
	 * コンストラクタ.
	 * (Sound:ID指定)
	 * @param id
	 */
	public SoundSource(int id) {
		this.resId		= id;
		this.path		= "";	/* 空文字列  */
		this.byName 	= false;
	}	
	
	
	/**
	 * コンストラクタ.
	 * (Sound:File指定)
	 * @param name
	 */
	public SoundSource(String name) {
		this.resId		= -1;	/* 無効値 */
		this.path		= name;
		this.byName 	= true;		
		this.looping	= true;
	}	
}
