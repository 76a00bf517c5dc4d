/*
 * Passes a timer task's id and argument to the native timer-call entry point when run.
 */
package jp.co.calvotor.kingdomconquest;

final class TimerCallRunnable implements Runnable {
    final TimerCallTask task;

    TimerCallRunnable(TimerCallTask timerTask) {
        task = timerTask;
    }

    @Override
    public final void run() {
        Game.getInstance().JniAppDelegateExecTimerCall(task.timerId, task.timerArg);
    }
}
