package jp.co.calvotor.kingdomconquest;

import android.content.DialogInterface;

/**
 * Closes the confirm dialog and keeps the game running.
 */
final class NoopOnClickListener implements DialogInterface.OnClickListener {
    final KCRootActivity activity;

    NoopOnClickListener(KCRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
