package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

/**
 * Closes the storage error dialog and the progress dialog and ends the waiting load; runInit then
 * fails on initFailed.
 */
final class DismissDialogsOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    DismissDialogsOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.storageErrorDialog != null) {
            activity.storageErrorDialog.dismiss();
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.dataLoader != null) {
            activity.dataLoader.abandon();
        }
    }
}
