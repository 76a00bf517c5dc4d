/*
 * Reacts to connectivity-change broadcasts by reading the active network through
 * ConnectivityCheck. It records the connected state and connection type on the ConnectivityCheck
 * singleton, then calls JniReachabilityCallback so the native side can read the new state.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ネットワーク接続状況を受信するレシーバ
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	final ConnectivityCheck check;
	
	/**
	 * ConnectivityCheckクラスに関連付けるコンストラクタ
	 */
	ConnectivityReceiver(ConnectivityCheck cc) {
		this.check = cc;
	}	
	
	/**
	 * ネットワーク接続状態のチェック
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		
		// A broadcast with any other action returns without touching stored state.
		if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			return;
		}
		ConnectivityCheck instance = ConnectivityCheck.GetInstance();
		if (instance == null) {
			return;
		}
		// With no active network these defaults stay, so the code below records a disconnected
		// state.
		boolean connected = false;
		int connectionType = 0;
		NetworkInfo info = ConnectivityCheck.getActiveNetworkInfo();
		if (info != null) {
			connected = info.isConnected();
			connectionType = info.getType();
		}
		if (connected) {
			instance.setConnected(true);
			// Only Wi-Fi and WiMAX are kept as distinct types; mobile and every other type are
			// stored as 0. When disconnected, the previously stored type is left unchanged.
			switch (connectionType) {
			case ConnectivityManager.TYPE_WIFI:
				instance.setConnectionType(ConnectivityManager.TYPE_WIFI);
				break;
			case ConnectivityManager.TYPE_WIMAX:
				instance.setConnectionType(ConnectivityManager.TYPE_WIMAX);
				break;
			default:
				instance.setConnectionType(0);
				break;
			}
		} else {
			instance.setConnected(false);
		}
		// Runs after both branches, so a lost connection is reported as well as a new one.
		instance.JniReachabilityCallback();
	}
}
