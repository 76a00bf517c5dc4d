/*
 * Device picker that runs Bluetooth discovery while resumed, lists only devices whose name carries
 * the KCA_BT_ prefix, and returns the chosen address as its result. Each resume resets the result
 * to cancelled, and only a click on a valid item turns it into OK. Leaving the screen cancels
 * discovery, drops the receiver and finishes. The discovery receiver also listens for the
 * connected broadcast sent by ControllerHandler.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import jp.co.calvotor.kingdomconquest.R;

/**
 * 接続先デバイス検索リスト表示用のActivity
 */
public class BluetoothDeviceListActivity extends Activity
{
	public final static String PARAM_DEVICE_ADDR = "device_address";
	public final static String ACTION_CONNECTED = "jp.co.calvotor.kingdomconquest.bluetooth.BluetoothDeviceListActivity.ACTION_CONNECTED";

	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);
	private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);
	DeviceListAdapter deviceAdapter;

	// 接続名が"KCA_BT_"で始まるデバイスのみ一覧に追加する
	static boolean addDevice(BluetoothDeviceListActivity activity, BluetoothDevice device) {
		boolean added = false;
		String name = device.getName();
		if (name != null && name.startsWith("KCA_BT_")) {
			// Seven is the length of KCA_BT_, so KCA_BT_Hero is listed as Hero; devices with no
			// name or another prefix are skipped.
			String displayName = name.substring(7);
			DeviceItem item = new DeviceItem(activity, displayName, device.getAddress());
			activity.deviceAdapter.add(item);
			added = true;
		}
		return added;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 検索中の進捗表示を有効にする
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// 画面定義
		setContentView(R.layout.bluetooth_list);

		// キャンセルボタン
		Button cancel = (Button) findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 中止用
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		// レシーバー解除
		unregisterReceiver(discoveryReceiver);
		// Finishing on pause keeps the picker from surviving in the background; the caller then
		// receives whatever result is currently set.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 初期はキャンセルを返しておく
		setResult(Activity.RESULT_CANCELED);

		if (adapter == null) {
			// Bluetooth未対応
			finish();
		}

		// A fresh adapter on each resume, so devices found on an earlier visit are not kept.
		deviceAdapter = new DeviceListAdapter(this, getApplicationContext());

		// 接続デバイス一覧を表示
		ListView deviceList = (ListView) findViewById(R.id.lstDevices);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(itemClickListener);

		// 検索開始(ブロードキャスト登録)
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(ACTION_CONNECTED);
		this.registerReceiver(discoveryReceiver, filter);

		// Discovery is restarted rather than joined, so the list, rebuilt empty above, fills from
		// a new scan.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
		this.setProgressBarIndeterminateVisibility(true);
		this.setTitle(R.string.bluetoothSearching);
	}

}
