/*
 * Feeds RdpRowOption rows to a list from option keys, optional parallel details and one index to
 * check. Each row's title is looked up as a string resource named after the key with '-' turned
 * into '_', falling back to the raw key.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;

import java.util.List;

public class RdpSelectOptionsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private List<String> details;
    /**
     * Starts at 0, so the first row shows checked until set.
     */
    private int selectedIndex;

    RdpSelectOptionsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is clickable whenever there is at least one item.
        return items != null && !items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RdpRowOption view;
        String title;

        // The details list may be shorter than items; a missing or empty entry uses the plain
        // layout.
        boolean hasDetails = details != null && position < details.size() && !details.get(position).isEmpty();
        if (hasDetails) {
            // A new row is inflated on each call, with the layout chosen by whether details exist.
            view = (RdpRowOption) inflater.inflate(R.layout.row_rdp_option_with_details, parent, false);
        } else {
            view = (RdpRowOption) inflater.inflate(R.layout.row_rdp_option, parent, false);
        }

        // For example key "west-1" looks up a string named "west_1"; getIdentifier returns 0 when
        // there is none, so the raw key is shown.
        int resID = context.getResources().getIdentifier(items.get(position).replace('-', '_'), "string", context.getPackageName());
        if (resID > 0) {
            title = context.getResources().getString(resID);
        } else {
            title = items.get(position);
        }

        if (hasDetails) {
            // The row is checked when its position equals selectedIndex.
            view.setTitle(title, details.get(position), selectedIndex == position);
        } else {
            view.setTitle(title, selectedIndex == position);
        }

        return view;
    }
}
