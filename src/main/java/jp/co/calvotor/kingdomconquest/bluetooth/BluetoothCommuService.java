/*
 * Connection state machine for one RFCOMM link. start launches an accept thread and listens,
 * connect launches an outgoing connect thread, and connected replaces either with a single thread
 * that owns the open socket. Every state change posts MESSAGE_STATE_CHANGE with the new state in
 * arg1 to the handler, and the worker threads report reads, writes and failures the same way.
 * Methods that touch the threads or the state are synchronized on this object; the accept and
 * connect threads lock it too before acting on a socket or clearing connectThread.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.util.UUID;

public final class BluetoothCommuService {

	// Message types sent from the BluetoothCommuService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_CONNECTION_LOST = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final String TOAST = "toast";

	// フィールド
	// 一意のApplicationIDを使う
	static final UUID sessionUuid = UUID.nameUUIDFromBytes("KINGDOM_CONQUEST_BT_SESSION_ID".getBytes());

	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	final Handler handler;

	private AcceptThread acceptThread = null;
	ConnectThread connectThread = null;
	private ConnectedThread connectedThread = null;
	/**
	 * Read by AcceptThread's loop; assign it through setState so the handler is told of each
	 * change.
	 */
	int state = BluetoothCommuService.STATE_NONE;

	public BluetoothCommuService(Handler handler)
	{
		this.state = STATE_NONE;
		this.handler = handler;
	}

	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote device
	public static final int STATE_CONNECTION_LOST = 4; // connection failed or lost

	/**
	* Set the current connection state. */
	private synchronized void setState(int state) {
		this.state = state;

		// Give the new state to the Handler so the UI Activity can update
		handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	// 接続失敗時の状態通知
	static void connectionFailed(BluetoothCommuService service) {
		// Posts two state messages in order, so the handler sees CONNECTION_LOST and then LISTEN,
		// followed by MESSAGE_CONNECTION_LOST, which shows the warning dialog.
		service.setState(STATE_CONNECTION_LOST);
		service.setState(STATE_LISTEN);
		service.handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
	}

	// 接続ロスト時の状態通知
	static void connectionLost(BluetoothCommuService service) {
		service.setState(STATE_CONNECTION_LOST);
		service.setState(STATE_LISTEN);
	}

	public final synchronized void start() {

		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		// An existing accept thread is kept, so calling start while already listening does not
		// open a second server socket.
		if (this.acceptThread == null) {
			this.acceptThread = new AcceptThread(this);
			this.acceptThread.start();
		}

		this.setState(STATE_LISTEN);
	}

	public final synchronized void connect(BluetoothDevice device) {
		// A pending outgoing attempt is cancelled only while connecting; the accept thread keeps
		// running, so an incoming connection can still be taken.
		if (this.state == STATE_CONNECTING) {
			if (this.connectThread != null) {
				this.connectThread.cancel();
				this.connectThread = null;
			}
		}

		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		this.connectThread = new ConnectThread(this, device);
		this.connectThread.start();
		setState(STATE_CONNECTING);
	}
	public final synchronized void connected(BluetoothSocket socket)
	{
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		// The accept thread is closed too, which ends its loop, because only one link is kept once
		// connected.
		if (this.acceptThread != null) {
			this.acceptThread.cancel();
			this.acceptThread = null;
		}

		// Start the thread to manage the connection and perform transmissions
		this.connectedThread = new ConnectedThread(this, socket);
		this.connectedThread.start();

		this.setState(STATE_CONNECTED);
	}

	public final void write(byte[] out)
	{
		// Create temporary object
		ConnectedThread r;
		// Synchronize a copy of the ConnectedThread
		synchronized (this)
		{
			if (state != STATE_CONNECTED)
			{
				return;
			}
			// CONNECTED is set only after connected has stored the thread, so r is non-null here;
			// writing outside the lock keeps a blocking socket write from holding the monitor that
			// start, stop and connected need.
			r = this.connectedThread;
		}

		r.write(out);
	}

	public final synchronized void stop(){
		if (this.connectThread != null)	{
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		if (this.acceptThread != null) {
			this.acceptThread.cancel();
			this.acceptThread = null;
		}

		this.setState(STATE_NONE);
	}
}
