/*
 * Holds a voice id and left and right volumes, so that running it later calls StartVoice2 on the
 * stored SoundPlayer with exactly those values.
 */
package jp.co.calvotor.kingdomconquest.sound;

final class VoiceTask implements Runnable {
	
	private final SoundPlayer player;
	
	private final int id;
	
	private final float volumeLeft;

	private final float volumeRight;
	
	VoiceTask(SoundPlayer player, int id, float volumeLeft, float volumeRight) {
		this.player = player;
		this.id = id;
		this.volumeLeft = volumeLeft;
		this.volumeRight = volumeRight;
	}

	@Override
	public final void run() {
    	player.StartVoice2(this.id, this.volumeLeft, this.volumeRight);
	}

}
