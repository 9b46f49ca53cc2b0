/*
 * Feeds a ListView of RDP settings from three parallel lists, indexed by position: item titles,
 * their values and per-row enabled flags. setValues replaces all three lists and the switch
 * listener together but does not call notifyDataSetChanged. getView chooses the row type by
 * position: rows 0 and 1 show an option with a subtitle, row 2 a switch, and row 3 a credentials
 * switch or a plain title.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RDP options ListView adapter
 */
public class RdpMainAdapter extends BaseAdapter {
    /**
     * Data source and environment
     */
    private Context context;

    /**
     * Each entry is either a string-resource name or literal text shown as-is.
     */
    private List<String> items;
    private List<String> values;
    private List<Boolean> enabled;
    private LayoutInflater inflater;
    /**
     * Passed to every row so that switch toggles reach the caller.
     */
    private RdpRow.IRowRdpSwitchChangeListener rowSwitchChangeListener;



    /** Lifecycle **/

    RdpMainAdapter(Context context) {
        this.context = context;
        // Empty lists make getCount return 0 until setValues is called.
        items = new ArrayList<>();
        values = new ArrayList<>();
        enabled = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }



    /** Public methods **/

    void setValues(List<String> items, List<String> values, List<Boolean> enabled, RdpRow.IRowRdpSwitchChangeListener rowSwitchChangeListener) {
        this.rowSwitchChangeListener = rowSwitchChangeListener;
        // The caller's lists are stored by reference, not copied.
        this.items = items;
        this.values = values;
        this.enabled = enabled;
    }



    /** BaseAdapter **/

    @Override
    public int getCount() {
        // The count comes from items only, so values and enabled need at least as many entries, or
        // later index lookups throw.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public boolean isEnabled(int position) {
        // In a ListView, rows that return false here cannot be clicked.
        return enabled.get(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RdpRow row = convertView instanceof RdpRow ? (RdpRow) convertView : (RdpRow) inflater.inflate(R.layout.row_rdp, viewGroup, false);

        // The position, narrowed to short, becomes the row's key and is reported back through the
        // listener.
        short key = (short)i;

        // Title
        String title;
        // getIdentifier returns 0 when no string resource has that name; the raw item text is then
        // used as the title.
        int stringResInt = context.getResources().getIdentifier(items.get(i), "string", context.getPackageName());
        if (stringResInt > 0) {
            title = context.getResources().getString(stringResInt);
        }
        else {
            title = items.get(i);
        }

        switch (i) {
            case ((short) 0):
            case ((short) 1): {
                // Options
                stringResInt = context.getResources().getIdentifier(values.get(i).replace('-', '_'), "string", context.getPackageName());
                String subtitle = stringResInt > 0 ? context.getResources().getString(stringResInt) : values.get(i);
                row.updateRow(key, title, subtitle, enabled.get(i), false, false, rowSwitchChangeListener);
            } break;

            case ((short) 2): {
                // Switch
                row.updateRow(key, title, null, false, true, values.get(i).equalsIgnoreCase("1"), rowSwitchChangeListener);
            } break;

            case ((short) 3): {
                // Credentials info
                if (!enabled.get(i)) {
                    // No credentials
                    row.updateRow(key, title, null, false, false, false, rowSwitchChangeListener);
                }
                else {
                    // With credentials enabled, this row becomes a switch read the same way as row
                    // 2.
                    row.updateRow(key, title, null, false, true, values.get(i).equalsIgnoreCase("1"), rowSwitchChangeListener);
                }
            } break;

            default: break;
        }

        return row;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they carry no stable identity across changes to the data.
        return position;
    }
}
