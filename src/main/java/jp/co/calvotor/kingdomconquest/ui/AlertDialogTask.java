/*
 * Shows a non-cancelable alert on the current activity, converting every "<br>" in the message to
 * a newline. Its only button, OK, hands control to AlertOkListener.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.app.Activity;
import android.app.AlertDialog;

final class AlertDialogTask implements Runnable {
    private final String message;
    private final String title;

    AlertDialogTask(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public final void run() {
        Activity activity = UI.instance.getCurActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(this.title);
        String buf = this.message.replaceAll("<br>", "\n");
        // With cancel turned off, back or an outside tap cannot close the dialog, so the event
        // that the OK button queues is always raised when it closes.
        builder.setCancelable(false);
        builder.setMessage(buf);
        builder.setNegativeButton("OK", new AlertOkListener());
        builder.create().show();
    }
}
