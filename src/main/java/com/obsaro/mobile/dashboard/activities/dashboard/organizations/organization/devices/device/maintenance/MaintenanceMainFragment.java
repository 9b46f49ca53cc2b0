/*
 * Edits a device's maintenance window and suppressed features, then saves them through the API.
 * onCreate parses the JSON argument into maintenanceInfo, or builds a fresh one when none is
 * given, forces NOTIFICATIONS into its disabled options, and copies it into editedMaintenanceInfo.
 * The adapter and the time picker callback both change that copy in place, and isEdited compares
 * it against the original. Saving sends the edited values in an
 * ApiDeviceUpdateMaintenanceInfoTask, whose response or cancellation callback clears updateTask
 * and hides progress; a successful save finishes the activity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceUpdateMaintenanceInfoTask;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceUpdateMaintenanceInfoResponse;
import com.obsaro.mobile.dashboard.client.model.node.MaintenanceInfoRequest;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MaintenanceMainFragment extends Fragment implements IApiDeviceUpdateMaintenanceInfoResponse, MaintenanceTimeFragment.IMaintenanceTimeFragmentTimeSet {

    /**
     * The values as loaded, the baseline isEdited compares against; they are not changed after
     * onCreate.
     */
    private NodeMaintenanceInfo maintenanceInfo;
    /**
     * The working copy, shared by reference with the adapter, which changes it directly.
     */
    private NodeMaintenanceInfo editedMaintenanceInfo;
    private int deviceId;
    private String nodeType;
    private String nodeClass;
    /**
     * True when no JSON was supplied, so a new configuration is saved even if nothing was changed.
     */
    private Boolean isNew;
    private String deviceName;
    /**
     * Non-null only while a save is in flight; it blocks a second submit and decides whether the
     * delayed progress still appears.
     */
    private ApiDeviceUpdateMaintenanceInfoTask updateTask;

    private NavigationBar navigationBar;
    private ImageButton closeButton;
    private ImageButton saveButton;
    private LinearLayout contentView;
    private LinearLayout progressView;
    private ListView listView;
    private MaintenanceMainAdapter listAdapter;

    /**
     * maintenanceInfo is the JSON form of a NodeMaintenanceInfo; pass null or empty to create a
     * new configuration.
     */
    public static MaintenanceMainFragment newInstance(int deviceId, String nodeType, String nodeClass, String deviceName, String maintenanceInfo) {
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("nodeType", nodeType);
        args.putString("nodeClass", nodeClass);
        args.putString("deviceName", deviceName);
        args.putString("maintenanceInfo", maintenanceInfo);
        MaintenanceMainFragment fragment = new MaintenanceMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            deviceId = getArguments().getInt("deviceId");
            nodeType = getArguments().getString("nodeType");
            nodeClass = getArguments().getString("nodeClass");
            deviceName = getArguments().getString("deviceName");
            String maintenancejson = getArguments().getString("maintenanceInfo");
            if (maintenancejson != null && !maintenancejson.isEmpty()) {
                Gson gson = new Gson();
                maintenanceInfo = gson.fromJson(maintenancejson, NodeMaintenanceInfo.class);
                isNew = false;
            } else {
                isNew = true;
                nodeType = getArguments().getString("nodeType");
                nodeClass = getArguments().getString("nodeClass");
                maintenanceInfo = new NodeMaintenanceInfo(nodeType, nodeClass);
            }

            // A null list becomes empty so the contains checks here and in the adapter work.
            if (maintenanceInfo.getDisabledOptions() == null) {
                maintenanceInfo.setDisabledOptions(new ArrayList<String>());
            }
            // NOTIFICATIONS is added to the original before copying, so forcing it does not count
            // as an edit; a loaded list of PATCHING becomes PATCHING and NOTIFICATIONS in both
            // objects.
            if (!maintenanceInfo.getDisabledOptions().contains("NOTIFICATIONS")) {
                List<String> options = new ArrayList<>(maintenanceInfo.getDisabledOptions());
                options.add("NOTIFICATIONS");
                maintenanceInfo.setDisabledOptions(options);
            }

            // isEdited relies on this being a separate object from maintenanceInfo.
            editedMaintenanceInfo = maintenanceInfo.makeCopy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_maintenance_main, container, false);

        navigationBar = (NavigationBar) v.findViewById(R.id.maintenance_main_nav_bar);
        contentView = (LinearLayout) v.findViewById(R.id.maintenance_main_content_view);
        progressView = (LinearLayout) v.findViewById(R.id.maintenance_main_progress_layout);
        closeButton = (ImageButton) v.findViewById(R.id.maintenance_close_button);
        saveButton = (ImageButton) v.findViewById(R.id.maintenance_save_button);
        listView = (ListView) v.findViewById(R.id.maintenance_main_list);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setSubtitle(deviceName);
        if (getActivity() != null) {
            closeButton.setColorFilter(getActivity().getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
            saveButton.setColorFilter(getActivity().getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        closeButton.setOnClickListener(v -> onClose());
        saveButton.setOnClickListener(v -> onSave());

        // The adapter gets the same editedMaintenanceInfo object, so switch changes it makes are
        // seen by isEdited and sent by a save.
        listAdapter = new MaintenanceMainAdapter(getContext(), editedMaintenanceInfo, nodeType, nodeClass);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view,  position, id) -> {
            // Only the Start and End rows open the time picker; the row position is passed on so
            // maintenanceTimeSet knows which time to set.
            if ((position <= 1)) {
                MaintenanceTimeFragment fragment = position == 0 ?
                        MaintenanceTimeFragment.newInstance(deviceName, editedMaintenanceInfo.getStartTime(), false, this, position) :
                        MaintenanceTimeFragment.newInstance(deviceName, editedMaintenanceInfo.getEndTime(), true, this, position);
                if (getActivity() instanceof NavigationActivity) {
                    ((NavigationActivity) getActivity()).pushView(fragment, "MaintenanceTimeSelection");
                }
            }
        });
    }


    /*******************************************************************************************************************
     * Progress
     ******************************************************************************************************************/

    private void showProgressWithDelay() {
        // Progress appears only after 400 ms, so quick responses do not flash it. The Timer runs
        // on its own thread, so the work is posted to the main looper, and cancelling in run lets
        // that thread end after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Skipped if the response already cleared updateTask or the fragment is
                    // detached.
                    if (updateTask != null && isAdded()) showProgress(true);
                });
            }
        }, 400);
    }

    private void showProgress(final boolean show) {

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // While showing, the list and save button are disabled and the content fades to half
        // opacity.
        listView.setEnabled(!show);
        saveButton.setEnabled(!show);

        contentView.animate().setDuration(shortAnimTime).alpha(show ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setAlpha(show ? 0.5f : 1.0f);
                saveButton.setAlpha(show ? 0.5f : 1.0f);
            }
        });

        // Made visible before the fade so a fade-in can be seen, and set again when the animation
        // ends to settle the final state.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }


    /*******************************************************************************************************************
     * Data
     ******************************************************************************************************************/

    private void onClose() {
        // Closes without asking when nothing changed; otherwise asks for confirmation before
        // discarding the edits.
        if (!isEdited()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.leave_view))
                    .setMessage(getString(R.string.you_have_unsaved_changes))
                    .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }})
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    }).show();
        }
    }

    private void onSave() {
        // Existing configurations that are unchanged just close without a request.
        if (isNew || isEdited()) {
            requestUpdateMaintenance();
        }
        else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private Boolean isEdited() {
        // Equality is decided by NodeMaintenanceInfo.isEqual.
        return !editedMaintenanceInfo.isEqual(maintenanceInfo);
    }

    /*******************************************************************************************************************
     * Request Maintenance Configuration
     ******************************************************************************************************************/

    private boolean validateError(ApiException error) {
        // Returns true only when there is no error. A 401 clears the session, opens the login
        // screen with the code as the error extra and finishes; every other error just returns
        // false so the caller shows a message.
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

    private void requestUpdateMaintenance() {
        // Allows one save at a time.
        if (updateTask != null) return;

        showProgressWithDelay();

        // Only the start, end and disabled options are sent.
        MaintenanceInfoRequest request = new MaintenanceInfoRequest();
        request.setStartTime(editedMaintenanceInfo.getStartTime());
        request.setEndTime(editedMaintenanceInfo.getEndTime());
        request.setDisabledOptions(editedMaintenanceInfo.getDisabledOptions());
        updateTask = new ApiDeviceUpdateMaintenanceInfoTask(deviceId, request, this);
        updateTask.execute((Void)null);
    }

    @Override
    public void onApiDeviceUpdateMaintenanceInfoResponse(ApiException error) {

        // Cleared first so a later save can run and the pending delayed progress will not show.
        updateTask = null;

        // The fragment may have been detached by the time the response arrives.
        if (!isAdded() || getActivity() == null) return;

        showProgress(false);

        if (validateError(error)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.maintenance_configuration_saved), Toast.LENGTH_LONG).show();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        else {
            // After a 401 the activity is already finishing, so no error toast is shown.
            if (getActivity() == null || getActivity().isFinishing()) return;

            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiDeviceUpdateMaintenanceInfoCancelled() {
        // Cleared so the user can try saving again.
        updateTask = null;

        if (!isAdded() || getActivity() == null) return;

        showProgress(false);
    }


    /*******************************************************************************************************************
     * MaintenanceTimeFragment.IMaintenanceTimeFragmentTimeSet
     ******************************************************************************************************************/
    @Override
    public void maintenanceTimeSet(Date time, int position) {
        // Converts milliseconds to Unix seconds; a null date stays null, which the adapter shows
        // as now or never.
        Long unixTime = time == null ? null : time.getTime() / 1000;
        if (position == 0) {
            editedMaintenanceInfo.setStartTime(unixTime);
            if (unixTime != null) {
                // A start within the current minute is stored as null, meaning now: 30 s ago or 30
                // s ahead both truncate to 0 minutes, while 2 minutes ahead gives -2 and is kept.
                long timeDiffInMins = TimeUnit.MILLISECONDS.toMinutes((new Date()).getTime() - unixTime * 1000);
                if (timeDiffInMins == 0) {
                    editedMaintenanceInfo.setStartTime(null);
                }
            }
        }
        else if (position == 1) {
            editedMaintenanceInfo.setEndTime(unixTime);
        }
        // Re-sets the same object and redraws the rows with the new time.
        listAdapter.setEditedMaintenanceInfo(editedMaintenanceInfo);
        listAdapter.notifyDataSetChanged();
    }
}
