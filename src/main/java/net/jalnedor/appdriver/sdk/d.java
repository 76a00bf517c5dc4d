package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.jalnedor.appdriver.sdk.core.SdkConfig;
import net.jalnedor.appdriver.sdk.core.SdkUtils;
import net.jalnedor.appdriver.sdk.core.SessionLogger;
import net.jalnedor.appdriver.sdk.core.TrackerThread;

/**
 * Starts the SDK.
 */
public final class d {

    private d() {
    }

    /**
     * Starts the SDK on a worker thread and returns at once, so it may be called on the main
     * thread. The worker initialises SdkConfig, loads the user id, asks the server whether the SDK
     * is available (which lets records be sent), then starts a TrackerThread for the install
     * record and starts the session log. A failure is logged and goes no further.
     *
     * @param activity the current activity
     * @param siteKey the site key of the app
     */
    public static void a(final Activity activity, final String siteKey) {
        final Context context = activity.getApplicationContext();
        // Launch URLs are opened on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkConfig.init(siteKey, context);
                    SdkConfig.loadUserId();
                    SdkUtils.isAvailable();
                    new TrackerThread(activity, handler).start();
                    SessionLogger.startSession();
                } catch (RuntimeException e) {
                    SdkUtils.logError("AppDriverSdk", "start failed", e);
                }
            }
        }, "AppDriverStart").start();
    }
}
