// Stand-in for the push service's instance id (com.google.firebase:firebase-iid), which needs Google's
// push servers that can't be reached here. See README, "Stand-ins". The token is made once per install
// and kept in the app's storage, so it stays the same across restarts until the app's data is cleared.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.obsaro.mobile.dashboard.NinjaApplication;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "push_instance_id";
    private static final String TOKEN = "token";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences =
                NinjaApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN, token).apply();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
