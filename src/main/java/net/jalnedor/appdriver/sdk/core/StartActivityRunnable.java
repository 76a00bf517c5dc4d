package net.jalnedor.appdriver.sdk.core;

import android.content.Intent;

/**
 * Starts an intent from the context of a TrackerThread. It is posted to the thread's handler so
 * that the activity starts on the handler's thread.
 */
final class StartActivityRunnable implements Runnable {

    private TrackerThread thread;
    private Intent intent;

    StartActivityRunnable(TrackerThread thread, Intent intent) {
        this.thread = thread;
        this.intent = intent;
    }

    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        thread.context.startActivity(intent);
    }
}
