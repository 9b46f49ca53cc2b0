/*
 * Backs the maintenance list with rows built from a list of labels: Start and End time rows, a
 * features-to-suppress header, then one switch row per suppressible feature, whose keys depend on
 * node type and class. Rows read the NodeMaintenanceInfo held in editedMaintenanceInfo. Switch
 * changes write back into that same object's disabled options, so the owner sees every edit
 * without a callback.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpRow;
import com.obsaro.mobile.dashboard.activities.settings.SettingsRowHeader;
import com.obsaro.mobile.dashboard.activities.settings.SettingsRowNotification;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaintenanceMainAdapter extends BaseAdapter implements SettingsRowNotification.IRowSettingsSwitchChangeListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions 0 to 2 hold localized labels; from position 3 on they hold option keys such as
     * NOTIFICATIONS, which are matched against the disabled options and resolved to display
     * strings in getView.
     */
    private List<String> items;
    private NodeMaintenanceInfo editedMaintenanceInfo;

    MaintenanceMainAdapter(Context context, NodeMaintenanceInfo maintenanceInfo, String nodeType, String nodeClass) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        editedMaintenanceInfo = maintenanceInfo;

        items = new ArrayList<>();
        items.add(context.getString(R.string.start));
        items.add(context.getString(R.string.end));
        items.add(context.getString(R.string.features_to_suppress));
        items.add("NOTIFICATIONS");
        // Only AGENT nodes get feature switches: a MAC class gives 6 rows, a class starting with
        // WINDOWS_ gives 8, and anything else keeps the 4 fixed rows. nodeType must be non-null,
        // and nodeClass too when the type is AGENT.
        if (nodeType.equals("AGENT") ) {
            if (nodeClass.equals("MAC")) {
                items.addAll(Arrays.asList(new String[] { "ALERTS", "TASKS" }));
            }
            else if (nodeClass.startsWith("WINDOWS_")) {
                items.addAll(Arrays.asList(new String[] { "ALERTS", "PATCHING", "AVSCANS","TASKS" }));
            }
        }
    }

    public void setEditedMaintenanceInfo(NodeMaintenanceInfo maintenanceInfo) {
        editedMaintenanceInfo = maintenanceInfo;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header at 2 and the NOTIFICATIONS row at 3 cannot be clicked; the time rows and the
        // other switch rows stay enabled.
        return (position != 2 && position != 3);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Picks one of three row kinds by position, and reuses convertView only when it is already
        // that kind's class, otherwise inflating a new row.
        if (position <= 1) {
            RdpRow row;
            if (convertView instanceof RdpRow) {
                row = (RdpRow) convertView;
            } else {
                row = (RdpRow) inflater.inflate(R.layout.row_rdp, parent, false);
            }

            String value;
            if (position == 0) {
                // Times are Unix seconds, multiplied by 1000 into Date milliseconds; a null start
                // is shown as now and a null end as never.
                if (editedMaintenanceInfo.getStartTime() == null) {
                    value = context.getString(R.string.now);
                }
                else {
                    value = RelativeDateFormatter.getInstance().dateTimeString(new Date(editedMaintenanceInfo.getStartTime() * 1000));
                }
            }
            else {
                if (editedMaintenanceInfo.getEndTime() == null) {
                    value = context.getString(R.string.never_caps);
                }
                else {
                    value = RelativeDateFormatter.getInstance().dateTimeString(new Date(editedMaintenanceInfo.getEndTime() * 1000));
                }
            }

            row.updateRow((short)position, items.get(position), value, true, false, false, null);
            return row;
        }
        else if (position == 2) {
            SettingsRowHeader header;
            if (convertView instanceof SettingsRowHeader) {
                header = (SettingsRowHeader)convertView;
            }
            else {
                header = (SettingsRowHeader)inflater.inflate(R.layout.row_settings_header, parent, false);
            }
            header.setTitle(items.get(position));
            header.setHeight(54);
            return header;
        }
        else {
            SettingsRowNotification row;
            if (convertView instanceof SettingsRowNotification) {
                row = (SettingsRowNotification)convertView;
            }
            else {
                row = (SettingsRowNotification)inflater.inflate(R.layout.row_settings_notification, parent, false);
            }

            // Looks up a string resource named mm_ plus the lowercased key, so PATCHING becomes
            // mm_patching; getIdentifier gives 0 when none exists, and then the raw key is shown.
            int resourceId = context.getResources().getIdentifier(String.format("mm_%s", items.get(position).toLowerCase(Locale.ROOT)), "string", context.getPackageName());
            // The row index is position minus 3, so NOTIFICATIONS is 0. The switch is on when the
            // key is in the disabled options, which must not be null.
            row.updateRow(
                    (short)(position - 3),
                    resourceId > 0 ? context.getResources().getString(resourceId) : items.get(position),
                    null,
                    editedMaintenanceInfo.getDisabledOptions().contains(items.get(position)),
                    this);
            // The NOTIFICATIONS switch is locked, and the fragment always puts NOTIFICATIONS into
            // the disabled options, so it always shows as on.
            row.setEnabled(position == 3 ? false : true);
            return row;
        }
    }

    @Override
    public void onSwitchChanged(short position, boolean isChecked) {
        // Adds 3 back to map the row index to its key, so index 1 on a MAC agent gives ALERTS at
        // position 4. A new list is built and set, adding only if absent; removing a missing key
        // changes nothing.
        String item = items.get(position + 3);
        List<String> disabledOptions = new ArrayList<>(editedMaintenanceInfo.getDisabledOptions());

        if (isChecked) {
            if (!disabledOptions.contains(item)) {
                disabledOptions.add(item);
            }
        }
        else {
            disabledOptions.remove(item);
        }

        editedMaintenanceInfo.setDisabledOptions(disabledOptions);
    }

}
