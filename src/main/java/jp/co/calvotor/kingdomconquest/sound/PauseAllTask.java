/*
 * When run, calls PauseAll on the SoundPlayer given at construction.
 */
package jp.co.calvotor.kingdomconquest.sound;

final class PauseAllTask implements Runnable {

	private final SoundPlayer player;
	
	PauseAllTask(SoundPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		player.PauseAll();
	}
	
}
