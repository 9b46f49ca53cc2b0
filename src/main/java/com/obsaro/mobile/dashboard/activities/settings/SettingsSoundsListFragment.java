/*
 * Pick list of notification sounds for one severity, reached from SettingsSoundsFragment on
 * releases below Android O. newInstance packs the title, names, selected index and severity key
 * into the fragment arguments; items, key and the selection are then used through members
 * inherited from ScriptSelectOptionsFragment. Each selection writes the sound into the account's
 * mobile preferences and plays a preview, and when the choice has changed it sends the preferences
 * to the server. At most one ApiPreferencesSetTask is kept, and its response clears the
 * settings-changed flag, sends the user to login on a 401, or offers a retry dialog.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script.ScriptSelectOptionsFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.login.ApiPreferencesSetTask;
import com.obsaro.mobile.dashboard.client.api.login.IApiPreferencesSetResponse;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class SettingsSoundsListFragment extends ScriptSelectOptionsFragment implements IApiPreferencesSetResponse
{

    /**
     * The upload in flight, or null when none is pending; each send replaces it.
     */
    private ApiPreferencesSetTask setPreferencesTask;

    public static SettingsSoundsListFragment newInstance(String title, ArrayList<String> items, int selectedIndex, short key)
    {
        SettingsSoundsListFragment f = new SettingsSoundsListFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("items", items);
        args.putInt("selectedIndex", selectedIndex);
        args.putShort("key", key);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The "default" entry is shown under its own label
        int defaultIndex = items.indexOf("default");
        // The list built by SettingsSoundsFragment starts with "default", so this relabels that
        // row; onOptionSelected maps "default_sound" back to "default" before storing it.
        items.set(defaultIndex, "default_sound");
    }

    @Override
    protected void onOptionSelected(int index)
    {
        String sound = items.get(index);
        if (sound.equalsIgnoreCase("default_sound"))
            sound = "default";

        // key follows SettingsSoundsFragment's severity order: 0 is critical, 1 major, 2 moderate,
        // 3 minor.
        switch (key)
        {
            case 0: Account.getInstance().getMobilePreferences().getSounds().setCritical(sound); break;
            case 1: Account.getInstance().getMobilePreferences().getSounds().setMajor(sound); break;
            case 2: Account.getInstance().getMobilePreferences().getSounds().setModerate(sound); break;
            case 3: Account.getInstance().getMobilePreferences().getSounds().setMinor(sound); break;
        }

        // Play a preview of the chosen sound
        if (sound.equalsIgnoreCase("default"))
        {
            // "default" previews the system's default notification sound instead of a bundled
            // file.
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone rt = RingtoneManager.getRingtone(NinjaApplication.getContext(), defaultUri);
            rt.play();
        }
        else if (!sound.equalsIgnoreCase("no_sound"))
        {
            // getIdentifier returns 0 when no raw resource has this name, so an unknown name plays
            // nothing.
            int resId = NinjaApplication.getContext().getResources().getIdentifier(sound, "raw", NinjaApplication.getContext().getPackageName());
            if (resId > 0)
            {
                Uri mediaPath = Uri.parse("android.resource://" + NinjaApplication.getContext().getPackageName() + "/" + resId);
                MediaPlayer mp = MediaPlayer.create(NinjaApplication.getContext(), mediaPath);
                // No reference to the player is kept, so it is released when its single playback
                // completes.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
        // Tapping the same row again still stores the sound and plays the preview, but only a new
        // choice moves the selection and syncs with the server.
        if (index != getSelectedIndex())
        {
            setSelectedIndex(index);
            notifyAdapter();

            sendPreferencesToServer();
        }
    }

    void sendPreferencesToServer()
    {
        // Cancelling the previous task first means only the latest preferences upload can be
        // running.
        if (setPreferencesTask != null) setPreferencesTask.cancel(true);
        setPreferencesTask = new ApiPreferencesSetTask(Account.getInstance().getMobilePreferences(), this);
        setPreferencesTask.execute((Void) null);
    }

    @Override
    public void onApiPreferencesSetResponse(MobileDevicePreferences preferences, ApiException exception)
    {
        // Cleared before handling, so a retry from the dialog starts a fresh task.
        setPreferencesTask = null;
        try
        {
            if (exception != null)
            {
                // A 401 is treated as an expired session: the session is dropped and the login
                // screen opens with the error code.
                if (exception.getCode() == 401)
                {
                    Account.getInstance().setAppSession(null);

                    Intent intent = new Intent(NinjaApplication.getContext(), LoginActivity.class)
                            .putExtra("error", 401);

                    NinjaApplication.getContext().startActivity(intent);
                }
                else
                {
                    new AlertDialog.Builder(NinjaApplication.getContext())
                            .setTitle(R.string.sync_with_server)
                            .setMessage(ApiManager.getInstance().getErrorMessage(exception))
                            .setPositiveButton(R.string.retry, (dialoginterface, i) -> sendPreferencesToServer())
                            .setNegativeButton(R.string.cancel, (dialoginterface, i) -> {}).show();
                }
            }
            else
            {
                // On success, the local settings are marked as in sync with the server.
                Account.getInstance().setSettingsChanged(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiPreferencesSetCancelled()
    {
        // A cancel callback from a task that sendPreferencesToServer has already replaced finds
        // the newer, uncancelled task here and leaves it in place.
        if (setPreferencesTask != null && setPreferencesTask.isCancelled())
        {
            setPreferencesTask = null;
        }
    }
}
