package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives the point balance (the stand-in never calls it).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface ah {
    void onGetPoint(int result, int point);
}
