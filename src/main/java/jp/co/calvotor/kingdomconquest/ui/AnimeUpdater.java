/*
 * Advances a CAnimeView by one frame and reposts the view's handler 16 ms later. Each run does
 * nothing once that handler is null.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class AnimeUpdater implements Runnable {
    final CAnimeView view;

    AnimeUpdater(CAnimeView view) {
        this.view = view;
    }

    public final void run() {
        if (this.view.handler != null) {
            this.view.update();
            this.view.getView().postDelayed(this.view.handler, 16);
        }
    }
}
