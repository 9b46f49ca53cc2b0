package com.obsaro.mobile.dashboard;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the singletons that have no other context
 * (Account, ApiManager, Font, LocaleCodes, NotificationSound, RelativeDateFormatter, ...).
 */
public class NinjaApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
