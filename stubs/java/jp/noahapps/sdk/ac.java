package jp.noahapps.sdk;

import android.view.View;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives a requested banner view (the stand-in gives none).
 * The stand-in {@link i} calls it on the activity passed to {@link i#connect}.
 */
public interface ac {
    void onBannerView(int result, View view);
}
