/*
 * Runs the game's frame loop by reposting itself to the GL view's message queue. A run that finds
 * a frame interval has passed updates Game's timing fields, calls exec on the Game instance and
 * queues the game's frameTask for the GL thread. While the game is stopped it does no work and
 * only polls again after frameMillis.
 */
package jp.co.calvotor.kingdomconquest;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import jp.co.calvotor.kingdomconquest.gl.GLBridge;

final class GameLoopRunnable implements Runnable {
    final Game game;
    private Queue taskQueue;

    public GameLoopRunnable(Game game) {
        this.game = game;
        this.taskQueue = new ConcurrentLinkedQueue();
    }

    @Override
    public final void run() {
        if (!this.game.stopped) {
            long now = System.nanoTime();
            // Strictly more than frameNanos must pass; an earlier call does no frame work but
            // still reposts.
            if (now - this.game.startNanos > Game.frameNanos) {
                this.game.startNanos = now;
                this.game.frameCount++;
                // Once a second has passed since lastNanos the counter restarts, so frameCount
                // counts frames in the current one-second window.
                if (now - this.game.lastNanos >= TimeUnit.SECONDS.toNanos(1L)) {
                    this.game.lastNanos = this.game.startNanos;
                    this.game.frameCount = 0;
                }
                Game.getInstance().exec();
                GLBridge.queueEvent(this.game.frameTask);
            }
            this.game.glView.post(this);
            try {
                TimeUnit.NANOSECONDS.sleep(Game.frameNanos);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            this.game.glView.postDelayed(this, Game.frameMillis);
        }
    }
}
