/*
 * Runs SdkUtils.isAvailable() in the background, and the cross-promotion activity blocks on this
 * result to decide whether to open.
 */
package net.jalnedor.appdriver.sdk.core;

import android.os.AsyncTask;

public final class SdkInitTask extends AsyncTask {

    /* (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object... args) {
        return SdkUtils.isAvailable();
    }

}
