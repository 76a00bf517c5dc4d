package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener. This one
 * receives the result of setting the GUID.
 * The real SDK is not available; the stand-in {@link i} calls this on the activity passed to
 * {@link i#connect}.
 */
public interface ag {
    void onGUID(int result);
}
