package jp.noahapps.sdk;

import java.util.List;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the purchased item ids (the stand-in never calls it).
 */
public interface w {
    void onPurchased(int result, List purchasedIDList);
}
