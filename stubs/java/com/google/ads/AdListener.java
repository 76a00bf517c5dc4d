package com.google.ads;

/**
 * Plain stand-in for the legacy AdMob SDK's ad listener. The stand-in {@link AdView} only ever
 * calls {@link #onFailedToReceiveAd}.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
