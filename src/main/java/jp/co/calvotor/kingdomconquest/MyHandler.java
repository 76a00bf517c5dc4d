/*
 * Receives ZipDataLoader's messages on the main looper and turns them into dialog changes on
 * KCRootActivity: progress fills the progress dialog, finish closes it, and each error closes it
 * and shows the exit or storage error dialog.
 */
package jp.co.calvotor.kingdomconquest;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows ZipDataLoader's progress and errors in the activity's dialogs, on the UI thread.
 */
final class MyHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a finished activity alive; get() returns null
     * once it has been collected.
     */
    private final WeakReference<KCRootActivity> activityRef;

    MyHandler(KCRootActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<KCRootActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        KCRootActivity activity = activityRef.get();
        // Messages that arrive after the activity is gone or finishing are dropped, so no dialog
        // is shown on a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog progress = activity.progressDialog;
        switch (msg.what) {
            case ZipDataLoader.MSG_PROGRESS:
                if (progress != null) {
                    progress.setIndeterminate(false);
                    progress.setMax(100);
                    // arg1 is the loader's progress fraction times 100, so 0.37 arrives as 37 of
                    // the maximum 100.
                    progress.setProgress(msg.arg1);
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }
                break;
            case ZipDataLoader.MSG_FINISHED:
                if (progress != null) {
                    progress.dismiss();
                }
                break;
            case ZipDataLoader.MSG_DOWNLOAD_ERROR:
                if (progress != null) {
                    progress.dismiss();
                }
                if (activity.exitDialog != null) {
                    activity.exitDialog.setMessage(activity.getString(R.string.download_error));
                    activity.exitDialog.show();
                }
                break;
            case ZipDataLoader.MSG_STORAGE_ERROR:
                // Only a storage error sets initFailed here; after this error the loader ends its
                // loop whichever answer the dialog gives.
                activity.initFailed = true;
                if (progress != null) {
                    progress.dismiss();
                }
                if (activity.storageErrorDialog != null) {
                    activity.storageErrorDialog.setMessage(activity.getString(R.string.storage_error));
                    activity.storageErrorDialog.show();
                }
                break;
        }
    }
}
