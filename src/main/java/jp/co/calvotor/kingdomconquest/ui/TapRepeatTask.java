/*
 * Polls a target view every 33 ms and sends its pending tap to native code once the taps have
 * waited enough ticks.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class TapRepeatTask implements Runnable {
    final OGLViewBase view;
    OGLViewBase target;

    public TapRepeatTask(OGLViewBase view, OGLViewBase target) {
        this.view = view;
        this.target = target;
    }

    public final void clearTarget() {
        this.target = null;
    }

    public final void run() {
        // clearTarget ends the loop, because a null target stops the task from being reposted.
        if (this.target != null) {
            this.view.getLayout().postDelayed(this, 33);
            if (this.target.tapCnt <= 0) {
                return;
            }
            // The post-increment compares the old value, and it only counts ticks with taps
            // pending. Counting from 0, the tap is sent on the sixth such tick, about 165 ms
            // later, and then both counters reset.
            if (this.target.unusedCounter++ > 4) {
                this.view.JniPostTapCall(this.target.getProxy().getNativePointer());
                this.target.unusedCounter = 0;
                this.target.tapCnt = 0;
            }
        }
    }
}
