/*
 * Lists the per-severity notification sounds and uploads sound preference changes. Before Android
 * O, an extra row at position 0 holds the sounds-enabled switch, and the other rows show sound
 * names stored in the preferences. From O onward there is no switch row; instead, each row reads
 * the system notification channel for its ChanelEnum. Only the switch triggers an upload, which
 * follows this pattern: cancel the previous task, send the user to login on a 401, or offer a
 * retry on other errors.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.login.ApiPreferencesSetTask;
import com.obsaro.mobile.dashboard.client.api.login.IApiPreferencesSetResponse;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.NotificationSound;

import java.util.ArrayList;

public class SettingsSoundAdapter extends BaseAdapter implements SettingsRowNotification.IRowSettingsSwitchChangeListener, IApiPreferencesSetResponse {
		private ArrayList<String> items;
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Read only on the O-and-later path of getView.
		 */
		private NotificationManager notificationManager;

		//region Send settings to server
		private ApiPreferencesSetTask setPreferencesTask;

		/**
		 * Cancels any upload still in flight, then starts a new one with the current preferences.
		 */
		void sendPreferencesToServer()
		{
			if (setPreferencesTask != null)
			{
				setPreferencesTask.cancel(true);
			}

			this.setPreferencesTask = new ApiPreferencesSetTask(Account.getInstance().getMobilePreferences(), this);
			this.setPreferencesTask.execute((Void)null);
		}

		@Override
		public void onApiPreferencesSetResponse(MobileDevicePreferences response, ApiException exception) {
			// Clearing the field on every response means the next send does not cancel a finished
			// task.
			setPreferencesTask = null;
			try
			{
				if (exception != null)
				{
					// On a 401, the session is cleared and LoginActivity starts from the adapter's
					// context with error extra 401.
					if (exception.getCode() == 401)
					{
						Account.getInstance().setAppSession(null);
						Intent intent = new Intent(context, LoginActivity.class)
								.putExtra("error", 401);
						context.startActivity(intent);
					} else
					{
						// Retry calls sendPreferencesToServer again with whatever the preferences
						// hold at that moment.
						new AlertDialog.Builder(context)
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
				ex.printStackTrace();
			}
		}

		@Override
		public void onApiPreferencesSetCancelled() {
			// The field is cleared only when the stored task is the cancelled one, so a task that
			// replaced it stays referenced.
			if (setPreferencesTask != null && setPreferencesTask.isCancelled())
			{
				setPreferencesTask = null;
			}
		}
		//endregion

		SettingsSoundAdapter(Context context, ArrayList<String> items)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			this.items = items;
		}

		@Override
		public int getCount() {
			// Before O, the switch row adds one to the count; with four items, the list shows five
			// rows.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				return items.size() + 1;
			} else
			{
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// The return type depends on the row. Before O, row 0 returns the Boolean enable flag,
			// and later rows are shifted down by one before ChanelEnum.fromIndex maps them.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				if (position == 0)
				{
					return Account.getInstance().getMobilePreferences().getSounds().getEnable();
				}
				position--;
			}
			return NotificationSound.ChanelEnum.fromIndex(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingsRowNotification row;
			if (convertView instanceof SettingsRowNotification)
			{
				row = (SettingsRowNotification) convertView;
			} else
			{
				row = (SettingsRowNotification) inflater.inflate(R.layout.row_settings_notification, parent, false);
			}

			String soundName = "";
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				if (position == 0)
				{
					// The switch row reports to onSwitchChanged and returns early without a sound
					// name.
					row.updateRow((short)position, context.getString(R.string.title_enabled), null, Account.getInstance().getMobilePreferences().getSounds().getEnable(), this::onSwitchChanged);
					return row;
				}
				// After this shift, positions 0–3 read critical, major, moderate and minor in that
				// order, so items must use the same order. Any position past 3 leaves soundName
				// empty.
				position--;

				switch (position) {
					case 0: {
						soundName = Account.getInstance().getMobilePreferences().getSounds().getCritical();
					}
					break;
					case 1: {
						soundName = Account.getInstance().getMobilePreferences().getSounds().getMajor();
					}
					break;
					case 2: {
						soundName = Account.getInstance().getMobilePreferences().getSounds().getModerate();
					}
					break;
					case 3: {
						soundName = Account.getInstance().getMobilePreferences().getSounds().getMinor();
					}
					break;
				}

				// The stored names "default" and "no_sound" get localized labels. Any other name
				// is looked up as a string resource of the same name and shown raw if none exists.
				if (soundName.equalsIgnoreCase("default")) {
					soundName = context.getString(R.string.default_sound);
				} else if (soundName.equalsIgnoreCase("no_sound")) {
					soundName = context.getString(R.string.no_sound);
				} else {
					int id = context.getResources().getIdentifier(soundName, "string", context.getPackageName());
					if (id > 0) {
						soundName = context.getResources().getString(id);
					}
				}
			} else
			{
				// On O and later the position is not shifted, so it maps directly to a channel
				// enum.
				NotificationSound.ChanelEnum chanel = (NotificationSound.ChanelEnum) getItem(position);
				NotificationChannel notificationChannel = notificationManager.getNotificationChannel(chanel.getChannel());
				// A missing channel shows the default label. Importance NONE shows disabled, a
				// channel with no sound shows no sound, and anything else shows the ringtone title
				// for the channel's sound URI.
				if (notificationChannel == null) {
					soundName = context.getString(R.string.default_sound);
				} else if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
					soundName = context.getString(R.string.title_disabled);
				} else if (notificationChannel.getSound() == null) {
					soundName = context.getString(R.string.no_sound);
				} else {
					Uri uri = notificationChannel.getSound();
					Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
					soundName = ringtone.getTitle(context);
				}
			}

			// Before O the position has already been shifted, so it lines up with items. Sound
			// rows get no switch value and no listener.
			row.updateRow((short)position, items.get(position), soundName, false, null);

			return row;
		}

		@Override
		public void onSwitchChanged(short row, boolean value) {
			// Uploads only when the value actually differs, so re-binding a switch to its current
			// value sends nothing.
			if (value != Account.getInstance().getMobilePreferences().getSounds().getEnable())
			{
				Account.getInstance().getMobilePreferences().getSounds().setEnable(value);
				sendPreferencesToServer();
			}
		}
	}
