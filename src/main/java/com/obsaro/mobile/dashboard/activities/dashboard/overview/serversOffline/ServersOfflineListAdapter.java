/*
 * Feeds a ListView with node vitals summaries and picks a row view for each item. Summaries that
 * carry an organization reference get a ServerOfflineRow, plain ones get a DeviceRow, and an empty
 * list gets a single EmptyRow showing the empty message. The owner sets the list, the edit flag
 * and the selected positions, then calls notifyDataSetChanged. Until a list is set, the adapter
 * reports no rows. Selected positions are row indices, so they match the rows only while the list
 * they were taken from stays in place.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummaryWithOrgRef;
import com.obsaro.mobile.dashboard.controls.DeviceRow;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.ServerOfflineRow;

import java.util.ArrayList;
import java.util.List;

public class ServersOfflineListAdapter extends BaseAdapter {

    /**
     * Null means not loaded yet and gives no rows; an empty list means loaded with nothing to show
     * and gives one message row.
     */
    private List<? extends NodeVitalsSummary> deviceList;
    private String emptyMessage;
    private LayoutInflater inflater;

    private boolean isEditing = false;
    /**
     * Holds row positions checked while editing; setSelectedRows replaces this reference with the
     * caller's list.
     */
    private List<Integer> selectedRows = new ArrayList<>();

    public ServersOfflineListAdapter(Context context, String emptyMessage) {
        this.inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    public void setDeviceList(List<? extends NodeVitalsSummary> deviceList) {
        this.deviceList = deviceList;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setSelectedRows(List<Integer> selectedRows) {
        this.selectedRows = selectedRows;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are clickable only when real items exist, so the lone empty-message row ignores
        // taps.
        return deviceList != null && !deviceList.isEmpty();
    }

    @Override
    public int getCount() {
        if (deviceList == null) {
            return 0;
        }
        // An empty list still yields one row so the empty message shows: 0 items gives a count of
        // 1, while 3 items give 3.
        if (deviceList.size() == 0) {
            return 1;
        }
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        if (deviceList == null) {
            return null;
        }
        if (deviceList.size() == 0) {
            return emptyMessage;
        }
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertedView, ViewGroup parent) {
        if (deviceList == null) {
            return null;
        }
        if (deviceList.size() == 0) {
            // The recycled view is reused only if it is already the right row class, because this
            // list mixes three row kinds; any other view is replaced by a fresh inflation.
            EmptyRow emptyRow = convertedView instanceof EmptyRow ?
                    (EmptyRow)convertedView :
                    (EmptyRow) this.inflater.inflate(R.layout.row_empty, parent, false);
            emptyRow.setTitle((String) getItem(position));
            return emptyRow;
        }
        boolean isWithOrgRef = (getItem(position) instanceof NodeVitalsSummaryWithOrgRef);

        if (isWithOrgRef) {
            ServerOfflineRow serverOfflineRow = convertedView instanceof ServerOfflineRow ?
                    (ServerOfflineRow)convertedView :
                    (ServerOfflineRow) this.inflater.inflate(R.layout.row_server_offline, parent, false);
            serverOfflineRow.setDevice((NodeVitalsSummaryWithOrgRef) getItem(position));
            // Edit state and selection are set on every bind because recycled rows keep whatever
            // the previous item left on them.
            serverOfflineRow.setEditing(isEditing);
            if (isEditing) {
                serverOfflineRow.setCustomSelected(selectedRows.contains(position));
            }
            return serverOfflineRow;
        } else {
            DeviceRow deviceRow = convertedView instanceof DeviceRow ?
                    (DeviceRow)convertedView :
                    (DeviceRow) this.inflater.inflate(R.layout.row_device, parent, false);
            deviceRow.setDevice((NodeVitalsSummary) getItem(position));
            deviceRow.setEditing(isEditing);
            if (isEditing) {
                deviceRow.setCustomSelected(selectedRows.contains(position));
            }
            return deviceRow;
        }
    }
}
