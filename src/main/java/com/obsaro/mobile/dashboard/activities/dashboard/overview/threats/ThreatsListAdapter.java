/*
 * Feeds a ListView from a threat list in three states. A null list gives no rows, an empty list
 * gives one disabled EmptyRow carrying the empty message, and otherwise each threat gets a
 * ThreatRow. The list is held by reference, so the page calls notifyDataSetChanged after
 * setThreatsList for the view to update.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.threats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.ThreatRow;

import java.util.List;

public class ThreatsListAdapter extends BaseAdapter {

    private String emptyMessage;
    private LayoutInflater inflater;
    private List<? extends Threat> threatsList;

    ThreatsListAdapter(Context context, String emptyMessage) {
        inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    void setThreatsList(List<? extends Threat> threatsList) {
        this.threatsList = threatsList;
    }

    @Override
    public boolean isEnabled(int position) {
        // False for every position when the list is null or empty, so the message row is not
        // selectable.
        return threatsList != null && !threatsList.isEmpty();
    }

    @Override
    public int getCount() {
        // An empty list still shows one row with the empty message
        return threatsList == null ? 0 : (threatsList.size() == 0 ? 1 : threatsList.size());
    }

    @Override
    public Object getItem(int position) {
        // In the non-empty case, position must be below the list size.
        return threatsList == null ? null : (threatsList.size() == 0 ? emptyMessage : threatsList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (threatsList == null) {
            return null;
        } else if (threatsList.size() == 0) {
            // A recycled view is reused only when it is the row type needed now, so switching
            // between the empty and filled states inflates a fresh row.
            EmptyRow row = convertView instanceof EmptyRow ? (EmptyRow) convertView :
                    (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);
            row.setTitle((String) getItem(position));
            return row;
        } else {
            ThreatRow row = convertView instanceof ThreatRow ? (ThreatRow) convertView :
                    (ThreatRow) inflater.inflate(R.layout.row_threat, parent, false);
            row.setThreat((Threat) getItem(position));
            return row;
        }

    }

}
