package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Plain stand-in for the legacy AdMob SDK's banner view (the ad server is not available). It shows
 * nothing: every {@link #loadAd} is answered on the main thread with
 * {@link AdListener#onFailedToReceiveAd} and {@link AdRequest.ErrorCode#NO_FILL}.
 */
public class AdView extends View implements Ad {

    private AdListener listener = null;

    /**
     * Set by {@link #a()}; a destroyed view answers no more requests.
     */
    private boolean destroyed = false;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers "no ad" after the caller returns, as a network answer would.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    /**
     * Destroys the view: pending and later requests are not answered.
     */
    public void a() {
        destroyed = true;
        listener = null;
    }
}
