package jp.co.calvotor.kingdomconquest;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Created by Game.Resume. Waits on the UI thread until the keyguard is gone, then restarts a
 * stopped game loop. Game.Pause releases it.
 */
final class KeyguardWatcher implements Runnable {
    final Game game;
    private final Handler handler = new Handler(Looper.getMainLooper());

    KeyguardWatcher(Game game) {
        this.game = game;
        handler.post(this);
    }

    @Override
    public final void run() {
        KeyguardManager keyguard = (KeyguardManager) KCApplication.getInstance()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // While the lock screen shows, check again every 100 ms.
        if (keyguard != null && keyguard.inKeyguardRestrictedInputMode()) {
            handler.postDelayed(this, 100L);
            return;
        }
        if (game.stopped) {
            game.start();
            game.JniRestartMain();
        }
    }

    /**
     * Cancels a wait that has not finished yet.
     */
    final void release() {
        handler.removeCallbacks(this);
    }
}
