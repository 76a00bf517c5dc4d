/*
 * Runs a wrapped task and then counts down a latch, so that another thread can block until the
 * task has finished.
 */
package jp.co.calvotor.kingdomconquest.ui;

import java.util.concurrent.CountDownLatch;

final class LatchedRunnable implements Runnable {
    private final CountDownLatch latch;
    private final Runnable task;
    final UI ui;

    LatchedRunnable(UI ui, Runnable task, CountDownLatch latch) {
        this.ui = ui;
        this.task = task;
        this.latch = latch;
    }

    public final void run() {
        // If the task throws, countDown is skipped and any thread waiting on the latch stays
        // blocked.
        this.task.run();
        this.latch.countDown();
    }
}
