package jp.noahapps.sdk;

import android.view.View;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives a reward view (the stand-in never calls it).
 */
public interface y {
    void onRewardView(int result, View view);
}
