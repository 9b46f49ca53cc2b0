/*
 * Runs the settings screen: a list backed by SettingsAdapter whose fixed row positions open
 * sub-screens, dialogs, an email chooser or logout, while the shared Account preferences are kept
 * in step with the server. onActivityCreated makes sure Account holds preferences with a
 * notification section before the adapter is built. onResume refreshes the shown values, sends
 * local edits flagged by settingsChanged, and refetches when the cached copy is over 15 minutes
 * old. The two task fields act as in-flight guards: each is set when its request starts and
 * cleared in its response or cancel callback, and onPause cancels both. Tapping the title rapidly
 * toggles QA mode.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.login.ApiLogoutTask;
import com.obsaro.mobile.dashboard.client.api.login.ApiPreferencesTask;
import com.obsaro.mobile.dashboard.client.api.login.IApiLogoutResponse;
import com.obsaro.mobile.dashboard.client.api.login.IApiPreferencesResponse;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.NotificationPreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.CustomScheduleHelper;
import com.obsaro.mobile.dashboard.models.Recent;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends INavigatedFragment implements IApiLogoutResponse,
        IApiPreferencesResponse, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Length of the current run of fast title taps and the time of the last tap in milliseconds;
     * both are zeroed in onActivityCreated.
     */
    private short tapCount;
    private long tapTime;

    /**
     * Non-null only while a logout request runs; logout() returns early while it is set, so
     * repeated taps cannot start a second request.
     */
    private ApiLogoutTask logoutTask;
    /**
     * Non-null only while a preferences fetch runs; getPreferences() uses it to ignore overlapping
     * refreshes and pull-to-refresh gestures.
     */
    private ApiPreferencesTask preferencesTask = null;

    private SettingsAdapter listAdapter;

    private View progressView;
    private ListView listView;
    protected SwipeRefreshLayout swipeRefreshView;
    private Button titleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        this.progressView = rootView.findViewById(R.id.settings_progress_view);
        this.listView = rootView.findViewById(R.id.settings_list_view);
        this.swipeRefreshView = rootView.findViewById(R.id.settings_swipe_layout);
        this.titleButton = rootView.findViewById(R.id.settings_title_button);
        this.titleButton.setTypeface(Font.getInstance().getSemibold());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.tapTime = 0;
        this.tapCount = 0;

        // openSchedule, openPriority and openSeverity read
        // getMobilePreferences().getNotification() without null checks, so both objects are
        // created here when missing.
        if (Account.getInstance().getMobilePreferences() == null) {
            Account.getInstance().setMobilePreferences(new MobileDevicePreferences());
        }

        if (Account.getInstance().getMobilePreferences().getNotification() == null) {
            Account.getInstance().getMobilePreferences().createDefaultNotification();
        }

        this.swipeRefreshView.setOnRefreshListener(this);
        this.swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        this.swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

        this.listAdapter = new SettingsAdapter(getActivity());
        this.listView.setAdapter(this.listAdapter);
        // Cases are fixed indexes into the adapter's rows, so they must change whenever the
        // adapter's row order changes; positions with no case, such as 0 to 2, 7, 8 and 11, do
        // nothing on tap.
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 3:
                    // The row position is handed to the sub-screen, which stores it as its "key"
                    // argument.
                    openSchedule(position);
                    break;
                case 4:
                    openPriority(position);
                    break;
                case 5:
                    openSeverity(position);
                    break;
                case 6:
                    openSounds();
                    break;
                case 9:
                    showLegal();
                    break;
                case 10:
                    logout();
                    break;
                case 12:
                    openSupport();
                    break;
                case 13:
                    openFeatureRequest();
                    break;
            }
        });

        this.titleButton.setOnClickListener(view -> onTitleTap());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sub-screens write their choices straight into Account while this fragment is hidden, so
        // the row values are re-read each time it comes back.
        this.listAdapter.reloadScheduleValue();
        this.listAdapter.reloadSeverityValue();
        this.listAdapter.reloadPriorityValue();
        this.listAdapter.reloadSoundValue();

        this.notifyAdapter();

        // Sub-screens such as SettingsPriorityFragment set this flag when an option is picked;
        // this is where those edits reach the server.
        if (Account.getInstance().isSettingsChanged()) {
            listAdapter.sendPreferencesToServer();
        }

        Date nowDate = new Date();
        // 15*60*1000 is 900,000 ms, so preferences are refetched when the last successful fetch,
        // stamped in onApiPreferencesResponse, is more than 15 minutes old.
        if (nowDate.getTime() - Account.getInstance().getMobilePreferencesTimeStamp() > 15*60*1000) {
            this.getPreferences();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Running requests are cancelled when the screen leaves the foreground;
        // onApiLogoutCancelled and onApiPreferencesCancelled clear the task fields when invoked,
        // which reopens the guards.
        if (this.logoutTask != null) {
            this.logoutTask.cancel(true);
        }
        if (this.preferencesTask != null) {
            this.preferencesTask.cancel(true);
        }
    }

    /**
     * Event Handling
     */

    private void onTitleTap() {
        long time = new Date().getTime();

        // A tap within 500 ms of the previous one extends the run, and a slower tap resets it to
        // 0. Example: taps at 0, 300, 600, 900 and 1200 ms give counts 0, 1, 2, 3 and 4, so the
        // fifth tap toggles QA mode.
        if ((time - this.tapTime) < 500) {
            this.tapCount++;
        }
        else {
            this.tapCount = 0;
        }

        if (this.tapCount >= 4) {
            Account.getInstance().setQAMode(!Account.getInstance().isQAMode());

            // isQAMode() is read after the toggle, so the toast reports the new state.
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), getString(R.string.qa_mode_changed), getString(Account.getInstance().isQAMode() ? R.string.enabled : R.string.disabled)), Toast.LENGTH_LONG).show();

            this.tapCount = 0;
            this.tapTime = 0;
        }

        // Runs after the toggle branch as well, so tapTime always ends as the latest tap and the
        // next run is measured from it.
        this.tapTime = time;
    }

    /**
     * Navigation
     */

    private void showLegal() {
        // items and urls are parallel arrays: the dialog's index "which" picks the URL at the same
        // position, so both must keep the same order.
        final String[] items = {
                getString(R.string.terms_of_use),
                getString(R.string.privacy_policy),
                getString(R.string.eula),
        };

        final String[] urls = {
                getString(R.string.url_terms_of_use),
                getString(R.string.url_privacy_policy),
                getString(R.string.url_eula),
        };

        new AlertDialog.Builder(getContext())
                .setItems(items, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[which]))))
                .setCancelable(true)
                .show();
    }

    /**
     * Builds four option labels and a parallel list of detail texts in which only the fourth,
     * custom option gets text, then opens the schedule picker with the current option preselected.
     */
    private void openSchedule(int row) {
        Schedule.ScheduleOptions scheduleOptionFromAccount = Account.getInstance().getMobilePreferences().getNotification().getSchedule().getScheduleOptionFromAccount();

        ArrayList<String> options = new ArrayList<>();
        options.add(getString(Schedule.ScheduleOptions.schedule_option_full.getValue()));
        options.add(getString(Schedule.ScheduleOptions.schedule_option_weekdays.getValue()));
        options.add(getString(Schedule.ScheduleOptions.schedule_option_none.getValue()));
        options.add(getString(Schedule.ScheduleOptions.schedule_option_custom.getValue()));

        // Blank detail texts for the full, weekdays and none options; the custom text is appended
        // after the custom schedule is prepared.
        ArrayList<String> texts = new ArrayList<>();
        texts.add("");
        texts.add("");
        texts.add("");

        // Set schedule
        Account.getInstance().setCustomScheduleHelper(new CustomScheduleHelper(getContext()));
        // When no custom schedule exists yet, one is seeded from the active notification
        // schedule's week days, start hour and end hour. The days are copied into a new list, so
        // editing the custom schedule leaves the account's list untouched.
        if (Account.getInstance().getCustomSchedule() == null) {
            Schedule customSchedule = new Schedule();

            ArrayList<Schedule.WeekDaysEnum> weekDays = new ArrayList<>();
            weekDays.addAll(Account.getInstance().getMobilePreferences().getNotification().getSchedule().getWeekDays());

            customSchedule.setWeekDays(weekDays);
            customSchedule.setStartHour(Account.getInstance().getMobilePreferences().getNotification().getSchedule().getStartHour());
            customSchedule.setEndHour(Account.getInstance().getMobilePreferences().getNotification().getSchedule().getEndHour());
            Account.getInstance().setCustomSchedule(customSchedule);
        }

        // The custom schedule string is recomputed only when custom is the active option;
        // otherwise the string Account already holds is shown.
        if (scheduleOptionFromAccount == Schedule.ScheduleOptions.schedule_option_custom) {
            Account.getInstance().getCustomScheduleHelper().updateCustomScheduleString();
        }

        texts.add(Account.getInstance().getCustomScheduleString());

        // getCode() of the current option selects the preselected entry, and row is passed as the
        // row to update.
        SettingsSelectScheduleFragment fragment = SettingsSelectScheduleFragment.newInstance(getString(R.string.schedule), options, texts, scheduleOptionFromAccount.getCode(), (short) row);
        pushView(fragment, "SettingsSchedule");
    }

    private void openPriority(int row) {
        ArrayList<String> texts = new ArrayList<>();
        texts.add(getString(R.string.low));
        texts.add(getString(R.string.medium));
        texts.add(getString(R.string.high));
        texts.add(getString(R.string.all));

        NotificationPreferences.MinPriorityEnum minPriority = Account.getInstance().getMobilePreferences().getNotification().getMinPriority();
        // A null minimum priority means "all" and maps to the last label, index 3; otherwise the
        // ordinal is used. SettingsPriorityFragment maps 0, 1 and 2 to LOW, MEDIUM and HIGH, so a
        // round trip relies on the enum ordinals following that order.
        int key = minPriority == null ? (texts.size() - 1) : minPriority.ordinal();

        SettingsPriorityFragment fragment = SettingsPriorityFragment.newInstance(getString(R.string.priority), texts, key, (short) row);
        pushView(fragment, "SettingsPriority");
    }

    private void openSeverity(int row) {
        ArrayList<String> texts = new ArrayList<>();
        texts.add(getString(R.string.minor));
        texts.add(getString(R.string.moderate));
        texts.add(getString(R.string.major));
        texts.add(getString(R.string.critical));
        texts.add(getString(R.string.all));

        NotificationPreferences.MinSeverityEnum minSeverity = Account.getInstance().getMobilePreferences().getNotification().getMinSeverity();
        // Same scheme as priority: null selects "all" at index 4, anything else its ordinal.
        int key = minSeverity == null ? (texts.size() - 1) : minSeverity.ordinal();

        SettingsSeverityFragment fragment = SettingsSeverityFragment.newInstance(getString(R.string.severity), texts, key, (short) row);
        pushView(fragment, "SettingsSeverity");
    }

    private void openSounds() {
        SettingsSoundsFragment fragment = new SettingsSoundsFragment();
        pushView(fragment, "SettingsSounds");
    }

    private void logout() {
        // Ignored while a logout request is already running.
        if (this.logoutTask != null) {
            return;
        }

        new AlertDialog.Builder(getContext())
                .setMessage(R.string.alert_sign_out)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    // Cached response data is cleared as soon as the user confirms, before the
                    // server replies.
                    ApiResponseData.getInstance().clearData();

                    this.showProgress(true);

                    this.logoutTask = new ApiLogoutTask(this);
                    this.logoutTask.execute((Void) null);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {})
                .show();
    }

    private void openSupport() {
        SettingsSupportFragment fragment = new SettingsSupportFragment();
        pushView(fragment, "SettingsSupport");
    }

    private void openFeatureRequest() {
        // Opens a mail chooser addressed to the feature email; the body starts with two blank
        // lines followed by a signature carrying the username and environment.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feature_email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.obsaro_feature_request));
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format("\n\n--\n%s: %s\n%s %s", getString(R.string.username), Account.getInstance().getAppUsername(), getString(R.string.environment), Account.getInstance().getAppEnvironment()));

        startActivity(Intent.createChooser(emailIntent, getString(R.string.obsaro_feature_request)));
    }

    /**
     * Swipe Refresh
     */

    @Override
    public void onRefresh() {
        // When a fetch is already running, getPreferences returns at once and that fetch's
        // callback clears the spinner.
        this.getPreferences();
    }

    /**
     * Progress
     */

    private void showProgress(final boolean show) {
        // While shown, the list is disabled and fades to half opacity as the progress view fades
        // in; hiding reverses both. Each end listener applies the same final alpha or visibility
        // again once its animation completes.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        listView.setEnabled(!show);
        listView.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 0.5f : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listView.setAlpha(show ? 0.5f : 1);
                    }
                });

        progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        progressView.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

    /**
     * Utils
     */

    private void notifyAdapter() {
        // Posting to the main looper lets callers run on any thread; the list refreshes on the
        // next main-loop pass, not immediately.
        new Handler(Looper.getMainLooper()).post(() -> listAdapter.notifyDataSetChanged());
    }

    /**
     * Returns true only when error is null, meaning success; every error returns false. A 401 also
     * clears the app session, opens LoginActivity with the code as the "error" extra and finishes
     * the host activity, which callers detect through isFinishing().
     */
    private boolean validateError(ApiException error) {
        if (error == null) {
            return true;
        }

        if (error.getCode() == 401) {
            Account.getInstance().setAppSession(null);

            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", error.getCode()));

            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        return false;
    }

    private void getPreferences() {
        if (this.preferencesTask != null) {
            return;
        }

        // The spinner is also shown for fetches started from onResume; the response and cancel
        // callbacks clear it.
        this.swipeRefreshView.setRefreshing(true);

        this.preferencesTask = new ApiPreferencesTask(this);
        this.preferencesTask.execute((Void) null);
    }

    /**
     * Interface Implementation
     */

    @Override
    public void onApiLogoutResponse(ApiException error) {
        // Cleared before the attachment check, so logout can be started again even when the
        // fragment was detached while the request ran.
        this.logoutTask = null;

        if (!this.isAdded() || getActivity() == null) {
            return;
        }

        this.showProgress(false);

        // After a 401 the activity is already finishing, so no toast is shown. For other errors,
        // the toast is shown. The local logout follows in both cases.
        boolean alreadyFinishing = false;
        if (!validateError(error)) {
            alreadyFinishing = getActivity() != null && getActivity().isFinishing();

            if (!alreadyFinishing) {
                Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
            }
        }

        // The local logout runs whatever the server replied: account state, API defaults, recent
        // data and the WAMP connection are all reset.
        Account.getInstance().logout();
        ApiManager.getInstance().initDefaultApi();
        Recent.getInstance().dispose();
        WampManager.getInstance().disconnect();

        // After a 401 the login screen is already open and the activity is finishing.
        if (alreadyFinishing) {
            return;
        }

        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        startActivity(loginIntent);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onApiLogoutCancelled() {
        this.logoutTask = null;

        if (!this.isAdded() || getActivity() == null) {
            return;
        }

        this.showProgress(false);
    }

    @Override
    public void onApiPreferencesResponse(MobileDevicePreferences preferences, ApiException error) {
        // Cleared first, so a later refresh can start even if the handling below returns early or
        // throws.
        this.preferencesTask = null;

        // The whole handling is wrapped, so any exception, such as a resource lookup after the
        // fragment is detached, is printed instead of propagated.
        try {
            this.swipeRefreshView.setRefreshing(false);

            if (!validateError(error)) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }

                // The detail message is appended on its own line only when it is non-empty; an
                // empty one leaves just the generic error text.
                String ninjaErrorMessage = ApiManager.getInstance().getErrorMessage(error, true);
                String errorMsg = ninjaErrorMessage.isEmpty() ? getString(R.string.get_mobile_preferences_error) : String.format("%s\n%s", getString(R.string.get_mobile_preferences_error), ninjaErrorMessage);

                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

                return;
            }

            // A reply without a notification section is reported as an error and leaves the cached
            // preferences and their timestamp unchanged.
            if (preferences != null && preferences.getNotification() != null) {
                // The timestamp is stamped only here, on success, and it drives the 15-minute
                // check in onResume.
                Account.getInstance().setMobilePreferencesTimeStamp((new Date()).getTime());
                Account.getInstance().setMobilePreferences(preferences);

                // The adapter rebuilds its rows from the newly stored preferences before the list
                // is told to redraw.
                this.listAdapter.initialRestore();
                this.listAdapter.reloadEnabled();
                this.listAdapter.reloadCustomizeValue();
                this.listAdapter.reloadScheduleValue();
                this.listAdapter.reloadSeverityValue();
                this.listAdapter.reloadPriorityValue();

                notifyAdapter();
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.get_mobile_preferences_error), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onApiPreferencesCancelled() {
        // Clears the guard so a later fetch can start, then stops the spinner only if the fragment
        // is still attached.
        this.preferencesTask = null;

        if (!this.isAdded() || getActivity() == null) {
            return;
        }

        this.swipeRefreshView.setRefreshing(false);
    }
}
