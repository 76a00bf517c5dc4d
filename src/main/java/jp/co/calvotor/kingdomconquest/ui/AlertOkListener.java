/*
 * Handles the alert's OK button by queuing event code 19 on the shared UI, whatever button index
 * arrives.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    AlertOkListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        UI.getInstance().addEvent(19);
    }
}
