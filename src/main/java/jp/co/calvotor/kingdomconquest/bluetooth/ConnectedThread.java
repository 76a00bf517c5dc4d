package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ConnectedThread extends Thread {
	final BluetoothCommuService	service;
	private final BluetoothSocket	socket;
	private final InputStream		inStream;
	private final OutputStream		outStream;

	public ConnectedThread(BluetoothCommuService service, BluetoothSocket socket)
	{
		this.service = service;

		this.socket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {}
		this.inStream = tmpIn;
		this.outStream = tmpOut;
	}

	public final void cancel() {
		try {
			socket.close();
		} catch (IOException e) {}
	}

	public final void write(byte[] buffer) {
		try {
			// On IOException nothing is posted, so the native side gets no send-complete callback.
			outStream.write(buffer);

			// Share the sent message back to the UI Activity
			this.service.handler.obtainMessage(BluetoothCommuService.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
		} catch (IOException e) {}
	}

	@Override
	public final void run() {
		// Each read of at most 1024 bytes becomes one MESSAGE_READ, with the count in arg1 and a
		// copy of the buffer, so the next read cannot overwrite bytes not yet handled.
		byte[] buffer = new byte[1024];
		int bytes;

		// Keep listening to the InputStream while connected
		while (true)
		{
			try
			{
				// Read from the InputStream
				bytes = this.inStream.read(buffer);
				// Send the obtained bytes to the UI Activity
				this.service.handler.obtainMessage(BluetoothCommuService.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
			}catch (IOException e){
				// Notify that the connection was lost
				BluetoothCommuService.connectionLost(this.service);
				// Any read failure, including one caused by cancel closing the socket, reports the
				// loss and ends the thread.
				break;
			}
		}
	}
}
