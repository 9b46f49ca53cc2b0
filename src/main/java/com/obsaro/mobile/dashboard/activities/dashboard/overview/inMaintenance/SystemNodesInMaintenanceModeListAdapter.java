/*
 * Feeds the maintenance-mode list with three states. A null list gives no rows. An empty list
 * gives one disabled row showing emptyMessage. Otherwise there is one row per node, and its type
 * follows the item's runtime class. A recycled view is reused only when it is already the right
 * row class; otherwise a new row is inflated.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.inMaintenance;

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

import java.util.List;

public class SystemNodesInMaintenanceModeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<? extends NodeVitalsSummary> deviceList;
	private String emptyMessage;

	public SystemNodesInMaintenanceModeListAdapter(Context context, String emptyMessage) {
		this.inflater = LayoutInflater.from(context);
		this.emptyMessage = emptyMessage;
	}

	public void setDeviceList(List<? extends NodeVitalsSummary> deviceList) {
		this.deviceList = deviceList;
	}

	public boolean isEnabled(int position) {
		// Every row is disabled when the list is empty, so tapping the message row never reaches
		// the fragment's click handler.
		return deviceList != null && !deviceList.isEmpty();
	}

	public int getCount() {
		if(deviceList == null) {
			return 0;
		}

		// For example, an empty result gives a count of 1 for the message row, while null gives 0
		// before any data arrives.
		if(deviceList.size() == 0) {
			return 1;
		}

		return deviceList.size();
	}

	public Object getItem(int position) {
		if(deviceList == null) {
			return null;
		}

		if(deviceList.size() == 0) {
			return emptyMessage;
		}

		return deviceList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(deviceList == null) {
			return null;
		}

		if(deviceList.size() == 0) {
			EmptyRow emptyRow;
			if(convertView instanceof EmptyRow) {
				emptyRow = (EmptyRow) convertView;
			} else {
				emptyRow = (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);
			}
			emptyRow.setTitle((String) getItem(position));
			return emptyRow;
		}
		// ServerOfflineRow
		else if (getItem(position) instanceof NodeVitalsSummaryWithOrgRef) {
			ServerOfflineRow qod;

			if(convertView instanceof ServerOfflineRow) {
				qod = (ServerOfflineRow) convertView;
			} else {
				qod = (ServerOfflineRow) inflater.inflate(R.layout.row_server_offline, parent, false);
			}

			qod.setDevice((NodeVitalsSummaryWithOrgRef) getItem(position));
			// Recycled rows may have been left in editing mode, so it is reset on every bind.
			qod.setEditing(false);
			return qod;
		}
		// DeviceRow
		else {
			DeviceRow deviceRow;

			if(convertView instanceof DeviceRow) {
				deviceRow = (DeviceRow) convertView;
			} else {
				deviceRow = (DeviceRow) inflater.inflate(R.layout.row_device, parent, false);
			}

			deviceRow.setDevice((NodeVitalsSummary) getItem(position));
			deviceRow.setEditing(false);
			return deviceRow;
		}
	}

	/**
	 * Ids are positions, so they are not stable across list updates.
	 */
	public long getItemId(int position) {
		return position;
	}
}
