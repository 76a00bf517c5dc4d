package net.jalnedor.appdriver.sdk.core;

import android.os.AsyncTask;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

/**
 * Fetches promotion content off the main thread. The task's result is the String returned by
 * AppDriverPromotionLayout.fetchContent(layout).
 */
public final class PromotionLoadTask extends AsyncTask {

    private AppDriverPromotionLayout layout;

    public PromotionLoadTask(AppDriverPromotionLayout layout) {
        this.layout = layout;
    }

    /* (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return AppDriverPromotionLayout.fetchContent(layout);
    }
}
