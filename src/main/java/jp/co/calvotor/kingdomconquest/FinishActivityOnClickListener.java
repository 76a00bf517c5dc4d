/*
 * Dialog button handler that finishes the given activity whichever button was pressed;
 * ExitActivityOnClickListener reuses it unchanged.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    FinishActivityOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
