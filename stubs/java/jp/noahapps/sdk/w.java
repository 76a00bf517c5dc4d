package jp.noahapps.sdk;

import java.util.List;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives the purchased item ids (the stand-in never calls it).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface w {
    void onPurchased(int result, List purchasedIDList);
}
