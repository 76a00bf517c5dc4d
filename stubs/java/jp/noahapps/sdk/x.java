package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the review result (the stand-in never calls it).
 */
public interface x {
    void onReview(int result);
}
