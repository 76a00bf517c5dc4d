package jp.noahapps.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Noah ad SDK entry point (the real SDK and its server are not available).
 * It never connects: every request that has an answer answers {@link #NOT_CONNECTED} through the
 * listener interfaces of the activity passed to {@link #connect}, posted to the main thread as an
 * SDK answer would arrive. No banner view, offer wall or Noah ID is ever given.
 */
public class i {

    /**
     * Result code for "not connected".
     */
    public static final int NOT_CONNECTED = 800;

    /**
     * The activity passed to the last connect; it receives the answers. Null before connect.
     */
    private static Activity listener = null;

    /**
     * Stores the activity as the listener and answers onConnect with {@link #NOT_CONNECTED}.
     */
    public static void connect(Activity activity, String id, String key, int mode) {
        listener = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ae) {
                    ((ae) listener).onConnect(NOT_CONNECTED);
                }
            }
        });
    }

    /**
     * @return always false: the stand-in never connects
     */
    public static boolean isConnect() {
        return false;
    }

    /**
     * @return always false: no banner is shown
     */
    public static boolean getBannerFlag() {
        return false;
    }

    /**
     * @return always false: no offer wall is available
     */
    public static boolean getOfferFlag() {
        return false;
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Answers onGUID with {@link #NOT_CONNECTED}.
     */
    public static void setGUID(String guid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ag) {
                    ((ag) listener).onGUID(NOT_CONNECTED);
                }
            }
        });
    }

    /**
     * Answers onBannerView with {@link #NOT_CONNECTED} and no view.
     */
    public static void getBannerView(int viewType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ac) {
                    ((ac) listener).onBannerView(NOT_CONNECTED, null);
                }
            }
        });
    }

    public static void closeBanner() {
    }

    public static void setBannerEffect(int type) {
    }

    /**
     * Answers onCommit with {@link #NOT_CONNECTED} and no action id.
     */
    public static void commit(String guid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ad) {
                    ((ad) listener).onCommit(NOT_CONNECTED, null);
                }
            }
        });
    }

    /**
     * Opens nothing: there is no offer wall.
     */
    public static void startOfferActivity(String orientation, int mode) {
    }

    /**
     * @return always null: no Noah ID is assigned without a connection
     */
    public static String getNoahID() {
        return null;
    }

    /**
     * Answers onDelete with {@link #NOT_CONNECTED}.
     */
    public static void delete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof af) {
                    ((af) listener).onDelete(NOT_CONNECTED);
                }
            }
        });
    }

    public static void onPause() {
    }
}
