/*
 * Drives the settings screen as fourteen fixed rows addressed by hard-coded positions. items holds
 * the titles, values holds the shown text or "1"/"0" switch states, and enabled holds per-row
 * clickability. The constructor fills these from Account's mobile preferences, the package info
 * and NotificationSound, through reload methods that each write one slot. Switch changes from
 * SettingsRowNotification arrive in onSwitchChanged, which updates the local flag and the Account
 * preferences and then starts an ApiPreferencesSetTask. The task's response either reloads the
 * server-backed slots or, on error, sends the user to login (401) or offers a retry.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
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
import java.util.Locale;

public class SettingsAdapter extends BaseAdapter implements IApiPreferencesSetResponse, SettingsRowNotification.IRowSettingsSwitchChangeListener {
    private ArrayList<String> items;
    /**
     * Parallel to items by index. Rows 1 and 2 hold "1" or "0", which getView reads as switch
     * states. Rows 0, 7, 11, 12 and 13 are never assigned and stay null.
     */
    private String[] values;
    /**
     * Boxed flags that isEnabled unboxes. Slots 3 to 6 are only filled by reloadCustomizeValue, so
     * it must run before any row is drawn.
     */
    private Boolean[] enabled;
    private boolean isEnabled;
    private boolean isCustomize;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The upload in flight, or null when none is running.
     */
    private ApiPreferencesSetTask setPreferencesTask;

    SettingsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        items = new ArrayList<>();
        // Every reload method, the enabled table and getView's position checks depend on these
        // indexes, so inserting a row means renumbering all of them.
        items.add(context.getString(R.string.notifications));                   //  0
        items.add(context.getString(R.string.title_enabled));         //  1
        items.add(context.getString(R.string.customize_for_this_device));       //  2
        items.add(context.getString(R.string.schedule));                        //  3
        items.add(context.getString(R.string.priority));                        //  4
        items.add(context.getString(R.string.severity));                        //  5
        items.add(context.getString(R.string.sounds));                          //  6
        items.add(context.getString(R.string.account));                         //  7
        items.add(context.getString(R.string.version));                         //  8
        items.add(context.getString(R.string.legal));                           //  9
        // Row 10 shows the username as its title and "sign out" as its value.
        items.add(Account.getInstance().getAppUsername());           // 10
        // Row 11 is an untitled header used as a spacer; getView gives it the short height because
        // its position is 10 or above.
        items.add("");                                                               // 11
        items.add(context.getString(R.string.contact_support));                 // 12
        items.add(context.getString(R.string.submit_feature_request));          // 13

        values = new String[items.size()];
        // Must run before reloadEnabled and reloadCustomizeValue, which read isEnabled and
        // isCustomize.
        initialRestore();

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, versionName "2.1" with versionCode 45 gives "2.1 (45)". If the package
            // is not found, values[8] stays null.
            values[8] = String.format(Locale.getDefault(), "%s (%d)", info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        values[9] = context.getString(R.string.view);
        values[10] = context.getString(R.string.sign_out);

        enabled = new Boolean[items.size()];
        enabled[0] = false;
        enabled[1] = true;
        enabled[2] = true;
        enabled[7] = false;
        enabled[8] = false;
        enabled[9] = true;
        enabled[10] = true;
        enabled[11] = false;
        enabled[12] = true;
        enabled[13] = true;

        reloadEnabled();
        reloadCustomizeValue();
        reloadScheduleValue();
        reloadPriorityValue();
        reloadSeverityValue();
        reloadSoundValue();
    }

    void initialRestore() {
        MobileDevicePreferences preferences = Account.getInstance().getMobilePreferences();
        isEnabled = preferences.getNotification().getEnabled();
        // A null source counts as not customized; only DEVICE turns customization on.
        isCustomize = (preferences.getSource()!=null && preferences.getSource().equals(MobileDevicePreferences.SourceEnum.DEVICE));
    }

    void reloadEnabled() {
        values[1] = (isEnabled) ? "1" : "0";
    }

    void reloadCustomizeValue() {
        values[2] = (isCustomize) ? "1" : "0";
        // Schedule, priority, severity and sounds (rows 3 to 6) are clickable only while the
        // device-specific preferences are in use.
        enabled[3] = isCustomize;
        enabled[4] = isCustomize;
        enabled[5] = isCustomize;
        enabled[6] = isCustomize;
    }

    void reloadScheduleValue() {
        // The schedule option's value is passed to getString, so it must be a string resource id.
        values[3] = context.getString(Account.getInstance().getMobilePreferences().getNotification().getSchedule().getScheduleOptionFromAccount().getValue());
    }

    void reloadPriorityValue() {
        MobileDevicePreferences preferences = Account.getInstance().getMobilePreferences();
        // A missing minimum priority shows "all", the same text the default branch gives for any
        // constant not listed.
        if (preferences.getNotification().getMinPriority()==null)
            values[4] = context.getString(R.string.all);
        else {
            switch (preferences.getNotification().getMinPriority()) {
                case LOW:
                    values[4] = context.getString(R.string.low);
                    break;
                case MEDIUM:
                    values[4] = context.getString(R.string.medium);
                    break;
                case HIGH:
                    values[4] = context.getString(R.string.high);
                    break;
                default:
                    values[4] = context.getString(R.string.all);
                    break;
            }
        }
    }

    void reloadSeverityValue() {
        MobileDevicePreferences preferences = Account.getInstance().getMobilePreferences();
        if (preferences.getNotification().getMinSeverity()==null)
            values[5] = context.getString(R.string.all);
        else {
            switch (preferences.getNotification().getMinSeverity()) {
                case CRITICAL:
                    values[5] = context.getString(R.string.critical);
                    break;
                case MAJOR:
                    values[5] = context.getString(R.string.major);
                    break;
                case MODERATE:
                    values[5] = context.getString(R.string.moderate);
                    break;
                case MINOR:
                    values[5] = context.getString(R.string.minor);
                    break;
                default:
                    values[5] = context.getString(R.string.all);
                    break;
            }
        }
    }

    void reloadSoundValue() {
        // This text comes from NotificationSound rather than from the server preferences, which is
        // why the server response does not reload it.
        values[6] = (NotificationSound.getInstance().isSoundsEnabled()) ? context.getString(R.string.title_enabled) : context.getString(R.string.title_disabled);
    }

    @Override
    public void onSwitchChanged(short row, boolean checked) {
        // Comparing against the current flag means a callback that repeats the state already held
        // neither changes preferences nor uploads.
        if (row==1 && checked!=isEnabled) {
            isEnabled = checked;
            reloadEnabled();
            Account.getInstance().getMobilePreferences().getNotification().setEnabled(checked);
            sendPreferencesToServer();
        } else if (row==2 && checked!=isCustomize) {
            isCustomize = checked;
            reloadCustomizeValue();
            Account.getInstance().getMobilePreferences().setSource((isCustomize) ? MobileDevicePreferences.SourceEnum.DEVICE : MobileDevicePreferences.SourceEnum.USER);
            // A refresh is needed here because rows 3 to 6 change their enabled state. The enabled
            // switch only affects its own row, so that branch posts no refresh.
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
            sendPreferencesToServer();
        }
    }

    void sendPreferencesToServer() {
        // Cancelling the older upload keeps it from finishing after the newer one. Its cancel
        // callback leaves the field alone, because the field by then holds the new task, which is
        // not cancelled.
        if (setPreferencesTask!=null)
            setPreferencesTask.cancel(true);
        setPreferencesTask = new ApiPreferencesSetTask(Account.getInstance().getMobilePreferences(), this);
        setPreferencesTask.execute((Void) null);
    }

    @Override
    public void onApiPreferencesSetResponse(MobileDevicePreferences preferences, ApiException error) {
        // Cleared first, so a retry from the dialog starts a new upload without cancelling
        // anything.
        setPreferencesTask = null;
        try {
            if (error != null) {
                // A 401 clears the session and opens LoginActivity with the error code. Any other
                // error shows a dialog whose retry uploads the current Account preferences again.
                if (error.getCode() == 401) {
                    Account.getInstance().setAppSession(null);
                    Intent intent = new Intent(context, LoginActivity.class).putExtra("error", 401);
                    context.startActivity(intent);
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.sync_with_server)
                            .setMessage(ApiManager.getInstance().getErrorMessage(error))
                            .setPositiveButton(R.string.retry, (dialog, which) -> sendPreferencesToServer())
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                            .show();
                }
            } else {
                // The changed flag is cleared on any success. Only when the server returns
                // preferences are they stored in Account and the server-backed slots recomputed.
                Account.getInstance().setSettingsChanged(false);
                if (preferences != null) {
                    Account.getInstance().setMobilePreferences(preferences);
                    reloadEnabled();
                    reloadCustomizeValue();
                    reloadScheduleValue();
                    reloadPriorityValue();
                    reloadSeverityValue();
                    new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiPreferencesSetCancelled() {
        if (setPreferencesTask!=null && setPreferencesTask.isCancelled())
            setPreferencesTask = null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Unboxes the per-row flag, so every slot must be filled by the time the list asks.
        return enabled[position];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Header rows: 0 and 7 get height 54, and the spacer row 11 gets 24.
        if (position==0 || position ==7 || position==11) {
            SettingsRowHeader row = (convertView instanceof SettingsRowHeader)
                    ?
                    (SettingsRowHeader) convertView
                    :
                    (SettingsRowHeader) inflater.inflate(R.layout.row_settings_header, viewGroup, false);

            row.setTitle(items.get(position));
            row.setHeight((position<10) ? 54 : 24);
            return row;
        } else if (position>=8 && position<=13) {
            SettingsRowAccount row = (convertView instanceof SettingsRowAccount)
                    ?
                    (SettingsRowAccount) convertView
                    :
                    (SettingsRowAccount) inflater.inflate(R.layout.row_settings_account, viewGroup, false);

            row.update(items.get(position), values[position]);
            if (position>=12)
                row.showArrow();
            return row;
        } else {
            SettingsRowNotification row = (convertView instanceof SettingsRowNotification)
                    ?
                    (SettingsRowNotification) convertView
                    :
                    (SettingsRowNotification) inflater.inflate(R.layout.row_settings_notification, viewGroup, false);

            // Rows 1 and 2 are switches whose state is parsed from "1". The other rows show their
            // value text with the switch off. The row number is passed as a short so
            // onSwitchChanged can tell rows apart.
            if (position==1 || position==2)
                row.updateRow((short)position, items.get(position), null, values[position].equalsIgnoreCase("1"), this);
            else
                row.updateRow((short)position, items.get(position), values[position], false, this);

            // Applies the same flag that isEnabled reports, so rows 3 to 6 follow the customize
            // switch.
            row.setEnabled(enabled[position]);
            return row;
        }
    }
}
