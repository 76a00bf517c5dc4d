/*
 * When run, calls ResumeAll on the SoundPlayer given at construction.
 */
package jp.co.calvotor.kingdomconquest.sound;

final class ResumeAllTask implements Runnable {

	private final SoundPlayer player;
	
	ResumeAllTask(SoundPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		player.ResumeAll();
	}
	
}
