/*
 * Fires on the timer's thread and only posts the native call, with its id and argument, to
 * AppDelegateMediator's handler.
 */
package jp.co.calvotor.kingdomconquest;

import java.util.TimerTask;

final class TimerCallTask extends TimerTask {
    int timerId;
    int timerArg;

    public TimerCallTask(int id, int arg) {
        timerId = id;
        timerArg = arg;
    }

    @Override
    public final void run() {
        AppDelegateMediator.handler.post(new TimerCallRunnable(this));
    }
}
