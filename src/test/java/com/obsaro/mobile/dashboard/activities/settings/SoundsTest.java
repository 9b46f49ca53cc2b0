/*
 * Robolectric test of the Sounds row (position 6) of the Settings tab. Each severity row there
 * opens Android's settings for that severity's notification channel, and on return the list shows
 * each channel's current state. A MediaPlayer entry for the default notification sound is
 * registered before each test, so the rows can show "Default".
 */
package com.obsaro.mobile.dashboard.activities.settings;

import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SoundsTest extends SettingsScreen {

    /** A phone has a default notification sound; Robolectric's media player knows none until told. */
    @Before
    public void aDeviceHasADefaultNotificationSound() {
        // Registers the default notification URI as media 1000 ms long with no preparation delay;
        // Robolectric's player cannot prepare an unregistered source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void eachSeverityOpensItsChannelsSettingsAndShowsWhatWasChosenThere() {
        openSettings();
        switchOf(2).performClick();
        // Row 6 only takes taps once the device switch has been stored and the rows are enabled.
        waitFor("customised", () -> list().getAdapter().isEnabled(6));
        tapRowAt(list(), 6);
        waitForRow(main, R.id.settings_sounds_list_view, "Major");
        assertTrue(screenText(main.findViewById(R.id.settings_sounds_list_view)).contains("Default"));

        tapRow(main, R.id.settings_sounds_list_view, "Major");
        // The Major row hands off to the system's channel settings, identified by the channel id
        // and the app's package.
        Intent channelSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channelSettings.getAction());
        assertEquals("NinjaMajorChannel", channelSettings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(main.getPackageName(), channelSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // There the user turns the channel off; back in the app the sounds list shows it.
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // This stands for the user's choice in the system settings: the channel's importance is
        // set straight on the manager.
        manager.getNotificationChannel("NinjaMajorChannel").setImportance(NotificationManager.IMPORTANCE_NONE);
        // The sounds list is opened again so that it reads the channels afresh.
        main.findViewById(R.id.tab_settings).performClick();
        tapRowAt(list(), 6);
        waitForRow(main, R.id.settings_sounds_list_view, "Major");
        ListView sounds = main.findViewById(R.id.settings_sounds_list_view);
        // Only the changed channel shows as disabled; row 0 still shows Default.
        assertTrue(screenText(row(sounds, 1)).contains(main.getString(R.string.title_disabled)));
        assertTrue(screenText(row(sounds, 0)).contains("Default"));
    }
}
