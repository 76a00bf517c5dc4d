/*
 * Holds a process-wide connectivity state. createInstance builds the single instance, the
 * ConnectivityManager and a ConnectivityReceiver bound to that instance, and the
 * register/unregister methods attach that receiver for connectivity-change broadcasts. The mobile
 * and Wi-Fi checks read the cached connected flag and type set through the package-private
 * setters, while isConnectTypeNon asks the ConnectivityManager directly. createInstance has to run
 * before any check or registration does anything.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityCheck {
	private boolean connected = false;
	private int connectionType = 0;

	private static ConnectivityCheck instance = null;
	private static ConnectivityManager connectivityManager = null;
	private static ConnectivityReceiver receiver = null;

	public static ConnectivityCheck GetInstance() {
	    return instance;
	}

	public static void createInstance(Context applicationContext) {
	    // Repeat calls after the first, and calls with a null context, change nothing.
	    if (instance == null && applicationContext != null) {
	        instance = new ConnectivityCheck();

	        connectivityManager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        receiver = new ConnectivityReceiver(instance);
	    }
	}

	public static void destroyInstance() {
	}

	final native void JniReachabilityCallback();

	public ConnectivityCheck() {
	    connected = false;
	    connectionType = 0;
	}

	static NetworkInfo getActiveNetworkInfo() {
	    if (connectivityManager != null) {
	        return connectivityManager.getActiveNetworkInfo();
	    }

	    return null;
	}

	public static boolean isConnectTypeMobile() {
	    boolean result = false;
	    ConnectivityCheck instance = GetInstance();
	    if (instance != null) {
	        // When not connected this returns false regardless of the stored type.
	        if (!instance.connected) {
	            result = instance.connected;
	        } else {
	            result = instance.connectionType == ConnectivityManager.TYPE_MOBILE;
	        }
	    }
	    return result;
	}

	public static boolean isConnectTypeNon() {
	    // Also true when createInstance has not run, since the manager is then null.
	    return getActiveNetworkInfo() == null;
	}

	public static boolean isConnectTypeWifi() {
	    boolean result = false;
	    ConnectivityCheck instance = GetInstance();
	    if (instance != null) {
	        if (!instance.connected) {
	            result = instance.connected;
	        } else {
	            // WiMAX counts as Wi-Fi here.
	            if (instance.connectionType == ConnectivityManager.TYPE_WIFI || instance.connectionType == ConnectivityManager.TYPE_WIMAX){
	                result = true;
	            }
	        }
	    }
	    return result;
	}

	public static void registNetworkStateReceiver(Context applicationContext) {
	    if (receiver != null && applicationContext != null) {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        applicationContext.registerReceiver(receiver, filter);
	    }
	}

	void setConnected(boolean aConnected) {
	    connected = aConnected;
	}

	void setConnectionType(int aConnectionType) {
	    connectionType = aConnectionType;
	}

	public static void unregistNetworkStateReceiver(Context applicationContext) {
	    if (receiver != null && applicationContext != null) {

	        // Android throws IllegalArgumentException if the receiver is not registered, so this
	        // must follow a matching registNetworkStateReceiver call.
	        applicationContext.unregisterReceiver(receiver);
	    }
	}
}
