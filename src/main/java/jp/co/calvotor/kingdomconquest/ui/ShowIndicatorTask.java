/*
 * Calls show() on the shared UI indicator when run.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class ShowIndicatorTask implements Runnable {
    ShowIndicatorTask() {
    }

    public final void run() {
        UI.instance.indicator.show();
    }
}
