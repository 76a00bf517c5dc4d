/*
 * Polls on the bridge's handler until the current request reports that it has finished. It then
 * clears that request, drops the head of the URL and body queues, and either starts the next
 * queued request or empties both queues.
 */
package jp.co.calvotor.kingdomconquest.net;

final class CallbackPoller
    implements Runnable
{

    public final void run()
    {
        if(NetAsynBridge.getInstance().finished)
        {
            NetAsynBridge.getInstance().requestTask.reset();
            NetAsynBridge.getInstance().requestTask = null;
            NetAsynBridge.getInstance().lock = null;
            NetAsynBridge.getInstance().pendingUrls.remove(0);
            NetAsynBridge.getInstance().pendingBodies.remove(0);
            NetAsynBridge.getInstance().handler.removeCallbacks(this);
            if(NetAsynBridge.getInstance().pendingBodies.size() > 0)
            {
                NetAsynBridge.connectRunStart();
            } else
            {
                NetAsynBridge.getInstance().pendingUrls.clear();
                NetAsynBridge.getInstance().pendingBodies.clear();
            }
            // Cleared after the next request has started; that task's onEnd sets it again.
            NetAsynBridge.getInstance().finished = false;
        } else
        {
            // Request still running: poll again shortly
            try
            {
                // Not finished yet: wait 16 ms, then post itself again to check on the next pass.
                Thread.sleep(16L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            NetAsynBridge.getInstance().handler.post(this);
        }
    }
}
