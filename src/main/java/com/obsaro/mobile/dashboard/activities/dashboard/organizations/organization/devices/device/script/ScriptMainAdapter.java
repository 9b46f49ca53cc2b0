/*
 * Feeds rows that show a title, a value and an enabled flag, held as three parallel lists set by
 * setValues. Position i uses entry i of each list, so all three need the same length as the titles
 * list, which alone sets the count. Both title and value are tried as string resource names before
 * display. Before setValues is called, all lists are empty and the adapter has no rows.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpRow;

import java.util.ArrayList;
import java.util.List;

public class ScriptMainAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private List<Boolean> enabled;
    private List<String> values;
    private LayoutInflater inflater;

    ScriptMainAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.values = new ArrayList<>();
        this.enabled = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    void setValues(List<String> titles, List<String> values, List<Boolean> enabled) {
        this.items = titles;
        this.values = values;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        // The count comes from the titles list alone. A shorter values or enabled list makes
        // getView and isEnabled index past its end.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuse the row or inflate a new one
        RdpRow row = (view instanceof RdpRow) ? (RdpRow) view : (RdpRow) inflater.inflate(R.layout.row_rdp, parent, false);

        // Set title
        String value = values.get(position);
        String title = items.get(position);
        // getIdentifier returns 0 when no string resource has this name, and the raw title is
        // shown in that case.
        int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
        if (id > 0) {
            title = context.getResources().getString(id);
        }

        // Hyphens become underscores before the lookup, because resource names cannot contain '-'.
        // A value "a-b" looks up "a_b", but the original "a-b" is shown if nothing matches.
        id = context.getResources().getIdentifier(value.replace('-', '_'), "string", context.getPackageName());
        if (id > 0) {
            value = context.getResources().getString(id);
        }

        // The position, cast to short, is passed to the row along with the enabled flag for that
        // position.
        row.updateRow((short) position, title, value, enabled.get(position), false, false, null);
        return row;
    }
}
