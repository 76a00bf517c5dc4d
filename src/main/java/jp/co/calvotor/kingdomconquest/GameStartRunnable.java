/*
 * Initializes the game and then starts it, in that order, on whichever thread runs it.
 */
package jp.co.calvotor.kingdomconquest;

final class GameStartRunnable implements Runnable {
    final Game game;

    GameStartRunnable(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.Initialize();
        game.start();
    }
}
