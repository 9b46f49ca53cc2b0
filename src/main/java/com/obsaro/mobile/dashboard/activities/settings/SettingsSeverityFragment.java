/*
 * Maps a tapped option to the minimum notification severity: positions 0–3 set MINOR, MODERATE,
 * MAJOR and CRITICAL. Any other position sets it to null. Every choice marks the settings as
 * changed and closes the list; nothing is uploaded here.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script.ScriptSelectOptionsFragment;
import com.obsaro.mobile.dashboard.client.model.preferences.NotificationPreferences;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class SettingsSeverityFragment extends ScriptSelectOptionsFragment {
	/**
	 * Puts the title, labels, current selection and key into the fragment arguments.
	 */
	public static SettingsSeverityFragment newInstance(String title, ArrayList<String> items, int selectedIndex, short key)
	{
		SettingsSeverityFragment fragment = new SettingsSeverityFragment();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putStringArrayList("items", items);
		arguments.putInt("selectedIndex", selectedIndex);
		arguments.putShort("key", key);

		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	protected void onOptionSelected(int position) {
		switch (position)
		{
			case 0: {
				Account.getInstance().getMobilePreferences().getNotification().setMinSeverity(NotificationPreferences.MinSeverityEnum.MINOR);
			}
			break;
			case 1: {
				Account.getInstance().getMobilePreferences().getNotification().setMinSeverity(NotificationPreferences.MinSeverityEnum.MODERATE);
			}
			break;
			case 2: {
				Account.getInstance().getMobilePreferences().getNotification().setMinSeverity(NotificationPreferences.MinSeverityEnum.MAJOR);
			}
			break;
			case 3: {
				Account.getInstance().getMobilePreferences().getNotification().setMinSeverity(NotificationPreferences.MinSeverityEnum.CRITICAL);
			}
			break;
			default: {
				// Position 4, or any other value outside 0–3, clears the minimum severity to null.
				Account.getInstance().getMobilePreferences().getNotification().setMinSeverity(null);
			}
			break;
		}

		// Runs after every branch, including the null case, so any choice at all marks the
		// settings as changed.
		Account.getInstance().setSettingsChanged(true);
		popView();
	}
}
