/*
 * Robolectric test of alert notifications. Opening the app once must register four severity
 * channels, each with a fixed name and default importance. A notification built as a push would
 * build it is then posted, and tapping it leads through login to the device it names, with the
 * tray emptied on the way.
 */
package com.obsaro.mobile.dashboard.utils;

import static com.obsaro.mobile.dashboard.UserTaps.titleOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlertNotificationTest extends AppTestCase {

    @Test
    public void anAlertOnASeverityChannelOpensItsDeviceWhenTapped() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app was opened once before the push arrives: that start made its channels.
        launch(launcherIntent()).get().finish();
        // Each pair is a channel id and the name the user sees for it.
        String[][] channels = {{"NinjaCriticalChannel", "Ninja critical notifications"},
                {"NinjaMajorChannel", "Ninja major notifications"},
                {"NinjaModerateChannel", "Ninja moderate notifications"},
                {"NinjaMinorChannel", "Ninja minor notifications"}};
        for (String[] c : channels) {
            NotificationChannel channel = manager.getNotificationChannel(c[0]);
            assertEquals(c[1], channel.getName().toString());
            assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        }
        // There are exactly four channels, with none beyond the severity ones.
        assertEquals(4, manager.getNotificationChannels().size());

        // The system tray notification a push brings: on a severity channel, launching the app with its data.
        Intent launch = launcherIntent().putExtra("njOrgId", "1").putExtra("njNodeId", "1");
        Notification alert = new Notification.Builder(app, "NinjaMajorChannel")
                .setContentTitle("CPU above 90% for 5 minutes").setSmallIcon(R.drawable.ic_tab_dashboard)
                .setContentIntent(PendingIntent.getActivity(app, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(1, alert);
        assertEquals(1, manager.getActiveNotifications().length);

        // The intent saved inside the PendingIntent is the one the system would fire when the user
        // taps the notification.
        Intent tapped = shadowOf(alert.contentIntent).getSavedIntent();
        // The tapped intent opens LoginActivity first. After the user signs in, the next started
        // intent builds MainTabsActivity with the alert's data.
        LoginActivity login = launch(tapped).get();
        submitLogin(login, USER, PASSWORD);
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, nextStarted(login)).setup().get();
        // The active notifications are cleared by the time the main screen is set up.
        assertEquals(0, manager.getActiveNotifications().length);
        waitFor("device screen", () -> "HD-DC01".equals(titleOf(main, R.id.device_dashboard_from_recent_nav_bar)));
    }
}
