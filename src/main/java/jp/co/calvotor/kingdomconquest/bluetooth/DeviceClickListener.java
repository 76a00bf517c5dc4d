/*
 * Handles a tap on the device list. It stops discovery, and if the tapped item has a valid address
 * it sets an OK result carrying that address before finishing the picker. Any other tap finishes
 * with the cancelled result set on resume, which BluetoothActivity treats as no connection.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

/**
 * 一覧画面内の項目クリック処理
 * デバイス選択判定
 */
final class DeviceClickListener implements OnItemClickListener {
	final BluetoothDeviceListActivity activity;
	
	DeviceClickListener(BluetoothDeviceListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		// この時点でデバイス検索を止める
		this.activity.adapter.cancelDiscovery();
		
		ListView lv = (ListView) arg0;
		DeviceItem item = (DeviceItem) lv.getItemAtPosition(arg2);
	
		// Activityのハンドリングへ返す
		// 選択しない場合はキャンセルと同じ処理にする
		if (item.isValidAddress() == true) {
			Intent intent = new Intent();
			intent.putExtra(BluetoothDeviceListActivity.PARAM_DEVICE_ADDR, item.getAddress());
			this.activity.setResult(Activity.RESULT_OK, intent);	// ok
		}
		this.activity.finish();
	}

}
