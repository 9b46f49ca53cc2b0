/*
 * Turns a mixed list of OrganizationDashboard and NodeVitalsSummary objects into organization and
 * device rows. An empty list is shown as one disabled row carrying the empty message. A list that
 * was never set still reports one row, but getItem and getView return null for it. getView reuses
 * convertView only when it is already the right row class; otherwise it inflates the matching
 * layout.
 */
package com.obsaro.mobile.dashboard.activities.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.DeviceRow;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.OrganizationRow;

import java.util.List;

public class RecentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String emptyMessage;
    private List<Object> recentList;

    RecentListAdapter(Context context, String emptyMessage) {
        inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    /**
     * Stores the given reference as is. The caller must call notifyDataSetChanged afterwards, as
     * RecentFragment.reloadData does.
     */
    void setRecentList(List<Object> recentList) {
        this.recentList = recentList;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled while the list is null or empty, which makes the lone placeholder
        // row unclickable.
        return recentList != null && !recentList.isEmpty();
    }

    @Override
    public int getCount() {
        // For example, 0 entries give a count of 1 (the message row), while 3 entries give 3.
        if (recentList == null || recentList.isEmpty())
            return 1;
        else
            return recentList.size();
    }

    @Override
    public Object getItem(int i) {
        if (recentList == null)
            return null;
        else if (recentList.size() == 0)
            return emptyMessage;
        else
            return recentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs shift whenever an earlier entry is removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (recentList == null)
            return null;
        else if (recentList.size() == 0) {
            EmptyRow row;
            // The ListView may hand back a row of another class, for example a DeviceRow after the
            // last entry is removed. The instanceof check then decides whether to reuse it or
            // inflate a new one.
            row = (convertView instanceof EmptyRow)
                    ? (EmptyRow)convertView
                    : (EmptyRow)inflater.inflate(R.layout.row_empty, viewGroup, false);
            row.setTitle((String)getItem(position));
            return row;
        } else {
            Object item = getItem(position);
            if (item instanceof OrganizationDashboard) {
                OrganizationDashboard organization = (OrganizationDashboard)item;
                OrganizationRow row;
                row = (convertView instanceof OrganizationRow)
                        ? (OrganizationRow)convertView
                        : (OrganizationRow)inflater.inflate(R.layout.row_organization, viewGroup, false);
                row.setOrganization(organization);
                return row;
            } else if (item instanceof NodeVitalsSummary) {
                NodeVitalsSummary device = (NodeVitalsSummary)item;
                DeviceRow row;
                row = (convertView instanceof DeviceRow)
                        ? (DeviceRow)convertView
                        : (DeviceRow)inflater.inflate(R.layout.row_device, viewGroup, false);
                row.setDevice(device);
                return row;
            } else
                return null;
        }
    }
}
