/*
 * Account keeps the signed-in user's session, credentials, server environment and app flags in one
 * shared instance, backed by an app-private SharedPreferences file. The constructor loads the
 * persisted values once. Each public setter for a persisted field updates the in-memory copy and
 * then writes it with apply(), so getters read from memory and never from disk. Mobile
 * preferences, schedule data, the WAMP auth id and the pre-open ids live only in memory and reset
 * when the process starts. Environments are stored as host names: fixedEnvironments maps a host to
 * its display name, and custom hosts are kept in a short indexed list.
 */
package com.obsaro.mobile.dashboard.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Account that used to save user signed in data and correlating information.
 */
public class Account {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static volatile Account instance;

    /**
     * Maps a server host to its display name. setAppEnvironment looks up the host from a display
     * name, and getAppDisplayEnvironment looks up the display name from a host.
     */
    private final Map<String, String> fixedEnvironments = new HashMap<String, String>() {{
            put("app.obsaro.com", "Ninja RMM US");
            put("eu.obsaro.com", "Ninja RMM Europe");
            put("oc.obsaro.com", "Ninja RMM Asia/Pacific (Oceania)");
    }};

    /**
     * Host endings that verifyCustomEnvironment accepts. Each starts with a dot, so a bare
     * "obsaro.com" does not match.
     */
    private final String[] environmentSuffixes = {
            ".obsaro.com",
            ".rmmservice.com",
            ".rmmservice.eu",
    };

    /**
     * Stored keys. KeyCustomEnvironments is only a prefix, and an index is appended to it for each
     * saved custom host.
     */
    private static final String KeySession = "NinjaAppSession";
    private static final String KeyDeviceToken = "NinjaAppDeviceToken";
    private static final String KeyDeviceId = "NinjaAppDeviceId";
    private static final String KeyKeepSignIn = "NinjaAppKeepSignIn";
    private static final String KeyUseBiometric = "NinjaAppUseBiometric";
    private static final String KeyEnvironment = "NinjaAppEnvironment";
    private static final String KeyCustomEnvironments = "NinjaAppCustomEnvironments";
    private static final String KeyUsername = "NinjaAppUsername";
    private static final String KeyPassword = "NinjaAppPassword";
    private static final String KeyWamp = "NinjaAppWamp";
    private static final String KeySettingsChanged = "NinjaAppSettingsChanged";
    private static final String KeyQAMode = "NinjaAppQAMode";


    private String appSession;
    private String deviceToken;
    private String deviceId;
    private String appUsername;
    private String appPassword;
    private String appEnvironment;
    /**
     * Kept in the same order as its indexed keys. addCustomEnvironment caps it at four entries.
     */
    private ArrayList<String> customEnvironments;
    private boolean appUseBiometric;
    private boolean appKeepSignIn;
    private boolean isQAMode;
    private boolean isSettingsChanged;
    private String wampCredentials;
    /**
     * Not persisted, so it is null after each process start until setWampAuthId is called.
     */
    private String wampAuthId;

    private SharedPreferences preferences;

    private MobileDevicePreferences mobilePreferences;
    private long mobilePreferencesTimeStamp;

    private CustomScheduleHelper customScheduleHelper;
    private Schedule customSchedule;
    private String customScheduleString = "";

    /**
     * Held in memory only and zero at start. Callers set them through the pre-open setters.
     */
    private int preOpenOrgId;
    private int preOpenNodeId;
    private int preOpenActId;

    private Account() {
        init();
    }

