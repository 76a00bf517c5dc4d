/*
 * Calls hidden() on the shared UI indicator when run.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class HideIndicatorTask implements Runnable {
    HideIndicatorTask() {
    }

    public final void run() {
        UI.instance.indicator.hidden();
    }
}
