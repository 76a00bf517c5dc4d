package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives the result of using points (the stand-in never calls it).
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface z {
    void onUsedPoint(int result, int point);
}
