/*
 * Runs SdkUtils.isAvailable() on an AsyncTask background thread and returns its value as the task
 * result.
 */
package net.jalnedor.appdriver.sdk.core;

import android.os.AsyncTask;

public final class SdkCheckTask extends AsyncTask {

    /* (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object... args) {
        return SdkUtils.isAvailable();
    }

}
