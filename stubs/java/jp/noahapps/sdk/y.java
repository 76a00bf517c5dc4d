package jp.noahapps.sdk;

import android.view.View;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives a reward view (the stand-in never calls it).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface y {
    void onRewardView(int result, View view);
}
