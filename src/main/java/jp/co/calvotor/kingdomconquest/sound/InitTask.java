/*
 * Wraps SoundPlayer setup as a Callable: call passes the stored context and sound mode to
 * InnerInitialize on that player and returns 0.
 */
package jp.co.calvotor.kingdomconquest.sound;

import android.content.Context;

import java.util.concurrent.Callable;

final class InitTask implements Callable {
	
	private final SoundPlayer player;
	private final Context context;
	private final int soundMode;
	
	InitTask(SoundPlayer player, Context context, int soundMode) {
		this.player = player;
		this.context = context;
		this.soundMode = soundMode;
	}

	@Override
	public final Object call() {
    	player.InnerInitialize(this.context, this.soundMode);
    	return 0;
	}
	
}
