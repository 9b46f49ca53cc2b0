/*
 * Feeds the script list: category header rows, script rows, and a single placeholder row when the
 * list is empty. ScriptListFragment hands it the rows and the selected id through setValues, then
 * calls notifyDataSetChanged. With null items the list has no rows; with an empty list it has one
 * placeholder row showing the "no scripts" string; otherwise it has one row per item.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpRowOption;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.RowScriptListHeader;

import java.util.ArrayList;

public class ScriptListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ScriptListItem> items;
    private LayoutInflater inflater;
    /**
     * A script row whose id equals this value, ignoring case, is drawn as selected.
     */
    private String selectedId;

    ScriptListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    void setValues(ArrayList<ScriptListItem> scripts, String id) {
        this.items = scripts;
        this.selectedId = id;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        if (items.isEmpty()) return 1;
        else return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        // Only the placeholder position can reach here when the list is empty, because getCount
        // reports 1.
        if (items.isEmpty()) return context.getString(R.string.no_scripts);
        else return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (items == null) return 0;
       // The row id is the position itself. ScriptListFragment relies on this and uses rowId as an
       // index into its list.
       return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The placeholder row and category headers cannot be clicked. Only script rows fire item
        // clicks.
        if (items == null || items.isEmpty()) return false;
        ScriptListItem item = (ScriptListItem) getItem(position);
        return !item.isCategory();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // If no items, return empty row
        if (items.isEmpty()) {
            EmptyRow row = (view instanceof EmptyRow) ? (EmptyRow) view : (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);
            row.setTitle((String) getItem(position));
            return row;
        }

        // Get item
        ScriptListItem item = (ScriptListItem) getItem(position);
        String name = item.getName();
        // The stored name is tried as a string resource name. getIdentifier returns 0 when no
        // resource matches, so an unmatched name is shown as it is.
        int nameId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (nameId > 0) {
            try {
                name = context.getResources().getString(nameId);
            } catch (Resources.NotFoundException n) {
                name = item.getName();
            }
        }

        if (item.isCategory()) {
            // Category
            RowScriptListHeader row = (view instanceof RowScriptListHeader)
                    ? (RowScriptListHeader) view : (RowScriptListHeader) inflater.inflate(R.layout.row_script_list_header, parent, false);
            row.setTitle(name);
            return row;
        } else {
            // Script
            RdpRowOption row = (view instanceof RdpRowOption)
                    ? (RdpRowOption) view : (RdpRowOption) inflater.inflate(R.layout.row_rdp_option, parent, false);
            // The second argument marks the row as selected when its id matches selectedId.
            row.setTitle(name, item.getId().equalsIgnoreCase(selectedId));
            return row;
        }
    }
}
