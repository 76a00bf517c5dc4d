/*
 * Holds one row of the device list: a display label, a Bluetooth address string and the activity
 * it belongs to.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.bluetooth.BluetoothAdapter;

public final class DeviceItem
{
    private String address;
    final BluetoothDeviceListActivity activity;
    private String label;

    public DeviceItem(BluetoothDeviceListActivity activity1, String label, String address)
    {
        activity = activity1;
        this.label = label;
        this.address = address;
    }

    public final String getAddress()
    {
        return address;
    }

    public final String getLabel()
    {
        return label;
    }

    /**
     * True only when the address is in valid Bluetooth address form, so placeholder rows with an
     * empty address report false.
     */
    public final boolean isValidAddress()
    {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }
}
