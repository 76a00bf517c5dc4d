package jp.co.calvotor.kingdomconquest.sound;

/**
 * Either id or name selects the sound, and byName tells which one is valid.
 */
public final class SoundSource {
	
	/* 音ID */
	int id;
	
	/* 音FileName */
	String name;
	
	/* byName */
	boolean byName;
	
	/**
	 * コンストラクタ.
	 * (無効値)
	 */
	public SoundSource() {
		// This form leaves both invalid: id is -1 and name is null.
		this.id			= -1;	/* 無効値 */
		this.name		= null;	/* 無効値 */
		this.byName 	= false;
	}	
	
	/**
	 * コンストラクタ.
	 * (Sound:ID指定)
	 * @param id
	 */
	public SoundSource(int id) {
		this.id			= id;
		this.name		= "";	/* 空文字列  */
		this.byName 	= false;
	}	
	
	
	/**
	 * コンストラクタ.
	 * (Sound:File指定)
	 * @param name
	 */
	public SoundSource(String name) {
		this.id			= -1;	/* 無効値 */
		this.name		= name;
		this.byName 	= true;		
	}	
}