    private void init() {
        // Depends on NinjaApplication already having a context, so getInstance must not run before
        // the application is created.
        preferences = NinjaApplication.getContext().getSharedPreferences(NinjaApplication.getContext().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        appSession = preferences.getString(KeySession, null);
        deviceToken = preferences.getString(KeyDeviceToken, null);
        deviceId = preferences.getString(KeyDeviceId, null);
        appKeepSignIn = preferences.getBoolean(KeyKeepSignIn, false);
        appUseBiometric = preferences.getBoolean(KeyUseBiometric, false);
        appUsername = preferences.getString(KeyUsername, "");
        appPassword = preferences.getString(KeyPassword, "");
        wampCredentials = preferences.getString(KeyWamp, null);
        isQAMode = preferences.getBoolean(KeyQAMode, false);
        isSettingsChanged = preferences.getBoolean(KeySettingsChanged, false);
        preOpenActId = preOpenNodeId = preOpenOrgId = 0;
        mobilePreferencesTimeStamp = 0L;
        int i = 0;
        customEnvironments = new ArrayList<>();
        String key;
        String str;
        // Custom environments are stored under indexed keys until the first missing one
        do {
            // The keys are "NinjaAppCustomEnvironments0", "...1" and so on. The loop stops at the
            // first missing index, so an entry after a gap is never loaded.
            key = String.format(Locale.getDefault(), "%s%d", KeyCustomEnvironments, i);
            str = preferences.getString(key, null);
            if (str != null) {
                customEnvironments.add(str);
            }
            i++;
        } while (str != null);
    }

    /**
     * The first call builds the instance, and the constructor reads every persisted value.
     */
    public static Account getInstance() {
        if (instance == null) {
            instance = new Account();
        }
        return instance;
    }

    public Map<String, String> getFixedEnvironments() {
        return fixedEnvironments;
    }

    public String [] getEnvironmentSuffixes() {
        return environmentSuffixes;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * apply() writes in the background while the field changes at once. A null session removes the
     * stored key, which is how logout clears it.
     */
    public void setAppSession(String session) {
        appSession = session;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeySession, appSession);
        editor.apply();
    }

    public String getAppSession() {
        return appSession;
    }

    public void setAppKeepSignIn(boolean keepSignIn) {
        appKeepSignIn = keepSignIn;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KeyKeepSignIn, appKeepSignIn);
        editor.apply();
    }

    public boolean getAppKeepSignIn() {
        return appKeepSignIn;
    }

