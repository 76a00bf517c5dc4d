package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * is told every 15 minutes (the stand-in never calls it).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface aa {
    void on15minutes();
}
