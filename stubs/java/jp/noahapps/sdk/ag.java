package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the result of setting the GUID.
 * The stand-in {@link i} calls it on the activity passed to {@link i#connect}.
 */
public interface ag {
    void onGUID(int result);
}
