/*
 * List adapter over DeviceItem rows that shows each item's label in a text view and lets only rows
 * with a valid Bluetooth address be selected.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.calvotor.kingdomconquest.R;

final class DeviceListAdapter extends ArrayAdapter
{
    final BluetoothDeviceListActivity activity;
    private LayoutInflater inflater = null;
	
    public DeviceListAdapter(BluetoothDeviceListActivity activity1, Context context)
    {
        super(context, 0);
        activity = activity1;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        DeviceItem deviceitem = (DeviceItem)getItem(i);
        // Recycled views are reused as they are; the inflated layout's root must be a TextView,
        // because it is cast directly.
        if(view == null)
            view = inflater.inflate(R.layout.device_item, null);
        ((TextView)view).setText(deviceitem.getLabel());
        return view;
    }

    public final boolean isEnabled(int i)
    {
        DeviceItem deviceitem = (DeviceItem)getItem(i);
        // Rows whose address fails the check, such as the no-device placeholder, are drawn but
        // disabled.
        return deviceitem.isValidAddress();
    }
}
