package net.jalnedor.appdriver.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Static helpers of the SDK: logging, private files, ids, hashing, the server addresses and the
 * availability check.
 * <p>
 * The server base URL is a setting: the Java system property {@code appdriver.server} (for
 * example {@code http://localhost:8080/}), or {@link #DEFAULT_SERVER} when it is not set. The
 * property {@code appdriver.environment} names the environment ("sandbox" or "production", the
 * default).
 */
public final class SdkUtils {

    /** Server base URL used when the appdriver.server property is not set. */
    static final String DEFAULT_SERVER = "http://localhost:18462/";

    private static final String TAG_PREFIX = "AppDriver";
    private static final String USER_ID_FILE = "appdriver_user_id";

    private SdkUtils() {
    }

    public static void logDebug(String tag, String message) {
        Log.d(TAG_PREFIX, tag + ": " + message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(TAG_PREFIX, tag + ": " + message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(TAG_PREFIX, tag + ": " + message);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(TAG_PREFIX, tag + ": " + message, e);
    }

    /**
     * Returns the server base URL, always ending with "/".
     */
    public static String getServerUrl() {
        String url = System.getProperty("appdriver.server", DEFAULT_SERVER);
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Returns the URL the session logs go to. SessionLogger appends "r?" to it.
     */
    public static String getLogUrl() {
        return getServerUrl() + "log/";
    }

    public static String getEnvironment() {
        return System.getProperty("appdriver.environment", "production");
    }

    /**
     * Tracking runs only once SdkConfig.init has been called.
     */
    public static boolean isTrackingEnabled() {
        return SdkConfig.isInitialized();
    }

    /**
     * Asks the server whether the SDK may run for this site. It does network I/O, so it must not
     * be called on the main thread. SdkConfig.ready is set to TRUE when the server answers HTTP 200
     * and back to null otherwise, which holds back all sending.
     */
    public static boolean isAvailable() {
        boolean available = false;

        List params = new ArrayList();
        params.add(new BasicNameValuePair("site_id", String.valueOf(SdkConfig.siteId)));
        params.add(new BasicNameValuePair("sdk", "4.6.4"));
        String url = getServerUrl() + "status?" + URLEncodedUtils.format(params, "UTF-8");

        try {
            HttpResponse response = get(url);
            available = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } catch (IOException e) {
            logWarn("AppDriverSdkUtils", "status check failed: " + e);
        }

        logDebug("AppDriverSdkUtils", "available: " + available);
        SdkConfig.ready = available ? Boolean.TRUE : null;
        return available;
    }

    /**
     * GETs the URL with 10 s connect and read timeouts.
     */
    public static HttpResponse get(String url) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        return httpclient.execute(new HttpGet(url));
    }

    /**
     * Returns the user id kept in the private file appdriver_user_id. A random id is created and
     * saved on the first call.
     */
    public static String getUserId() {
        String userId = readFile(USER_ID_FILE);
        if (userId == null || "".equals(userId)) {
            userId = UUID.randomUUID().toString();
            writeFile(USER_ID_FILE, userId);
        }
        return userId;
    }

    public static String createSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes of text as lower-case hex.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                b.append(String.format("%02x", bytes[i] & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String trimToEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Returns the UTF-8 text of a private file of SdkConfig.context, or null when it cannot be
     * read.
     */
    public static String readFile(String name) {
        try {
            FileInputStream in = SdkConfig.context.openFileInput(name);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            logError("AppDriverSdkUtils", "readFile " + name, e);
            return null;
        }
    }

    /**
     * Replaces a private file of SdkConfig.context with text. Returns false when it fails.
     */
    static boolean writeFile(String name, String text) {
        try {
            FileOutputStream file = SdkConfig.context.openFileOutput(name, Context.MODE_PRIVATE);
            PrintWriter outputStream = new PrintWriter(new OutputStreamWriter(file, "UTF-8"));
            outputStream.append(text);
            outputStream.close();
            return !outputStream.checkError();
        } catch (UnsupportedEncodingException e) {
            logError("AppDriverSdkUtils", "writeFile " + name, e);
        } catch (FileNotFoundException e) {
            logError("AppDriverSdkUtils", "writeFile " + name, e);
        }
        return false;
    }

    /**
     * Returns "landscape" or "portrait" for the current configuration of the activity.
     */
    public static String getOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /**
     * Fixes the activity to "landscape" or "portrait". Any other value, null included, leaves the
     * requested orientation unchanged.
     */
    public static void setOrientation(Activity activity, String orientation) {
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
