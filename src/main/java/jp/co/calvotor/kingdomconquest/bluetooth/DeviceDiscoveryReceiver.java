package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives discovery and connection broadcasts and updates the device list activity that owns it.
 */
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
        String s = intent.getAction();
        String s1 = (new StringBuilder()).append("").append("action:").append(s).toString();
        if(android.bluetooth.BluetoothDevice.ACTION_FOUND.equals(s))
        {
            BluetoothDevice bluetoothdevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            String.format("onReceiv %s : %s : %d", new Object[] {
                s, bluetoothdevice.getName(), Integer.valueOf(bluetoothdevice.getBondState())
            });
            // Found devices are listed only if they have a name and are not bonding. Unnamed ones
            // may still appear later through ACTION_NAME_CHANGED.
            boolean flag;
            if(bluetoothdevice.getName() != null)
                flag = true;
            else
                flag = false;
            // 11 is BluetoothDevice.BOND_BONDING
            if(bluetoothdevice.getBondState() != 11 && flag)
                BluetoothDeviceListActivity.addDevice(activity, bluetoothdevice);
        }
        if(android.bluetooth.BluetoothDevice.ACTION_NAME_CHANGED.equals(s))
        {
            BluetoothDevice bluetoothdevice1 = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            String.format("onReceiv %s : %s : %d", new Object[] {
                s, bluetoothdevice1.getName(), Integer.valueOf(bluetoothdevice1.getBondState())
            });
            // A name change lists the device whatever its name, as long as it is not bonding.
            if(bluetoothdevice1.getBondState() != 11)
                BluetoothDeviceListActivity.addDevice(activity, bluetoothdevice1);
        }
        if(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(s))
        {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(2131034148);
            // If discovery ends with nothing listed, a placeholder with an empty address is added.
            // isValidAddress then decides whether that row can be selected.
            if(activity.deviceAdapter.getCount() == 0)
            {
                String s2 = activity.getResources().getText(2131034149).toString();
                activity.deviceAdapter.add(new DeviceItem(activity, s2, ""));
            }
        }
        if("jp.co.calvotor.kingdomconquest.bluetooth.BluetoothDeviceListActivity.ACTION_CONNECTED".equals(s))
        {
            // The connected broadcast closes the list with result code 0.
            activity.setResult(0);
            activity.finish();
            String s3 = (new StringBuilder()).append("").append("BloadCast receive!!!").toString();
        }
    }
}
