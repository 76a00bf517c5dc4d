package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * is told every 15 minutes (the stand-in never calls it).
 */
public interface aa {
    void on15minutes();
}
