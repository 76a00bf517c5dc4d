/*
 * Background loop that services SoundPlayer's shared state every 100 ms while player.running stays
 * set. Each pass holds player.lock while it disposes and drops finished tasks, then acts on
 * request flags. A pause waits until more than 1000 ms after pausedAt, then marks the player in
 * background and pauses every active task. A resume clears that mark and resumes them at once, and
 * a stop disposes all tasks and empties the list.
 */
package jp.co.calvotor.kingdomconquest.sound;

import java.util.Iterator;

final class UpdateThread extends Thread {

	final SoundPlayer player;

    public UpdateThread(SoundPlayer player) {

    	this.player = player;
    	
    	return;
    }

	/**
	 * ｼｽﾃﾑ全体のSound制御ｽﾚｯﾄﾞ
	 */
	@Override
	public final void run() {
		
		// Clearing player.running ends the loop after the current pass.
		while (this.player.running) {
			// ｼｽﾃﾑ全体のSound更新処理
			synchronized (this.player.lock) {
				// 再生終了している音を開放する.
				for (final Iterator<SoundTask> i = this.player.activeSounds.iterator(); i.hasNext();) {
					final SoundTask sound = i.next();
					if (sound.isDone()) {
						sound.dispose();
						// Removing through the iterator avoids a ConcurrentModificationException
						// while activeSounds is being walked.
						i.remove();
					}
				}
				// ｻｳﾝﾄﾞｼｽﾃﾑ一時停止要求があった場合は1000msたったら一時停止する
				if (this.player.paused) {
					// Example: pausedAt 5000 and a clock of 6001 give 1001, so the pause applies;
					// at exactly 6000 it waits for a later pass.
					if (1000 < (System.currentTimeMillis() - this.player.pausedAt)) {
						this.player.paused       = false;
						this.player.inBackground = true;
						synchronized(this.player.lock) {
							if (!this.player.activeSounds.isEmpty()) {
								for (final SoundTask sound : this.player.activeSounds) {
									sound.pause();
								}
							}
						}
					}
				} else if (this.player.resumeRequested) {
					this.player.resumeRequested = false;
					// 即resumeする
					this.player.inBackground = false;
					synchronized (this.player.lock) {
						if (!this.player.activeSounds.isEmpty()) {
							for (final SoundTask sound : this.player.activeSounds) {
								sound.resume();
							}
						}
					}
				}
				
				if (this.player.stopRequested) {
					this.player.stopRequested = false;
					synchronized (this.player.lock) {
						if (!this.player.activeSounds.isEmpty()) {
							for (final SoundTask sound : this.player.activeSounds) {
								sound.dispose();
							}
							this.player.activeSounds.clear();
						}
					}
				}					
			}
			// 次のフレームまで待機する.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
