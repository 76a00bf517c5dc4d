package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

final class AcceptThread extends Thread {

	final BluetoothCommuService	service;
	private final BluetoothServerSocket	serverSocket;

	public AcceptThread(BluetoothCommuService service)
	{
		this.service = service;
		BluetoothServerSocket tmp = null;
		try
		{
			// Create a new listening server socket
			tmp = this.service.adapter.listenUsingRfcommWithServiceRecord("KINGDOM_CONQUEST_BT_SESSION_ID", BluetoothCommuService.sessionUuid);
		} catch (IOException e) {}
		this.serverSocket = tmp;
	}

	public final void cancel() {
		try {
			// Closing the server socket makes a blocked accept throw, which ends run.
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
	}

	@Override
	public final void run() {
		setName("AcceptThread");
		BluetoothSocket socket = null;

		// Listen to the server socket if it was opened and we're not connected
		while (serverSocket != null && service.state != BluetoothCommuService.STATE_CONNECTED)
		{
			try
			{
				// This is a blocking call and will only return on a
				// successful connection or an exception
				socket = serverSocket.accept();
			} catch (IOException e) {
				break;
			}

			// If a connection was accepted
			if (socket != null)
			{
				synchronized (service)
				{
					// State is checked under the service lock, so it cannot change between this
					// test and connected().
					switch (service.state)
					{
					case BluetoothCommuService.STATE_LISTEN:
					case BluetoothCommuService.STATE_CONNECTING:
						// Situation normal. Start the connected thread.
						socket.getRemoteDevice();
						// connected() cancels this thread as well; the state is then
						// STATE_CONNECTED, so the loop ends.
						this.service.connected(socket);
						break;
					case BluetoothCommuService.STATE_NONE:
					case BluetoothCommuService.STATE_CONNECTED:
						// Either not ready or already connected. Terminate new socket.
						try
						{
							socket.close();
						} catch (IOException e) {}
						break;
					}
				}
			}
		}
	}
}
