package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the banner result (the stand-in never calls it).
 */
public interface ab {
    void onBanner(int result);
}
