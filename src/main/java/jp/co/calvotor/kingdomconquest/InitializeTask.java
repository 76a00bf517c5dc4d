/*
 * Runs a callback's runInit on an AsyncTask background thread and hands any exception it threw to
 * onInitResult on the main thread, where null means success.
 */
package jp.co.calvotor.kingdomconquest;

import android.os.AsyncTask;

public final class InitializeTask extends AsyncTask {
    private InitCallback callback = null;

    public InitializeTask(InitCallback cb) {
        callback = cb;
    }

    /**
     * Returns the caught exception instead of throwing it, so it can reach onPostExecute; with no
     * callback it returns null.
     */
    private Exception runInitialization() {
        try {
            if (callback != null) {
                callback.runInit();
                return null;
            }

            return null;

        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return runInitialization();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result casts to null and is passed on as success.
        Exception error = (Exception) result;
        if (callback != null) {
            callback.onInitResult(error);
        }
    }
}
