/*
 * Adapts a list of organization summaries into one row per organization. It shows a single
 * disabled empty-message row when the list is empty and no rows while the list is null.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.OrganizationVitalsSummary;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.OrganizationRow;

import java.util.List;

public class OrganizationsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Set by the fragment and read on every call; null and empty are shown differently, as above.
     */
    private List<OrganizationVitalsSummary> organizationList;

    private String emptyMessage;

    OrganizationsListAdapter(Context context, String emptyView) {
        inflater = LayoutInflater.from(context);
        emptyMessage = emptyView;
    }

    void setOrganizationList(List<OrganizationVitalsSummary> organizationList) {
        this.organizationList = organizationList;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the empty-message row so that a click on it never reaches the fragment's
        // listener, which would index an empty list. With a non-empty list, every row is enabled.
        return organizationList != null && !organizationList.isEmpty();
    }

    @Override
    public int getCount() {
        if(organizationList == null)
            return 0;

        // An empty list still yields one row, the empty message, so the user sees why the list is
        // blank.
        if(organizationList.size() == 0)
            return 1;

        // No trailing row is added here, since this list is not paged.
        return organizationList.size();
    }

    @Override
    public Object getItem(int position) {
        if(organizationList == null)
            return null;

        if(organizationList.size() == 0)
            return emptyMessage;

        // Positions match the list order, which lets the fragment's click listener index
        // summary.getGroups() with the same position.
        return organizationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(organizationList == null)
            return null;

        if(organizationList.size() == 0) {
            // No extra view types are declared, so a recycled row is reused only when its class
            // matches and is inflated otherwise.
            EmptyRow emptyRow = convertView instanceof EmptyRow
                    ? (EmptyRow) convertView
                    : (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);

            emptyRow.setTitle((String) getItem(position));
            return emptyRow;
        } else {
            OrganizationRow organizationRow = convertView instanceof OrganizationRow
                    ? (OrganizationRow) convertView
                    : (OrganizationRow) inflater.inflate(R.layout.row_organization, parent, false);

            OrganizationVitalsSummary organization = (OrganizationVitalsSummary) getItem(position);
            organizationRow.setOrganization(organization);

            return organizationRow;
        }
    }
}
