/*
 * Runnable run on the GL thread that passes one event's type and two integers to the bridge's
 * native handler. It then counts down the latch to release the waiting caller.
 */
package jp.co.calvotor.kingdomconquest.gl;

import java.util.concurrent.CountDownLatch;

final class GlEventTask
    implements Runnable
{
    final GLBridge bridge;
    private final int eventType;
    private final int param1;
    private final int param2;
    private final CountDownLatch latch;

    GlEventTask(GLBridge glbridge, int eventType, int i, int j, CountDownLatch countdownlatch)
    {
        bridge = glbridge;
        this.eventType = eventType;
        param1 = i;
        param2 = j;
        latch = countdownlatch;
    }

    public final void run()
    {
        bridge.JniProcEvent(eventType, param1, param2);
        latch.countDown();
    }
}
