package jp.co.calvotor.kingdomconquest;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

import jp.co.calvotor.kingdomconquest.utility.ConnectivityCheck;

/**
 * スタートアップチェック: checks for a network connection before the game starts. runInit waits
 * for the check; onInitResult marks the start as complete.
 */
final class StartupTask extends AsyncTask<String, Void, Boolean> {
    private final CountDownLatch checked = new CountDownLatch(1);
    private boolean completed = false;

    StartupTask() {
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        try {
            return !ConnectivityCheck.isConnectTypeNon();
        } finally {
            checked.countDown();
        }
    }

    /**
     * Blocks the caller until doInBackground has finished.
     */
    final void waitForCheck() throws InterruptedException {
        checked.await();
    }

    final synchronized void complete() {
        completed = true;
    }

    final void detach() {
        cancel(false);
    }
}
