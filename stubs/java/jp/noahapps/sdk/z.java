package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the result of using points (the stand-in never calls it).
 */
public interface z {
    void onUsedPoint(int result, int point);
}
