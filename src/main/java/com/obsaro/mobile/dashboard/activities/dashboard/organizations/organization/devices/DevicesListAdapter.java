/*
 * Adapts a list of device summaries to list rows. It shows a single empty-message row when the
 * list is empty and no rows when no list has been set. getCount, getItem and getView apply the
 * same three cases, so each position lines up with what getItem returns for it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.DeviceRow;
import com.obsaro.mobile.dashboard.controls.EmptyRow;

import java.util.List;

public class DevicesListAdapter extends BaseAdapter {
    private List<NodeVitalsSummary> deviceList;
    private LayoutInflater inflater;
    private String emptyMessage;

    public DevicesListAdapter(Context context, String emptyMessage) {
        this.inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    public void setDeviceList(List<NodeVitalsSummary> deviceList)
    {
        // Keeps the given list reference; nothing here notifies the list view of the change.
        this.deviceList = deviceList;
    }

    public boolean isEnabled(int position)
    {
        // The placeholder row of an empty list reports itself disabled, so ListView does not treat
        // it as clickable.
        return this.deviceList != null && !this.deviceList.isEmpty();
    }

    @Override
    public int getCount(){
        if (this.deviceList == null) {
            return 0;
        } else if (this.deviceList.size() == 0) {
            // One extra row holds the empty message, so an empty list gives a count of 1 while
            // three devices give 3.
            return 1;
        } else {
            return deviceList.size();
        }
    }

    @Override
    public Object getItem(int position){
        if (this.deviceList == null) {
            return null;
        } else if (this.deviceList.size() == 0) {
            return this.emptyMessage;
        } else {
            return deviceList.get(position);
        }
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
        if (this.deviceList == null) {
            return null;
        } else if (this.deviceList.size() == 0) {
            EmptyRow row;
            // Reuses the recycled view only when it is already the right row class; otherwise a
            // new one is inflated.
            if (view instanceof EmptyRow) {
                row = (EmptyRow) view;
            } else {
                row = (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);
            }
            row.setTitle((String) this.getItem(position));
            return row;
        } else {
            DeviceRow row;
            if (view instanceof DeviceRow) {
                row = (DeviceRow)view;
            }else {
                row = (DeviceRow)inflater.inflate(R.layout.row_device, parent, false);
            }
            NodeVitalsSummary device = (NodeVitalsSummary)this.getItem(position);
            row.setDevice(device);
            return row;
        }
    }
}
