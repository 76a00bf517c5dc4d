/*
 * Retry button after a download error: it counts the retry on the activity, shows the progress
 * dialog again and wakes the loader so that it downloads once more.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

/**
 * Downloads again inside the running loader, which waits for this answer.
 */
final class RetryDownloadOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    RetryDownloadOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.retryCount++;
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
        if (activity.dataLoader != null) {
            activity.dataLoader.retry();
        }
    }
}
