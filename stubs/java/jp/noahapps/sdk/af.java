package jp.noahapps.sdk;

/**
 * Plain stand-in for a Noah ad SDK listener (the real SDK is not available). This one
 * receives the result of deleting the stored Noah data.
 * The stand-in {@link i} calls it on the activity passed to {@link i#connect}.
 */
public interface af {
    void onDelete(int result);
}
