/*
 * Feeds a ListView from a list of services supplied by setServices, rendering each one in a
 * TaskManagerServiceRow. With no list set, it reports zero rows.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.TaskManagerServiceRow;
import com.obsaro.mobile.dashboard.models.Service;

import java.util.ArrayList;

public class TaskManagerServicesAdapter extends BaseAdapter {
	private ArrayList<Service> services;
	protected LayoutInflater inflater;

	TaskManagerServicesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setServices(ArrayList<Service> services) {
		// Changes appear only after the caller calls notifyDataSetChanged.
		this.services = services;
	}

	@Override
	public int getCount() {
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int index) {
		// Out-of-range indexes return null instead of throwing.
		return services != null && index < services.size() ? services.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		return services == null ? 0 : index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		TaskManagerServiceRow row;
		// A recycled view is reused only if it is already a service row. Otherwise a new row is
		// inflated.
		if (view instanceof TaskManagerServiceRow)
			row = (TaskManagerServiceRow)view;
		else
			row = (TaskManagerServiceRow)inflater.inflate(R.layout.row_task_manager_service, viewGroup,false);

		row.setService((Service)getItem(index));
		return row;
	}
}
