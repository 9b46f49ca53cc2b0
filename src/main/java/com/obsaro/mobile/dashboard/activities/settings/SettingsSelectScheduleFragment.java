/*
 * Builds on ScriptSelectOptionsFragment to pick a notification schedule preset. Options 0–2 write
 * a fixed Schedule straight into the notification preferences, mark settings as changed, and close
 * the list. Any other option opens SettingsScheduleFragment for custom editing. onResume takes the
 * highlighted option from the schedule currently in the preferences, and shows the custom schedule
 * summary under the fourth option.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script.ScriptSelectOptionsFragment;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class SettingsSelectScheduleFragment extends ScriptSelectOptionsFragment {
	/**
	 * Puts the title, option labels, detail lines, selected index and key into the fragment
	 * arguments. key identifies this setting when the back button reports to changeListener.
	 */
	public static SettingsSelectScheduleFragment newInstance(String title, ArrayList<String> options, ArrayList<String> details, int selectedIndex, short key)
	{
		SettingsSelectScheduleFragment fragment = new SettingsSelectScheduleFragment();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putStringArrayList("items", options);
		arguments.putStringArrayList("details", details);
		arguments.putInt("selectedIndex", selectedIndex);
		arguments.putShort("key", key);

		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Back closes the list first and then reports to changeListener, if one is set, under this
		// fragment's key.
		navigationBar.getBackButton().setOnClickListener(v -> {
			popView();
			if (changeListener != null)
			{
				changeListener.onOptionsChanged(key, 3);
			}
		});
	}

	@Override
	protected void onOptionSelected(int position) {
		switch (position)
		{
			// All seven days, with start and end hour both 0.
			case 0: {
				Schedule schedule = new Schedule();
				ArrayList<Schedule.WeekDaysEnum> days = new ArrayList<>();
				days.add(Schedule.WeekDaysEnum.MON);
				days.add(Schedule.WeekDaysEnum.TUE);
				days.add(Schedule.WeekDaysEnum.WED);
				days.add(Schedule.WeekDaysEnum.THU);
				days.add(Schedule.WeekDaysEnum.FRI);
				days.add(Schedule.WeekDaysEnum.SAT);
				days.add(Schedule.WeekDaysEnum.SUN);
				schedule.setWeekDays(days);
				schedule.setStartHour(0);
				schedule.setEndHour(0);
				Account.getInstance().getMobilePreferences().getNotification().setSchedule(schedule);
			}
			break;
			// Monday to Friday, from hour 9 to hour 17.
			case 1: {
				Schedule schedule = new Schedule();
				ArrayList<Schedule.WeekDaysEnum> days = new ArrayList<>();
				days.add(Schedule.WeekDaysEnum.MON);
				days.add(Schedule.WeekDaysEnum.TUE);
				days.add(Schedule.WeekDaysEnum.WED);
				days.add(Schedule.WeekDaysEnum.THU);
				days.add(Schedule.WeekDaysEnum.FRI);
				schedule.setWeekDays(days);
				schedule.setStartHour(9);
				schedule.setEndHour(17);
				Account.getInstance().getMobilePreferences().getNotification().setSchedule(schedule);
			}
			break;
			// An empty weekday list, with start and end hour both 0.
			case 2: {
				Schedule schedule = new Schedule();
				schedule.setWeekDays(new ArrayList<>());
				schedule.setStartHour(0);
				schedule.setEndHour(0);
				Account.getInstance().getMobilePreferences().getNotification().setSchedule(schedule);
			}
			break;
			default: {
				// Position 3 and above open the custom editor, whose onStart switches the
				// preferences to the custom schedule.
				pushView(new SettingsScheduleFragment(), "SettingsScheduleCustom");
			}
			break;
		}

		// Only presets close this list. After the custom editor, it stays on the stack under the
		// editor and resumes when the editor is popped.
		if (position < 3)
		{
			Account.getInstance().setSettingsChanged(true);
			popView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Called on every resume, so the highlight matches whatever schedule the preferences hold
		// after the custom editor returns.
		setSelectedIndex(Account.getInstance().getMobilePreferences().getNotification().getSchedule().getScheduleOptionFromAccount().getCode());

		// Only the fourth row gets a detail line, which is the custom schedule summary; the first
		// three stay blank.
		ArrayList<String> details = new ArrayList<>();
		details.add("");
		details.add("");
		details.add("");
		details.add(Account.getInstance().getCustomScheduleString());
		setDetails(details);

		notifyAdapter();
	}
}
