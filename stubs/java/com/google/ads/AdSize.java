package com.google.ads;

/**
 * Plain stand-in for the legacy AdMob SDK's banner sizes. The stand-in view shows nothing, so the
 * sizes carry no dimensions.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    public static final AdSize IAB_BANNER = new AdSize();

    private AdSize() {
    }
}
