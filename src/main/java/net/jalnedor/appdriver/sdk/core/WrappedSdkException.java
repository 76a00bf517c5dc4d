package net.jalnedor.appdriver.sdk.core;

/**
 * Checked wrapper that lets JSON, encoding and I/O failures be caught as a single type.
 */
public final class WrappedSdkException extends Exception {

    /* (非 Javadoc)
     * @param e Throwable
     */
    public WrappedSdkException(Throwable e) {
        super(e);
    }

}
