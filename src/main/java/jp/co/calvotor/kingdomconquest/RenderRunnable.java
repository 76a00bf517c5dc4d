/*
 * Draws the game frame through the Game instance, then asks the game's GL view to render it.
 */
package jp.co.calvotor.kingdomconquest;

final class RenderRunnable implements Runnable {
    final Game game;

    RenderRunnable(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        Game.getInstance().draw();
        game.glView.requestRender();
    }
}
