/*
 * Button handler for the activity's network dialog: it only dismisses that dialog, if one exists,
 * and leaves initFailed, the progress dialog and the loader untouched.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

/**
 * Closes the network dialog; runInit then fails on initFailed.
 */
final class DismissSecondDialogOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    DismissSecondDialogOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.networkDialog != null) {
            activity.networkDialog.dismiss();
        }
    }
}
