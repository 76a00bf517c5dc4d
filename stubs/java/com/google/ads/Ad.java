package com.google.ads;

/**
 * Plain stand-in for the legacy AdMob SDK's ad type (the SDK and its ad server are not available).
 * The stand-in {@link AdView} is the only ad.
 */
public interface Ad {
}
