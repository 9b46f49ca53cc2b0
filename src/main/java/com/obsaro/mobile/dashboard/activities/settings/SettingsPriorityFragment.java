/*
 * Reuses ScriptSelectOptionsFragment's option list as a picker for the minimum notification
 * priority. newInstance packs the title, labels, preselected index and settings row into
 * arguments. onOptionSelected writes the choice into Account, raises settingsChanged so
 * SettingsFragment.onResume sends it to the server, and then pops back.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script.ScriptSelectOptionsFragment;
import com.obsaro.mobile.dashboard.client.model.preferences.NotificationPreferences;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class SettingsPriorityFragment extends ScriptSelectOptionsFragment {

    public static SettingsPriorityFragment newInstance(String title, ArrayList<String> items, int originalKey, short rowToUpdate) {
        SettingsPriorityFragment fragment = new SettingsPriorityFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("items", items);
        // "selectedIndex" marks the preselected label, and "key" carries the SettingsFragment row
        // that opened this screen.
        args.putInt("selectedIndex", originalKey);
        args.putShort("key", rowToUpdate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onOptionSelected(int value) {
        // Indexes 0 to 2 map to LOW, MEDIUM and HIGH; any other index stores null, which
        // openPriority shows again as the last label.
        switch (value) {
            case 0:
                Account.getInstance().getMobilePreferences().getNotification().setMinPriority(NotificationPreferences.MinPriorityEnum.LOW);
                break;
            case 1:
                Account.getInstance().getMobilePreferences().getNotification().setMinPriority(NotificationPreferences.MinPriorityEnum.MEDIUM);
                break;
            case 2:
                Account.getInstance().getMobilePreferences().getNotification().setMinPriority(NotificationPreferences.MinPriorityEnum.HIGH);
                break;
            // 3
            default:
                Account.getInstance().getMobilePreferences().getNotification().setMinPriority(null);
                break;
        }

        // Must be raised before popView, because SettingsFragment.onResume checks it to send the
        // change.
        Account.getInstance().setSettingsChanged(true);

        popView();
    }
}
