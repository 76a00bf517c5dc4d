package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives the banner result.
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface ab {
    void onBanner(int result);
}
