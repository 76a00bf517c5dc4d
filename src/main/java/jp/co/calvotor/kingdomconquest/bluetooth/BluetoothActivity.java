/*
 * Transparent activity that drives pairing. On start it asks the system to make the device
 * discoverable; unless that is cancelled, it opens the device list, starts the listening service
 * and renames the adapter. The list's result comes back here, and a chosen address is handed to
 * BluetoothController to connect before this activity finishes. A receiver for adapter on/off
 * changes is registered only while the activity is resumed.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

/**
 * Bluetooth制御用のActivity
 */
public class BluetoothActivity extends Activity {

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Bluetooth接続
		case BluetoothController.REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				// The address arrives only with the list's OK result; a cancelled list skips
				// straight to finish without connecting.
				String address = data.getExtras().getString(BluetoothDeviceListActivity.PARAM_DEVICE_ADDR);
				BluetoothDevice device = adapter.getRemoteDevice(address);
				// 接続完了コールバックを接続先に設定
				BluetoothController ctrl = BluetoothController.getInstance();
				ctrl.connectCommuService(device);
			}
			// Finishes whatever the list returned, so this activity ends after one pass through
			// the picker.
			finish();
			return;

		// Bluetooth有効化
		case BluetoothController.REQUEST_ENABLE_BT:
			if (resultCode != Activity.RESULT_OK) {
				finish();
				return;
			}
			break;

		// Bluetooth検出受付
		case BluetoothController.REQUEST_SERVER_DEVICE:
			// Only an explicit cancel stops here; on success the discoverable request reports its
			// duration as the result code, so any other code continues to the picker.
			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
				return;
			}
			break;

		// Unknown request codes are ignored and skip the setup below.
		default:
			return;
		}

		// Bluetooth接続要求
		Intent serverIntent = new Intent(this, BluetoothDeviceListActivity.class);
		serverIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivityForResult(serverIntent, BluetoothController.REQUEST_CONNECT_DEVICE);

		// Setup must come before start, since startCommuService does nothing while no service
		// exists; the adapter is then renamed so peers see the KCA_BT_ name.
		BluetoothController ctrl = BluetoothController.getInstance();
		ctrl.setupCommuService();
		ctrl.startCommuService();
		ctrl.setDeviceName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate to take effect; the fullscreen variant
		// follows the app's status-bar setting.
		this.setTheme(AppDelegateMediator.getStatusBarHidden() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
	    super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Bluetooth ON/OFF受信設定の登録解除
		unregisterReceiver(stateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bluetooth ON/OFF受信設定の登録
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Paired with the unregister in onPause; unregistering a receiver that is not registered
		// throws, so the two calls must stay in these matching callbacks.
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();


		if (adapter == null) {
			// Bluetooth未対応
			finish();
		} else {
			// Bluetooth 検出受付の有効化
			// 未対応の場合は何もしない
			boolean ret = true;
			if (adapter == null) {
				ret = false;
			} else {
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				// 60秒間有効
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 60);
				discoverableIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivityForResult(discoverableIntent, BluetoothController.REQUEST_SERVER_DEVICE);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
