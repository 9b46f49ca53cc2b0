/*
 * Backs the eleven-row list that edits the account's custom notification schedule. Row 0 is a days
 * header, rows 1–7 are weekday toggles, row 8 is a time header, and rows 9 and 10 show the start
 * and end hours. Titles and values are kept in parallel arrays indexed by row position, and both
 * are filled from the account's custom schedule and its helper. getView only reads those arrays,
 * so after changing the schedule the owner must call reloadDaysValues or reloadTimeValues before
 * it notifies the adapter.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpRowOption;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.Date;
import java.util.List;

public class SettingsScheduleAdapter extends BaseAdapter {
		private String[] items;
		private String[] values;
		/**
		 * Decides whether each row is clickable; only the two header rows, 0 and 8, are false.
		 */
		private Boolean[] enabled;
		private LayoutInflater inflater;
		private Context context;

		SettingsScheduleAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);

			// The size is fixed at eleven, and slots 1–7 are filled by reloadDaysTitle. The
			// helper's weekday array must therefore hold at most seven entries so that it never
			// writes into header slot 8.
			items = new String[11];
			items[0] = context.getString(R.string.days_of_week);
			items[8] = context.getString(R.string.time_of_day);
			items[9] = context.getString(R.string.starts);
			items[10] = context.getString(R.string.ends);

			values = new String[items.length];
			// values has to be allocated before these reloads, because they write into it by
			// position.
			reloadDaysTitle();
			reloadDaysValues();
			reloadTimeValues();

			enabled = new Boolean[items.length];
			enabled[0] = false;
			enabled[1] = true;
			enabled[2] = true;
			enabled[3] = true;
			enabled[4] = true;
			enabled[5] = true;
			enabled[6] = true;
			enabled[7] = true;
			enabled[8] = false;
			enabled[9] = true;
			enabled[10] = true;
		}

		/**
		 * Takes row titles from the helper's weekday order. For a weekday value v it looks up the
		 * string resource named v_full, and getIdentifier returns 0 when no such resource exists,
		 * so the raw value is used instead.
		 */
		private void reloadDaysTitle()
		{
			int dayNumber=1;
			Schedule.WeekDaysEnum[] days = Account.getInstance().getCustomScheduleHelper().getWeekdays();
			for (Schedule.WeekDaysEnum weekday: days)
			{
				int id = context.getResources().getIdentifier(String.format("%s_full", weekday.getValue()), "string", context.getPackageName());
				if (id > 0)
				{
					items[dayNumber] = context.getString(id);
				} else
				{
					items[dayNumber] = weekday.getValue();
				}
				dayNumber++;
			}
		}

		/**
		 * Writes "1" for each weekday found in the saved list and "0" otherwise. A null saved list
		 * therefore shows every day as unselected.
		 */
		void reloadDaysValues()
		{
			int dayNumber=1;
			List<Schedule.WeekDaysEnum> saveDays = Account.getInstance().getCustomSchedule().getWeekDays();
			Schedule.WeekDaysEnum[] days = Account.getInstance().getCustomScheduleHelper().getWeekdays();
			for (Schedule.WeekDaysEnum weekday: days)
			{
				if (saveDays != null && saveDays.contains(weekday))
				{
					values[dayNumber] = "1";
				} else
				{
					values[dayNumber] = "0";
				}
				dayNumber++;
			}
		}

		/**
		 * Turns each stored hour into a Date through the helper and formats it as hour-only text.
		 * The results go into slots 9 and 10, whose titles are the starts and ends labels.
		 */
		void reloadTimeValues()
		{
			Date startDate = Account.getInstance().getCustomScheduleHelper().getDateFromHour(Account.getInstance().getCustomSchedule().getStartHour());
			values[9] = RelativeDateFormatter.getInstance().onlyHourString(startDate);
			Date endDate = Account.getInstance().getCustomScheduleHelper().getDateFromHour(Account.getInstance().getCustomSchedule().getEndHour());
			values[10] = RelativeDateFormatter.getInstance().onlyHourString(endDate);
		}

		@Override
		public boolean isEnabled(int position) {
			return enabled[position];
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// There are three row kinds. A recycled convertView is reused only if it is already
			// the needed class, because the list may hand back a view of another kind; otherwise a
			// new one is inflated.
			if (position == 0 || position == 8)
			{
				SettingsRowHeader row;
				if (convertView instanceof SettingsRowHeader)
				{
					row = (SettingsRowHeader) convertView;
				} else
				{
					row = (SettingsRowHeader) inflater.inflate(R.layout.row_settings_header, parent, false);
				}

				row.setTitle(items[position]);

				return row;
			} else if (position >= 1 && position <= 7)
			{
				RdpRowOption row;
				if (convertView instanceof RdpRowOption)
				{
					row = (RdpRowOption) convertView;
				} else
				{
					row = (RdpRowOption) inflater.inflate(R.layout.row_rdp_option, parent, false);
				}

				// The weekday row is shown as checked when its value is "1".
				row.setTitle(items[position], values[position].equalsIgnoreCase("1"));
				return row;
			} else
			{
				SettingsRowAccount row;
				if (convertView instanceof SettingsRowAccount)
				{
					row = (SettingsRowAccount) convertView;
				} else
				{
					row = (SettingsRowAccount) inflater.inflate(R.layout.row_settings_account, parent, false);
				}

				// Start and end rows show their label next to the formatted hour.
				row.update(items[position], values[position]);

				return row;
			}
		}
	}
