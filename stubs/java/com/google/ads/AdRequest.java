package com.google.ads;

/**
 * Plain stand-in for the legacy AdMob SDK's ad request. It carries nothing.
 */
public class AdRequest {

    /**
     * Why no ad came back. The stand-in only answers {@link #NO_FILL}.
     */
    public enum ErrorCode {
        NO_FILL
    }

    public AdRequest() {
    }
}