    public void setAppUseBiometric(boolean useBiometric) {
        appUseBiometric = useBiometric;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KeyUseBiometric, appUseBiometric);
        editor.apply();
    }

    public boolean isAppUseBiometric() {
        return appUseBiometric;
    }

    /**
     * Accepts either a display name or a host. For example, "Ninja RMM Europe" is stored as
     * "eu.obsaro.com", while any unmatched string, such as a custom host, is stored as given. The
     * field is reset to null first so that the fallback at the end can detect that no match was
     * found.
     */
    public void setAppEnvironment(String environment) {
        appEnvironment = null;
        if (fixedEnvironments.containsValue(environment)) {
            for (Map.Entry<String, String> fixedEnvironment : fixedEnvironments.entrySet()) {
                if (Objects.equals(environment, fixedEnvironment.getValue())) {
                    appEnvironment = fixedEnvironment.getKey();
                    break;
                }
            }
        }
        if (appEnvironment == null) {
            appEnvironment = environment;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyEnvironment, appEnvironment);
        editor.apply();
    }

    /**
     * Resolves in three steps: the in-memory value, then the stored value, then a default based on
     * the locale. The locale default is only cached in memory and is written to storage only if
     * setAppEnvironment is later called.
     */
    public String getAppEnvironment() {
        if (appEnvironment == null) {
            appEnvironment = preferences.getString(KeyEnvironment, null);
            if (null == appEnvironment) {
                String region = Locale.getDefault().getISO3Country();
                int region_id = new LocaleCodes().areaCode(region);
                // Pick the default server by UN M49 area code of the device locale
                switch (region_id) {
                    case 150:
                        appEnvironment = "eu.obsaro.com";
                        break;
                    case 142:
                    case 9:
                        appEnvironment = "oc.obsaro.com";
                        break;
                    default:
                        appEnvironment = "app.obsaro.com";
                        break;
                }
            }
        }
        return appEnvironment;
    }

    public void setAppUsername(String username) {
        appUsername = username;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyUsername, appUsername);
        editor.apply();
    }

    public String getAppUsername() {
        return appUsername;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public void setAppPassword(String password) {
        appPassword = password;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyPassword, appPassword);
        editor.apply();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String token) {
        deviceToken = token;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyDeviceToken, deviceToken);
        editor.apply();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyDeviceId, this.deviceId);
        editor.apply();
    }

    /**
     * Returns the display name for a fixed host and the raw host otherwise. For example,
     * "oc.obsaro.com" gives "Ninja RMM Asia/Pacific (Oceania)", while "acme.rmmservice.com" is
     * returned unchanged.
     */
    public String getAppDisplayEnvironment() {
        return fixedEnvironments.get(getAppEnvironment()) == null ?
                getAppEnvironment() :
                fixedEnvironments.get(getAppEnvironment());
    }

    /**
     * Returns the live list. A caller that edits it changes this object's state, but the change is
     * not stored until setCustomEnvironments runs.
     */
    public ArrayList<String> getCustomEnvironments() {
        return customEnvironments;
    }

    /**
     * Writes each entry under its index from 0 up to size - 1, so the order that init reads back
     * matches the list order.
     */
    private void setCustomEnvironments(ArrayList<String> customEnvironments) {
        this.customEnvironments = customEnvironments;
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < this.customEnvironments.size(); i++) {
            editor.putString(String.format(Locale.getDefault(), "%s%d", KeyCustomEnvironments, i), this.customEnvironments.get(i));
        }
        editor.apply();
    }

    public MobileDevicePreferences getMobilePreferences() {
        return mobilePreferences;
    }

    /**
     * Kept in memory only. The matching timestamp is set separately through
     * setMobilePreferencesTimeStamp.
     */
    public void setMobilePreferences(MobileDevicePreferences mobilePreferences) {
        this.mobilePreferences = mobilePreferences;
    }

    public long getMobilePreferencesTimeStamp() {
        return mobilePreferencesTimeStamp;
    }

    public void setMobilePreferencesTimeStamp(long time) {
        this.mobilePreferencesTimeStamp = time;
    }

    public void setWampCredentials(String credentials) {
        wampCredentials = credentials;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyWamp, wampCredentials);
        editor.apply();
    }

    public String getWampCredentials() {
        return wampCredentials;
    }

    public String getWampAuthId() {
        return wampAuthId;
    }

    public void setWampAuthId(String wampAuthId) {
        this.wampAuthId = wampAuthId;
    }

    /**
     * In-memory only, starting as an empty string rather than null.
     */
    public void setCustomScheduleString(String string)
    {
        this.customScheduleString = string;
    }

    public String getCustomScheduleString()
    {
        return customScheduleString;
    }

    public CustomScheduleHelper getCustomScheduleHelper()
    {
        return customScheduleHelper;
    }

    public void setCustomScheduleHelper(CustomScheduleHelper helper)
    {
        customScheduleHelper = helper;
    }

    public Schedule getCustomSchedule()
    {
        return customSchedule;
    }

    public void setCustomSchedule(Schedule customSchedule) {
        this.customSchedule = customSchedule;
    }

    public boolean isSettingsChanged() {
        return isSettingsChanged;
    }

    /**
     * Persisted, so the flag still holds after the app restarts until it is set to false.
     */
    public void setSettingsChanged(boolean changed) {
        isSettingsChanged = changed;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KeySettingsChanged, isSettingsChanged);
        editor.apply();
    }

    public boolean isQAMode() {
        return isQAMode;
    }

    /**
     * Persisted like the other flags and read back in init with a default of false.
     */
    public void setQAMode(boolean QAMode) {
        isQAMode = QAMode;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KeyQAMode, isQAMode);
        editor.apply();
    }

    public int getPreOpenOrgId() {
        return preOpenOrgId;
    }

    public void setPreOpenOrgId(int orgId) {
        preOpenOrgId = orgId;
    }

    public int getPreOpenNodeId() {
        return preOpenNodeId;
    }

    public void setPreOpenNodeId(int nodeId) {
        preOpenNodeId = nodeId;
    }

    public int getPreOpenActId() {
        return preOpenActId;
    }

    public void setPreOpenActId(int actId) {
        preOpenActId = actId;
    }

    /**
     * Duplicates and fixed hosts are not added to the list, but every call still makes the value
     * the current environment. With four saved hosts, size() > 3 drops the oldest at index 0
     * before the append, so the list stays at four. With three saved hosts, the new one is
     * appended and the list grows to four.
     */
    public void addCustomEnvironment(String environment) {
        if (!customEnvironments.contains(environment) && fixedEnvironments.get(environment) == null) {
            if (customEnvironments.size() > 3) {
                customEnvironments.remove(0);
            }
            customEnvironments.add(environment);
            setCustomEnvironments(customEnvironments);
        }
        setAppEnvironment(environment);
    }

    /**
     * Clears the session and password, whose stored keys are removed because the value is null,
     * and turns off biometric sign-in. The username, environment, device token and keep-sign-in
     * flag stay as they are.
     */
    public void logout() {
        setAppSession(null);
        setAppPassword(null);
        setAppUseBiometric(false);
    }

    /**
     * The environment must not be null, since isEmpty() is called on it. For example,
     * "acme.rmmservice.eu" passes, while "" and "example.com" return false.
     */
    public boolean verifyCustomEnvironment(String environment) {
        if (environment.isEmpty()) {
            return false;
        }
        for (String suffix : environmentSuffixes) {
            if (environment.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
