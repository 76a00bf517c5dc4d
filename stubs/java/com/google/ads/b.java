package com.google.ads;

/**
 * Plain stand-in for the legacy AdMob SDK's short-form ad listener: {@code a()} when an ad was
 * received, {@code b()} when none was. The stand-in {@link AdView} never calls it.
 */
public interface b {
    void a();

    void b();
}
