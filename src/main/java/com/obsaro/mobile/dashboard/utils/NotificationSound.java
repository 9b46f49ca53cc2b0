package com.obsaro.mobile.dashboard.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.models.Account;

/**
 * Registers one notification channel per alert severity and reports whether notification sounds
 * are on. ChanelEnum ties each severity to an index, a channel id and a display name.
 * CHANNELS_COUNT only bounds the loops, which visit indexes 0 to 3 through fromIndex. On Android
 * versions before O there are no channels, so isSoundsEnabled reads the account's mobile
 * preferences instead.
 */
public class NotificationSound {
    public enum ChanelEnum {
        CRITICAL(0, "NinjaCriticalChannel", "Ninja critical notifications"),
        MAJOR(1, "NinjaMajorChannel", "Ninja major notifications"),
        MODERATE(2, "NinjaModerateChannel", "Ninja moderate notifications"),
        MINOR(3, "NinjaMinorChannel", "Ninja minor notifications"),
        /**
         * Index 4 is the loop limit; its empty id and name are never registered because the loops
         * stop below 4.
         */
        CHANNELS_COUNT(4, "", "");

        private int index;
        private String channel;
        private String name;

        ChanelEnum(int index, String channel, String name) {
            this.index = index;
            this.channel = channel;
            this.name = name;
        }

        public String getChannel() {
            return channel;
        }

        public int getIndex() {
            return index;
        }

        public static ChanelEnum fromIndex(int i) {
            for (ChanelEnum ce : ChanelEnum.values()) {
                if (ce.index == i) return ce;
            }
            // Any index with no matching entry falls back to MINOR, e.g. fromIndex(7) returns
            // MINOR, while fromIndex(4) returns CHANNELS_COUNT.
            return MINOR;
        }
    }
    /**
     * Eager instance, so the NotificationManager is fetched from the application context at class
     * load.
     */
    private static volatile NotificationSound instance = new NotificationSound();
    private NotificationManager notificationManager;

    public static NotificationSound getInstance() {
        return instance;
    }

    private NotificationSound() {
        notificationManager = (NotificationManager) NinjaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {
        // NotificationChannel exists only from API 26, so on older versions this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        for (int i=0; i<ChanelEnum.CHANNELS_COUNT.index; i++) {
            ChanelEnum ce = ChanelEnum.fromIndex(i);
            // All four channels start at default importance; re-creating an existing id does not
            // reset the user's own importance or sound changes.
            NotificationChannel channel = new NotificationChannel(ce.channel, ce.name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean isSoundsEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Missing preferences or a missing sounds block count as enabled, so the result is
            // true unless the account explicitly turns sounds off.
            return Account.getInstance().getMobilePreferences() != null &&
                    Account.getInstance().getMobilePreferences().getSounds() != null
                        ? Account.getInstance().getMobilePreferences().getSounds().getEnable() : true;
        }

        // Sounds count as enabled if any channel is missing or still plays a sound
        for (int i=0; i<ChanelEnum.CHANNELS_COUNT.index; i++) {
            ChanelEnum ce = ChanelEnum.fromIndex(i);
            NotificationChannel nc = notificationManager.getNotificationChannel(ce.channel);
            if (nc == null
                    || (nc.getImportance() != NotificationManager.IMPORTANCE_NONE && nc.getSound() != null)) {
                return true;
            }
        }

        // Reached only when all four channels exist and each is either blocked or has no sound.
        return false;
    }
}
