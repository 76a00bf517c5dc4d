package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

final class ConnectThread extends Thread {
	final BluetoothCommuService		service;
	private final BluetoothSocket	socket;
	private final BluetoothDevice	device;

	public ConnectThread(BluetoothCommuService service, BluetoothDevice device) {
		this.service = service;
		this.device = device;
		BluetoothSocket tmp = null;

		try {
			tmp = device.createRfcommSocketToServiceRecord(BluetoothCommuService.sessionUuid);
		} catch (IOException e) {
		}
		socket = tmp;
	}

	public final void cancel() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public final void run() {

		setName("ConnectThread");
		// Discovery is stopped first because it slows down a connection attempt.
		this.service.adapter.cancelDiscovery();

		// Make a connection to the BluetoothSocket
		try {
			// This is a blocking call and will only return on a
			// successful connection or an exception
			socket.connect();
		} catch (IOException e) {
			BluetoothCommuService.connectionFailed(this.service);
			try {
				socket.close();
			} catch (IOException e2) {}
			
			// Falls back to listening after a failed attempt.
			service.start();
			return;
		}

		// Reset the ConnectThread because we're done
		synchronized (service) {
			// Cleared first so connected() does not cancel this thread and close the socket it
			// just opened.
			service.connectThread = null;
		}
		// Start the connected thread
		service.connected(socket);
	}
}
