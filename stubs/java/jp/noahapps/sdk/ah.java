package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the point balance (the stand-in never calls it).
 */
public interface ah {
    void onGetPoint(int result, int point);
}
