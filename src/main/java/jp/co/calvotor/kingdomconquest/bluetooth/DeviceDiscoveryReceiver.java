/*
 * Turns Bluetooth discovery broadcasts into updates of the device list activity. Found or renamed
 * devices are added to the list. When discovery finishes, the title spinner stops and a
 * placeholder row is added if nothing was found. A connected broadcast closes the activity with a
 * cancelled result. Each action is tested separately, and one intent carries one action, so only
 * one branch runs.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.calvotor.kingdomconquest.R;

final class DeviceDiscoveryReceiver extends BroadcastReceiver
{
    final BluetoothDeviceListActivity activity;
    
    DeviceDiscoveryReceiver(BluetoothDeviceListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(android.bluetooth.BluetoothDevice.ACTION_FOUND.equals(action))
        {
            BluetoothDevice bluetoothdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            boolean flag;
            // A found device with no name yet is skipped here; it can still be added later through
            // the name-changed branch.
            if(bluetoothdevice.getName() != null)
                flag = true;
            else
                flag = false;
            // Devices in the middle of bonding are ignored in both branches.
            if(bluetoothdevice.getBondState() != BluetoothDevice.BOND_BONDING && flag)
                BluetoothDeviceListActivity.addDevice(activity, bluetoothdevice);
        }
        if(android.bluetooth.BluetoothDevice.ACTION_NAME_CHANGED.equals(action))
        {
            BluetoothDevice bluetoothdevice1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(bluetoothdevice1.getBondState() != BluetoothDevice.BOND_BONDING)
                BluetoothDeviceListActivity.addDevice(activity, bluetoothdevice1);
        }
        if(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
        {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.bluetooth_select_device);
            // The placeholder has an empty address, which fails the adapter's address check, so
            // the row is shown but cannot be selected.
            if(activity.deviceAdapter.getCount() == 0)
            {
                String s2 = activity.getResources().getText(R.string.bluetooth_no_device).toString();
                activity.deviceAdapter.add(new DeviceItem(activity, s2, ""));
            }
        }
        if(BluetoothDeviceListActivity.ACTION_CONNECTED.equals(action))
        {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
