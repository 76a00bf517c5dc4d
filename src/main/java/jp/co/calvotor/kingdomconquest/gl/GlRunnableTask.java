/*
 * Wraps a runnable for the GL thread so that the caller waiting on the latch is released once the
 * wrapped task has run.
 */
package jp.co.calvotor.kingdomconquest.gl;

import java.util.concurrent.CountDownLatch;

final class GlRunnableTask
    implements Runnable
{
    final GLBridge bridge;
    private final Runnable task;
    private final CountDownLatch done;
    
    GlRunnableTask(GLBridge glbridge, Runnable runnable, CountDownLatch countdownlatch)
    {
    	bridge = glbridge;
    	task = runnable;
    	done = countdownlatch;
    }

    public final void run()
    {
        task.run();
        done.countDown();
    }
}
