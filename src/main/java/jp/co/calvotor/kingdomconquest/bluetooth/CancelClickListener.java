/*
 * Click handler that closes the Bluetooth device list activity passed to its constructor by
 * calling finish whenever clicked.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.view.View;

final class CancelClickListener
    implements android.view.View.OnClickListener
{
    final BluetoothDeviceListActivity activity;

    CancelClickListener(BluetoothDeviceListActivity activity1)
    {
        activity = activity1;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
