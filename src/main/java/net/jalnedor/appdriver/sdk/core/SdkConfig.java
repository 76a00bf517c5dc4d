/*
 * Holds process-wide SDK settings in static fields that init fills: site id and key, application
 * context, app version, carrier names, a root flag and a deep-link URL read from the packaged
 * manifest. The device id and user id are loaded on demand. getDeviceId can return a non-empty
 * value only after init has stored a context.
 */
package net.jalnedor.appdriver.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SdkConfig {

    public static Context context;
    public static int siteId = 0;
    public static String siteKey = "";
    public static String appVersion = "";
    /**
     * SessionLogger and TrackerThread send data over the network only while this is non-null.
     */
    public static Boolean ready = null;

    static String networkOperator = "";
    static String simOperator = "";
    static int retryCount = 0;
    static String schemeUrl = null;
    public static boolean rooted = false;
    static String userId;

    private static String deviceId = "";
    private static Boolean initialized = false;
    private static String cachedDeviceId;

    public static void loadUserId() {
        userId = SdkUtils.getUserId();
    }

    public static void init(String key, Context ctx) {
        // The site id is fixed, and only the key comes from the caller.
        siteId = 1949;
        siteKey = key;
        context = ctx;

        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (packageInfo.versionName != null) {
                appVersion = packageInfo.versionName;
                // Combines the name and the code, so versionName 1.2 with versionCode 7 gives
                // 1.2-7. A failed package lookup leaves the previous value in place.
                appVersion += "-" + packageInfo.versionCode;
            } else {
                appVersion = "not defined";
            }
        } catch (NullPointerException e) {
        } catch (PackageManager.NameNotFoundException e) {
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = SdkUtils.trimToEmpty(tm.getNetworkOperatorName());
        simOperator = SdkUtils.trimToEmpty(tm.getSimOperatorName());
        File suFile = new File("/system/bin/su");
        // A su binary at this path marks the device as rooted, and SessionLogger then adds a
        // privileged field to the session.
        if (suFile.exists()) {
            rooted = true;
        }
        // Once a scheme URL has been found, later init calls skip the manifest parse.
        if (schemeUrl == null) {
            loadSchemeFromManifest();
        }
        // This is set last, so an exception earlier in init leaves the SDK marked as
        // uninitialized.
        initialized = true;
    }

    /**
     * The first result is cached even when it is empty, so an id that was unavailable on the first
     * call is never looked up again through this method.
     */
    static String getCachedDeviceId() {
        if (cachedDeviceId == null) {
            cachedDeviceId = getDeviceId();
        }
        return cachedDeviceId;
    }

    public static String getDeviceId() {
        // The lookup is retried on every call while no id is stored. A null context or an empty
        // telephony id leaves the empty string in place.
        if (deviceId == null || "".equals(deviceId)) {
            if (context != null) {
                // try to get TelephonyManager
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String telDeviceId = tm.getDeviceId();
                telDeviceId = SdkUtils.trimToEmpty(telDeviceId);

                // not empty of telephone id ?
                if (!telDeviceId.equals("")) {
                    // Only a hash of the telephony id is kept.
                    deviceId = SdkUtils.hash(telDeviceId);
                }
            }
        }
        return deviceId;
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Walks every start tag of the app's own AndroidManifest.xml and collects scheme and host from
     * data elements. The variables are not reset between tags, so the last scheme and the last
     * host seen win, even when they come from different elements. Parse and lookup errors are
     * swallowed and leave the URL unset.
     */
    private static void loadSchemeFromManifest() {
        String scheme = null;
        String host = null;
        XmlResourceParser xml = null;

        try {
            Context uriContext =
                    context.createPackageContext(context.getPackageName(), 0);

            xml = uriContext.getAssets().openXmlResourceParser("AndroidManifest.xml");

            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if ((eventType == XmlPullParser.START_TAG)
                        && (("data").equals(xml.getName()))) {

                    for (int i = 0; i < xml.getAttributeCount(); i++) {
                        if (xml.getAttributeName(i).equals("scheme")) {
                            scheme = xml.getAttributeValue(i);
                        } else if (xml.getAttributeName(i).equals("host")) {
                            host = xml.getAttributeValue(i);
                        }
                        SdkUtils.logDebug("attr", xml.getAttributeName(i));
                        SdkUtils.logDebug("attr", xml.getAttributeValue(i));
                    }
                }

                eventType = xml.next();
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        } finally {
            if (xml != null) {
                xml.close();
            }
        }

        if (scheme != null) {
            if (host == null) {
                host = "undefined";
            }

            schemeUrl = scheme + "://" + host + "/";
        }
    }
}
