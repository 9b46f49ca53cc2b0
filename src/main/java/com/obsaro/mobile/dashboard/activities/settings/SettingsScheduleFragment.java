/*
 * Screen that edits the custom schedule. Tapping weekday rows toggles days, and tapping rows 9 and
 * 10 opens hour pickers for the start and end. Each edit changes the custom schedule held by
 * Account and copies it into the notification preferences. It then reloads the adapter's values
 * and the helper's summary string, posts a redraw, and uploads the preferences through
 * ApiPreferencesSetTask. On success the upload clears the settings-changed flag; on a 401 it sends
 * the user to login, and on any other error it offers a retry.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.login.ApiPreferencesSetTask;
import com.obsaro.mobile.dashboard.client.api.login.IApiPreferencesSetResponse;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

public class SettingsScheduleFragment extends INavigatedFragment implements IApiPreferencesSetResponse {
		private SettingsScheduleAdapter adapter;
		private ListView listView;
		private ApiPreferencesSetTask setPreferencesTask;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_settings_schedule, container, false);

			// navigationBar comes from INavigatedFragment and must be assigned here, because
			// onActivityCreated uses it.
			navigationBar = view.findViewById(R.id.settings_schedule_nav_bar);
			listView = view.findViewById(R.id.settings_schedule_list_view);

			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			navigationBar.setTitle(getString(R.string.schedule));
			navigationBar.getBackButton().setOnClickListener(v -> onBack());

			// Rows 1–7 map to weekday indexes 0–6, so tapping row 3 calls onWeekdaySelect(2). Taps
			// on header rows 0 and 8 fall through and do nothing.
			listView.setOnItemClickListener((parent, view, position, id) -> {
				if (position >= 1 && position <= 7)
				{
					onWeekdaySelect(position-1);
				} else
				if (position == 9)
				{
					onStartTime();
				} else
				if (position == 10)
				{
					onEndTime();
				}
			});

			adapter = new SettingsScheduleAdapter(getContext());
			listView.setAdapter(adapter);
		}

		@Override
		public void onStart() {
			super.onStart();

			// Opening this screen puts the custom schedule into the preferences and uploads it
			// straight away, even if nothing is edited.
			Account.getInstance().getMobilePreferences().getNotification().setSchedule(Account.getInstance().getCustomSchedule());
			sendPreferencesToServer();
		}

		private void onBack()
		{
			popView();
		}

		private void onWeekdaySelect(int index)
		{
			// Indexes the helper's weekday array, which is the same order the adapter used to
			// title rows 1–7.
			Schedule.WeekDaysEnum wde = Account.getInstance().getCustomScheduleHelper().getWeekdays()[index];
			int idx = Account.getInstance().getCustomSchedule().getWeekDays().indexOf(wde);
			// Toggles the day in or out of the list. A selected day is removed only while more
			// than one is selected, so the last remaining day cannot be cleared; tapping it still
			// re-sends the unchanged schedule.
			if (idx >= 0)
			{
				if (Account.getInstance().getCustomSchedule().getWeekDays().size() > 1) {
					// idx is an int, so this calls List.remove by index rather than by object.
					Account.getInstance().getCustomSchedule().getWeekDays().remove(idx);
				}
			} else
			{
				Account.getInstance().getCustomSchedule().getWeekDays().add(wde);
			}
			Account.getInstance().getMobilePreferences().getNotification().setSchedule(Account.getInstance().getCustomSchedule());

			// Values are reloaded before the notify so that the redraw reads the new selection.
			adapter.reloadDaysValues();
			Account.getInstance().getCustomScheduleHelper().updateCustomScheduleString();
			notifyAdapter();
			sendPreferencesToServer();
		}

		private void onStartTime()
		{
			// Only hourOfDay is stored, and the chosen minute is dropped. The picker opens at the
			// stored hour with minute 0, using the formatter's 12- or 24-hour setting.
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
				Account.getInstance().getCustomSchedule().setStartHour(hourOfDay);
				Account.getInstance().getMobilePreferences().getNotification().setSchedule(Account.getInstance().getCustomSchedule());

				adapter.reloadTimeValues();
				Account.getInstance().getCustomScheduleHelper().updateCustomScheduleString();
				notifyAdapter();
				sendPreferencesToServer();
			}, Account.getInstance().getCustomSchedule().getStartHour(), 0, RelativeDateFormatter.getInstance().isIs24());
			dialog.setTitle(R.string.select_time);
			dialog.show();
		}

		private void onEndTime()
		{
			// Works the same way as the start picker, but reads and writes the end hour.
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
				Account.getInstance().getCustomSchedule().setEndHour(hourOfDay);
				Account.getInstance().getMobilePreferences().getNotification().setSchedule(Account.getInstance().getCustomSchedule());

				adapter.reloadTimeValues();
				Account.getInstance().getCustomScheduleHelper().updateCustomScheduleString();
				notifyAdapter();
				sendPreferencesToServer();
			}, Account.getInstance().getCustomSchedule().getEndHour(), 0, RelativeDateFormatter.getInstance().isIs24());
			dialog.setTitle(R.string.select_time);
			dialog.show();
		}

		private void notifyAdapter()
		{
			// Posting through the main looper makes notifyDataSetChanged run on the UI thread.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(() -> adapter.notifyDataSetChanged());
		}

	//region Send settings to server
		void sendPreferencesToServer()
		{
			// Cancels any upload still in flight before starting a new one with the current
			// preferences object.
			if (setPreferencesTask != null)
			{
				setPreferencesTask.cancel(true);
			}

			this.setPreferencesTask = new ApiPreferencesSetTask(Account.getInstance().getMobilePreferences(), this);
			this.setPreferencesTask.execute((Void)null);
		}

		@Override
		public void onApiPreferencesSetResponse(MobileDevicePreferences response, ApiException exception) {
			// Clearing the field on every response means the next send does not try to cancel a
			// finished task.
			setPreferencesTask = null;
			try
			{
				if (exception != null)
				{
					// On a 401, the session is cleared and LoginActivity starts with error extra
					// 401.
					if (exception.getCode() == 401)
					{
						Account.getInstance().setAppSession(null);
						Intent intent = new Intent(getContext(), LoginActivity.class)
								.putExtra("error", 401);
						getContext().startActivity(intent);
					} else
					{
						// For any other error, Retry calls sendPreferencesToServer again, which
						// sends whatever the preferences hold at that moment.
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.sync_with_server)
								.setMessage(ApiManager.getInstance().getErrorMessage(exception))
								.setPositiveButton(R.string.retry, (dialog, which) -> {
									sendPreferencesToServer();
								})
								.setNegativeButton(R.string.cancel, (dialog, which) -> {})
								.show();
					}
				} else
				{
					Account.getInstance().setSettingsChanged(false);
				}
			} catch (Exception ex)
			{
				// Any exception thrown here, such as from getContext returning null on a detached
				// fragment, is printed instead of propagated.
				ex.printStackTrace();
			}
		}

		@Override
		public void onApiPreferencesSetCancelled() {
			// The field is cleared only if the stored task is the cancelled one. When a new send
			// has replaced the task, the old task's cancellation leaves the new reference in
			// place.
			if (setPreferencesTask != null && setPreferencesTask.isCancelled()) {
				setPreferencesTask = null;
			}
		}
		//endregion
	}
