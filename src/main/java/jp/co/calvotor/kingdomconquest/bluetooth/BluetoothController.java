/*
 * Java side of the game's Bluetooth play. Callers queue string values by key, sendData serializes
 * that map and writes it through BluetoothCommuService, and received bytes are decoded back into
 * recvObjects, which callers then read by key. Results reach native code through the three native
 * callbacks, which ControllerHandler invokes. While playing, the local adapter carries a KCA_BT_
 * name, and disconnect restores the original name.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.R;

/**
 * Bluetooth制御、送受信処理ラップ用クラス
 */
public class BluetoothController {
	/**
	 * Bluetoothが有効なデバイスか否かの判定
	 * @return 有効デバイスの場合はtrue
	 */
	public static boolean isSupported(){
		return (BluetoothAdapter.getDefaultAdapter() != null);
	}

	public static BluetoothController newInstance(){
		return new BluetoothController();
	}
	/**
	 * C++のBluetoothクラスに送信完了の通知
	 */
	final native void JniBluetoothCtrlFuncSend();
	final native void JniBluetoothCtrlFuncRecv();
	final native void JniBluetoothCtrlFuncConnect(int connect);


	// 定数
	// Intent request codes
	static final int REQUEST_CONNECT_DEVICE = 1;
	static final int REQUEST_ENABLE_BT = 2;
	static final int REQUEST_SERVER_DEVICE = 3;

	public BluetoothController(){
		// Only the first controller constructed becomes the shared instance; getInstance keeps
		// returning it afterwards and returns null before any controller exists.
		if(instance == null){
			instance = this;
		}
	}

	private static BluetoothController instance = null;
	public static BluetoothController getInstance(){
		return instance;
	}
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * Holds String values only; integers are stored as their decimal text.
	 */
	private HashMap sendObjects = new HashMap();
	HashMap recvObjects = new HashMap();

	private String m_prevDeviceName = null;

	private String displayName;
	public String getDisplayNameSelf() {
		return displayName;
	}
	public void setDisplayNameSelf(String displayName) {
		this.displayName = displayName;
	}

	private String getPrevDeviceName() {
		return m_prevDeviceName;
	}
	private void setPrevDeviceName(String prevDeviceName) {
		// Keeps only the first name recorded, so repeated setDeviceName calls cannot overwrite the
		// original name with a KCA_BT_ one before it is restored.
		if (m_prevDeviceName == null) {
			this.m_prevDeviceName = prevDeviceName;
		}
	}

	public void addSendObjectInteger(int value, String key){
		String s = String.valueOf(value);
		sendObjects.put(key,s);
	}
	public void addSendObjectString(String sValue, String key){
		sendObjects.put(key,sValue);
	}

	public HashMap byteArrayToDictionary(byte[] data){
		ByteArrayInputStream  bais;
		ObjectInputStream ois;
		HashMap data2 = new HashMap();
		try{
			bais = new ByteArrayInputStream(data);
			ois = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Only HashMap and String may be deserialized; any other class in the stream
					// raises InvalidClassException, which the catch below turns into an empty map.
					if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			data2 = (HashMap)ois.readObject();
		}catch (ClassNotFoundException e1) {
		}catch(IOException e){
		}
		// On any read failure the empty map created above is returned, never null.
		return data2;
	}
	public void connect(){
		if(adapter != null){
			// Requires the application's current context to be an Activity, as set by
			// BaseActivity.initActivity.
			Activity mainActivi = (Activity)KCApplication.getContext();
			Intent serverIntent = new Intent(mainActivi, BluetoothActivity.class);
			mainActivi.startActivity(serverIntent);
		}
	}
	public void connectCommuService(BluetoothDevice device){
		if (m_commuService != null)
		{
			m_commuService.connect(device);
		}
	}

	public byte[] dictionaryToByteArray(HashMap pac){
		byte[] data = null;
		try{
			ByteArrayOutputStream  baos = new ByteArrayOutputStream ();
			ObjectOutputStream oos;
			oos = new ObjectOutputStream (baos);
			oos.writeObject(pac);
			data = baos.toByteArray();
		}catch(IOException e){
		}
		return data;
	}
	public void disconnect(){
		stopCommuService();
		revertDeviceName();
	}


	private BluetoothCommuService m_commuService = null;

	@Override
	public void finalize() {
		disconnect();
		m_commuService = null;

		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}
	public int getRecvObjectInteger(String key){
		String value = (String)recvObjects.get(key);
		// A missing key gives null, which parseInt rejects just like non-numeric text, so both
		// yield -1; for example "42" yields 42.
		int num = -1;
		try {
			num = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
		}
		return num;
	}
	public String getRecvObjectString(String key){
		String value = (String)recvObjects.get(key);

		return value;
	}


	public void removeSendObject(String key){
		sendObjects.remove(key);
	}
	public void revertDeviceName() {
		String.format("revertDeviceName() before %s / prev %s", adapter.getName(), m_prevDeviceName);

		// The saved name is cleared only after setName succeeds, so a failed restore can be
		// retried on the next call.
		if (getPrevDeviceName() != null) {
			boolean result = adapter.setName(getPrevDeviceName());
			if (result == true) {
				m_prevDeviceName = null;
			}
		}
	}

	public void sendCommuService(byte[] message) {
		if (m_commuService != null)
		{
			m_commuService.write(message);
		}
	}

	public void sendData(){
		sendCommuService(dictionaryToByteArray(sendObjects));
		// Cleared after sending, so each packet carries only the keys added since the previous
		// send.
		sendObjects.clear();
	}

	public void setDeviceName() {
		setPrevDeviceName(adapter.getName());

		// With display name Hero the adapter becomes KCA_BT_Hero; the device list shows only names
		// with this prefix and strips its seven characters back to Hero.
		String bluName = String.format("KCA_BT_%s", getDisplayNameSelf());
		adapter.setName(bluName);
	}
	public void setup(){
		if(adapter != null){
			sendObjects.clear();
			recvObjects.clear();
			if (dialog == null)
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(KCApplication.getContext());
				alertDialog.setCancelable(false);
				alertDialog.setMessage(R.string.bluetoothWarning);
				alertDialog.setNeutralButton(R.string.bluetoothOk, null);
				dialog = alertDialog.create();
			}
		}
	}
	public void setupCommuService(){
		if (m_commuService == null)
		{
			// Must run before startCommuService, connectCommuService or sendCommuService, which
			// all do nothing while the service is null.
			m_commuService = new BluetoothCommuService(m_handler);
		}
	}

	public void startCommuService(){
		if (m_commuService != null)
		{
			m_commuService.start();
		}
	}

	public void stopCommuService(){
		if (m_commuService != null)
		{
			m_commuService.stop();
		}
	}

	/**
	 * Package-visible so ControllerHandler can show it when a connection attempt fails; setup
	 * builds it once and reuses it afterwards.
	 */
	AlertDialog dialog = null;

	// The Handler that gets information back from the BluetoothCommuService
	private final Handler m_handler = new ControllerHandler(this);
}
