/*
 * Handles the exit dialog's button while the data download waits: it closes the exit and progress
 * dialogs, marks the start as failed and wakes the waiting loader.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

/**
 * Gives up the download: the start fails and the activity finishes.
 */
final class DismissAndFinishOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    DismissAndFinishOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.exitDialog != null) {
            activity.exitDialog.dismiss();
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Set before abandon(), whose false answer makes the loader leave its loop so waitForLoad
        // returns.
        activity.initFailed = true;
        if (activity.dataLoader != null) {
            activity.dataLoader.abandon();
        }
    }
}
