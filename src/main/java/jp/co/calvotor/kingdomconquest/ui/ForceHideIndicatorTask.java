/*
 * Applies the stored force-hide flag to the shared UI indicator when run.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class ForceHideIndicatorTask implements Runnable {
    private final boolean hidden;

    ForceHideIndicatorTask(boolean hidden) {
        this.hidden = hidden;
    }

    public final void run() {
        UI.instance.indicator.forceHidden(this.hidden);
    }
}
