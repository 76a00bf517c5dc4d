/*
 * Receives the service's messages and forwards them to native code. State changes become a connect
 * callback, writes become a send callback, and reads are decoded into the controller's received
 * map before the receive callback.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import jp.co.calvotor.kingdomconquest.KCApplication;

final class ControllerHandler extends Handler {
	final BluetoothController controller;
	
	ControllerHandler(BluetoothController controller){
		this.controller = controller;
	}

	// ハンドルメッセージ
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 接続状態変更
		case BluetoothCommuService.MESSAGE_STATE_CHANGE:
			// Only CONNECTED sets 1, and every state change reports its value to native code; a
			// failed attempt posts CONNECTION_LOST and then LISTEN, so native code gets 0 twice
			// and the first message also triggers disconnect.
			int startGame = 0;
			switch (msg.arg1)
			{
			
			// 接続完了
			case BluetoothCommuService.STATE_CONNECTED:
				Activity mainActivi =((Activity)KCApplication.getContext());
				// ブロードキャストを送信
				Intent intent = new Intent(BluetoothDeviceListActivity.ACTION_CONNECTED);
				mainActivi.sendBroadcast(intent);

				startGame = 1;
				break;
				
			// 接続ロスト
			case BluetoothCommuService.STATE_CONNECTION_LOST:
				this.controller.disconnect();
				break;
			}
			// 接続結果をネイティブ側へ通知する
			this.controller.JniBluetoothCtrlFuncConnect(startGame);
			break;
			
		// 送信完了
		case BluetoothCommuService.MESSAGE_WRITE:
			this.controller.JniBluetoothCtrlFuncSend();
			break;
			
		// 受信完了
		case BluetoothCommuService.MESSAGE_READ:
			byte[] readBuf = (byte[]) msg.obj;
			
			// 受信データの保持
			this.controller.recvObjects = this.controller.byteArrayToDictionary(readBuf);
			this.controller.JniBluetoothCtrlFuncRecv();
			break;
		
		case BluetoothCommuService.MESSAGE_TOAST:
			break;
			
			
		// 接続ロスト(通信不能)
		case BluetoothCommuService.MESSAGE_CONNECTION_LOST:
			if (this.controller.dialog != null)
			{
				// アラート表示
				this.controller.dialog.dismiss();
				// Dismissing first means the one warning dialog is shown afresh.
				this.controller.dialog.show();
			}
			break;
			
		}
	}
}
