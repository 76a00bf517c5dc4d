package jp.noahapps.sdk;

import android.view.View;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives a requested banner view (the stand-in gives none).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface ac {
    void onBannerView(int result, View view);
}
