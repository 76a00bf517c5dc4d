package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth ON/OFF受信
 * When Bluetooth is turned off while the owning activity is shown, asks the user to turn it on
 * again. The answer comes back to the activity as REQUEST_ENABLE_BT; a refusal finishes it.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	final Activity activity;

	BluetoothStateReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_OFF) {
			// Bluetooth有効化要求
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			this.activity.startActivityForResult(enableIntent, BluetoothController.REQUEST_ENABLE_BT);
		}
	}
}
