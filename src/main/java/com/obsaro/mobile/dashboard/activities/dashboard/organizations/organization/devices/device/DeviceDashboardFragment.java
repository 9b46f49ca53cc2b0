/*
 * Hosts a device dashboard with two parts: a tabbed area where Status, Overview and Activities
 * child fragments take turns in one container, and a navigation-bar button that opens a menu of
 * management actions for the device. When the tab changes, the outgoing child's state is saved in
 * a SparseArray keyed by content index so that returning to the tab restores it. That array and
 * the current index are kept across recreation through the saved-instance Bundle. Most menu
 * actions start an API task with this fragment as its callback. The matching response or cancel
 * callback clears the task field and isRequesting, dismisses the shared progress dialog, and then
 * opens an app, starts an activity or shows a toast. A 401 error sends the user to LoginActivity
 * and finishes the host activity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.activities.DeviceActivitiesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance.MaintenanceActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.overview.DeviceOverviewFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script.ScriptActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.status.DeviceStatusFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager.TaskManagerFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceActionRebootTask;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceDeleteMaintenanceInfoTask;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceGetMaintenanceInfoTask;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceUpdateMaintenanceInfoTask;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceActionRebootResponse;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceDeleteMaintenanceInfoResponse;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceGetMaintenanceInfoResponse;
import com.obsaro.mobile.dashboard.client.api.remote.ApiNinjaConnectSessionTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiRdpOptionsTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiRunScriptTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiScriptingOptionsTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiSplashtopSessionTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiTeamViewerSessionTask;
import com.obsaro.mobile.dashboard.client.api.remote.ApiWolTask;
import com.obsaro.mobile.dashboard.client.api.remote.IApiNinjaConnectSessionResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiRdpOptionsResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiRunScriptResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiScriptingOptionsResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiSplashtopSessionResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiTeamViewerSessionResponse;
import com.obsaro.mobile.dashboard.client.api.remote.IApiWolResponse;
import com.obsaro.mobile.dashboard.client.api.shared.ApiActivitiesTask;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.node.overview.agent.AgentNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMGuestNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMHostNodeOverview;
import com.obsaro.mobile.dashboard.client.model.remote.MobileRDPOptions;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;
import com.obsaro.mobile.dashboard.client.model.remote.RunActionRequest;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements one callback interface for each kind of API task it starts, so each task reports its
 * result or cancellation back to this object. Every callback uses the same isRequesting flag and
 * the same progressDialog, so the callbacks and the request methods must agree on how those two
 * are set and cleared.
 */
public class DeviceDashboardFragment extends INavigatedFragment
        implements IApiDeviceActionRebootResponse,
                   IApiSplashtopSessionResponse,
                   IApiRdpOptionsResponse,
                   IApiScriptingOptionsResponse,
                   IApiRunScriptResponse,
                   IApiWolResponse,
                   IApiTeamViewerSessionResponse,
                   IApiDeviceGetMaintenanceInfoResponse,
                   IApiDeviceDeleteMaintenanceInfoResponse,
                   IApiNinjaConnectSessionResponse {
    /**
     * Bundle keys for the per-tab child states and the selected content index. onSaveInstanceState
     * writes them and onCreate reads them back when savedInstanceState is not null.
     */
    private static String SAVED_STATE_CONTAINER_KEY = "DeviceDashboardContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "DeviceDashboardCurrentTabKey";

    /**
     * Holds the content index, not the tab position: 0 is Status, 1 is Overview and 2 is
     * Activities, the same order as tabKeys. Without the Overview tab, tab position 1 is still
     * stored here as 2. Because the listener remaps position 1 to 2 in that case, the value 1 is
     * only stored when the Overview tab exists.
     */
    private int currentSelectItemId = 0;
    /**
     * Child-fragment states keyed by content index. savedFragmentState fills it when a child is
     * swapped out, and createFragment gives the matching entry to the next child built for that
     * index. A missing entry is returned as null, and the child then starts with no saved state.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    /**
     * Handles for in-flight API requests. The request methods assign them, and the matching
     * response or cancel callback sets them back to null. This lets onPause and the
     * progress-dialog cancel listeners cancel whatever is still running.
     */
    private ApiActivitiesTask deviceActivitiesTask = null;
    private ApiDeviceActionRebootTask deviceRebootTask = null;
    private ApiSplashtopSessionTask splashtopUrlTask = null;
    private ApiTeamViewerSessionTask teamViewerUrlTask = null;
    private ApiRdpOptionsTask rdpOptionsTask = null;
    private ApiScriptingOptionsTask scriptingOptionsTask = null;
    private ApiRunScriptTask scriptTask = null;
    private ApiWolTask wolTask = null;
    private ApiDeviceGetMaintenanceInfoTask maintenanceInfoTask = null;
    private ApiDeviceUpdateMaintenanceInfoTask updateMaintenanceInfoTask = null;
    private ApiDeviceDeleteMaintenanceInfoTask deleteMaintenanceInfoTask = null;
    private ApiNinjaConnectSessionTask ninjaConnectUrlTask = null;
    /**
     * Cached after the first successful fetch in its callback. Later menu picks then open the
     * script or RDP screen directly, without another request.
     */
    private NodeScriptingOptions scriptingOptions;
    private MobileRDPOptions rdpOptions;
    /**
     * Stored by setResourceHandler and passed on only to the Status child, at the moment
     * createFragment builds it.
     */
    private IResourceNotFound resourceHandler;
    /**
     * A single dialog used by every request. showProgress replaces its title and cancel listener
     * for each request, and each response or cancel callback dismisses it.
     */
    private ProgressDialog progressDialog;
    private ArrayList<String> tabKeys;
    /**
     * Set by validateError after a 401 has sent the user to login. The error branches of the
     * callbacks check it so they do not show a toast while the host activity is closing.
     */
    private boolean isFinishing;
    private ImageButton navBarRightButton;
    /**
     * True from the moment a request task starts until its callback runs, the dialog is cancelled,
     * or onPause runs. showProgress reads it after its delay to decide whether to show the dialog.
     * runActionWithUid and wakeOnLan refuse to start a request while it is true.
     */
    private boolean isRequesting;
    /**
     * The last overview passed to showManageButton. It is kept so onStart can apply it again and
     * so manageDevice can build the menu from it.
     */
    private NodeOverviewResponse deviceOverview;
    /**
     * Passed to TaskManagerFragment. When the overview has no CPU count, it keeps its previous
     * value, which is 0 the first time.
     */
    private int numberOfProcessors;
    /**
     * True for the AGENT and VMM_TARGET node types. It decides whether the Overview tab exists and
     * how a tab position maps to a content index.
     */
    private boolean isAgentOrVm;

    /**
     * initTabs always creates tabStatus and tabActivities, but creates tabOverview only when
     * isAgentOrVm is true; otherwise tabOverview stays null.
     */
    private TabLayout.Tab tabStatus;
    private TabLayout.Tab tabOverview;
    private TabLayout.Tab tabActivities;

    // The ID of the device that this dashboard is created for
    private int deviceId;
    String deviceName;
    private int deviceIcon;
    private String nodeType;
    private TabLayout tabLayout;
    private View healthView;

    /**
     * Puts the dashboard inputs into the argument Bundle, which onCreate reads back, so they
     * survive fragment recreation. nodeType must not be null because its getValue() string is
     * stored; onCreate later compares that string with AGENT and VMM_TARGET.
     */
    public static DeviceDashboardFragment newInstance(String cat,
                                                      int deviceId,
                                                      NodeVitalsSummary.NodeTypeEnum nodeType,
                                                      String deviceName,
                                                      @DrawableRes int deviceIcon) {
        DeviceDashboardFragment fragment = new DeviceDashboardFragment();
        Bundle args = new Bundle();
        args.putString("cat", cat);
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        args.putInt("deviceIcon", deviceIcon);
        args.putString("nodeType", nodeType.getValue());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab keys are also the child-fragment tags. The list index is the content index, so
        // tabKeys.get(2) is Activities whether or not the Overview tab is shown.
        tabKeys = new ArrayList<>();
        tabKeys.add("Status");
        tabKeys.add("Overview");
        tabKeys.add("Activities");

        // On recreation, restores the per-tab child states and the content index so that onStart
        // reselects the same tab and rebuilds the same child.
        if(savedInstanceState != null) {
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }

        isFinishing = false;
        numberOfProcessors = 0;
        if (getArguments() != null) {
            deviceId = getArguments().getInt("deviceId");
            deviceName = getArguments().getString("deviceName");
            deviceIcon = getArguments().getInt("deviceIcon");
            nodeType = getArguments().getString("nodeType");
        }
        // The comparison ignores case. It is false when the nodeType argument was missing, which
        // leaves only the Status and Activities tabs.
        isAgentOrVm = nodeType != null && (nodeType.equalsIgnoreCase("AGENT") || nodeType.equalsIgnoreCase("VMM_TARGET"));

        // Cancelable, so the back button can cancel a request through the listener that
        // showProgress installs for that request.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(true);

        isRequesting = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and looks up views here. Titles, icons and tabs are set in
        // onActivityCreated, using values that onCreate has already read from the arguments.
        View view = inflater.inflate(
                R.layout.fragment_device_dashboard,
                container,
                false
        );

        // navigationBar is not declared in this class; it is the inherited field from
        // INavigatedFragment. It is assigned here and used by onActivityCreated and onStart.
        navigationBar = view.findViewById(R.id.device_dashboard_from_recent_nav_bar);
        tabLayout = view.findViewById(R.id.device_dashboard_from_recent_tab_layout);
        healthView = view.findViewById(R.id.device_dashboard_from_recent_health_view);
        navBarRightButton = view.findViewById(R.id.nav_bar_right_button);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title and icon come from the arguments. The white SRC_ATOP colour filter tints the
        // manage button's image white.
        navigationBar.setTitle(deviceName);
        if (getActivity() != null) {
            navigationBar.setIcon(getActivity().getDrawable(deviceIcon));
            navBarRightButton.setColorFilter(
                    getActivity().getColor(android.R.color.white),
                    PorterDuff.Mode.SRC_ATOP
            );
        }
        // Kept hidden until showManageButton receives an overview that has manage options.
        navBarRightButton.setVisibility(View.INVISIBLE);
        initTabs();
    }

    /*
     * onStart is called to finish up the Fragment creation process. This is
     * when we setup the Fragment for display.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Selecting a tab that is not already selected fires onTabSelected, which swaps in that
        // tab's child. Selecting the tab that is already selected only fires onTabReselected,
        // which does nothing, so the swapFragments call below covers that case. For example, after
        // recreation with index 2, tabActivities.select() requests the Activities child. The later
        // call then does nothing if a child with the Activities tag is already present.
        switch (currentSelectItemId) {
            case 1: {
                tabOverview.select();
                break;
            }
            case 2: {
                tabActivities.select();
                break;
            }
            default: {
                tabStatus.select();
                break;
            }
        }

        // Makes sure the container shows the child for currentSelectItemId on the first start,
        // when the Status tab was already selected by addTab and no listener fired.
        swapFragments(currentSelectItemId, tabKeys.get(currentSelectItemId));

        // Outside QA mode, any earlier long-press handler on the title is removed. In QA mode, a
        // long press copies the device ID and briefly shows it in the title.
        if (!Account.getInstance().isQAMode()) {
            navigationBar.getTitleView().setOnLongClickListener(null);
        } else {
            navigationBar.getTitleView().setOnLongClickListener(view -> {
                if (getContext() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // The clipboard gets the plain device number, for example "42". The label
                        // is only the name of the clip.
                        ClipData copyClip = ClipData.newPlainText("Device Id", String.valueOf(deviceId));
                        clipboard.setPrimaryClip(copyClip);
                        Toast.makeText(getActivity(), getString(R.string.copied), Toast.LENGTH_LONG).show();
                    }

                    // Shows the device_id label followed by the number, for example the label then
                    // 42, until the timer below restores the device name.
                    navigationBar.setTitle(String.format(Locale.getDefault(), "%s %d", getString(R.string.device_id), deviceId));

                    // The Timer runs its task on its own thread, so restoring the title is posted
                    // to the main looper. cancel() ends the timer thread after its single run.
                    Timer timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> navigationBar.setTitle(deviceName));
                                }
                            },
                            3000
                    );

                    // Returning true consumes the long press. When there is no context the lambda
                    // returns false, so the press is not consumed.
                    return true;
                }

                return false;
            });
        }

        // Applies the last received overview again, so the manage button becomes visible again on
        // a restarted view once an overview has arrived.
        showManageButton(deviceOverview);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the outstanding tasks so their work does not continue while the fragment is
        // paused. teamViewerUrlTask is not in this list.
        if (deviceActivitiesTask != null) {
            deviceActivitiesTask.cancel(true);
        }
        if (deviceRebootTask != null) {
            deviceRebootTask.cancel(true);
        }
        if (ninjaConnectUrlTask != null) {
            ninjaConnectUrlTask.cancel(true);
        }
        if (splashtopUrlTask != null) {
            splashtopUrlTask.cancel(true);
        }
        if (rdpOptionsTask != null) {
            rdpOptionsTask.cancel(true);
        }
        if (scriptingOptionsTask != null) {
            scriptingOptionsTask.cancel(true);
        }
        if (scriptTask != null) {
            scriptTask.cancel(true);
        }
        if (wolTask != null) {
            wolTask.cancel(true);
        }
        if (maintenanceInfoTask != null) {
            maintenanceInfoTask.cancel(true);
        }
        if (deleteMaintenanceInfoTask != null) {
            deleteMaintenanceInfoTask.cancel(true);
        }
        if (updateMaintenanceInfoTask != null) {
            updateMaintenanceInfoTask.cancel(true);
        }

        // Cleared so that a pending showProgress timer does not show the dialog after the pause.
        // It also keeps the guards in runActionWithUid and wakeOnLan from blocking the next
        // request.
        isRequesting = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the states already stored by savedFragmentState. The child currently shown
        // keeps its own state through the child fragment manager, which saves it with this
        // fragment.
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    /*
     * The tabs are used to swap between the different Fragments that manage
     * the Device Dashboard displays.
     */
    private void swapFragments(int index, String fragmentTag) {
        // The tag is tabKeys.get(index), so if a child with that tag already exists, the requested
        // content is showing and nothing is replaced. Otherwise the outgoing child's state is
        // saved first, because createFragment's replace removes that child.
        if (getChildFragmentManager().findFragmentByTag(fragmentTag) == null) {
            savedFragmentState(index);
            createFragment(index, fragmentTag);
        }
    }

    /**
     * Stores the outgoing state under the old currentSelectItemId and then moves
     * currentSelectItemId to index. For example, going from Status to Activities saves the Status
     * child's state at key 0 and then sets currentSelectItemId to 2.
     */
    private void savedFragmentState(int index) {
        final Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.device_dashboard_tab_content);

        if (currentFragment != null) {
            Fragment.SavedState state = getChildFragmentManager().saveFragmentInstanceState(currentFragment);
            savedStateSparseArray.put(currentSelectItemId, state);
        }

        currentSelectItemId = index;
    }

    /**
     * Builds the child for a content index, not a tab position. Any index other than 1 or 2 falls
     * to the default case and builds the Status child.
     */
    private void createFragment(int index, String fragmentTag) {
        Fragment newFragment;
        switch(index) {
            case 2: {
                // Activities
                newFragment = DeviceActivitiesFragment.newInstance(deviceId);
                break;
            }
            case 1: {
                // Overview
                newFragment = DeviceOverviewFragment.newInstance(deviceId);
                break;
            }
            default: {
                // Status
                DeviceStatusFragment deviceStatusFragment = DeviceStatusFragment.newInstance(deviceId, deviceName);
                newFragment = deviceStatusFragment;
                // The Status child is the only child given the resource handler, and it receives
                // whatever handler is stored at the moment it is built.
                deviceStatusFragment.setResourceHandler(resourceHandler);
                break;
            }
        }
        // Gives the new child the state saved for its index, or null on a first visit. This must
        // happen before the fragment is added, which is why it comes before the transaction.
        newFragment.setInitialSavedState(savedStateSparseArray.get(index));

        // replace removes whichever child is in the container. The tag lets swapFragments find
        // this child later.
        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.device_dashboard_tab_content, newFragment, fragmentTag)
                                 .commit();
    }

    /**
     * Only stores the handler. createFragment passes it on when it builds a Status child, so a
     * handler set after that child exists reaches it only when the child is rebuilt.
     */
    public void setResourceHandler(IResourceNotFound resourceHandler) {
        this.resourceHandler = resourceHandler;
    }

    /**
     * Returns true only when error is null. A 401 clears the app session, opens LoginActivity with
     * the code in the "error" extra, sets isFinishing and finishes the host activity. Any other
     * error just returns false, and the caller reports it.
     */
    private boolean validateError(ApiException error) {
        if (error == null) {
            return true;
        }
        if (error.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            // Return to login screen
            Intent loginView = new Intent(getContext(), LoginActivity.class);
            loginView.putExtra("error", error.getCode());
            startActivity(loginView);
            isFinishing = true;
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        return false;
    }

    /*
     * Opens a url using an installed application if available. If not it will
     * prompt the user to optionally open the application on the Google Play
     * store.
     */
    private void openNinjaConnect(String url) {
        // Returns early when the fragment is detached or its activity is finishing, because
        // starting an activity or building a dialog needs a live activity.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        boolean isAppInstalled;
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // exception serves as the install check.
        try {
            getContext().getPackageManager().getPackageInfo("com.obsaro.mobile.ncplayer", 0);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        if (isAppInstalled) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the VIEW intent to this one package, so no other app that handles
            // the URL's scheme is offered it.
            intent.setPackage("com.obsaro.mobile.ncplayer");
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.no_nc_player_app));
            builder.setMessage(getString(R.string.open_google_play));

            String positiveText = getString(R.string.yes);
            builder.setPositiveButton(positiveText,
                    (dialog, which) -> {
                        // Open Google Play application or website
                        try {
                            // The market scheme opens the store app. If no activity handles that
                            // scheme, ActivityNotFoundException is thrown and the store web page
                            // is opened instead.
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + "com.obsaro.mobile.ncplayer"))
                            );
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + "com.obsaro.mobile.ncplayer"))
                            );
                        }
                    }
            );
            String negativeText = getString(R.string.cancel);
            builder.setNegativeButton(negativeText, null);

            builder.show();
        }
    }

    /*
     * Opens a url using an installed application if available. If not it will
     * prompt the user to optionally open the application on the Google Play
     * store.
     */
    private void openSplashtop(String url) {
        // Follows the same check, launch and store-fallback steps as openNinjaConnect, with a
        // different package name and dialog title.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        boolean isAppInstalled;
        try {
            getContext().getPackageManager().getPackageInfo("com.splashtop.remote.rmm", 0);
            isAppInstalled = true;
        } catch(PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        if (isAppInstalled) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.splashtop.remote.rmm");
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.no_splashtop_app));
            builder.setMessage(getString(R.string.open_google_play));

            String positiveText = getString(R.string.yes);
            builder.setPositiveButton(positiveText,
                    (dialog, which) -> {
                        // Open Google Play application or website
                        try {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + "com.splashtop.remote.rmm"))
                            );
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + "com.splashtop.remote.rmm"))
                            );
                        }
                    }
            );
            String negativeText = getString(R.string.cancel);
            builder.setNegativeButton(negativeText, null);

            builder.show();
        }
    }

    /*
     * Opens a url using an installed application if available. If not it will
     * prompt the user to optionally open the application on the Google Play
     * store.
     */
    private void openTeamViewer(String url) {
        // Follows the same check, launch and store-fallback steps as openNinjaConnect, with a
        // different package name and dialog title.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        boolean isAppInstalled;
        try {
            getContext().getPackageManager().getPackageInfo("com.teamviewer.teamviewer.market.mobile", 0);
            isAppInstalled = true;
        } catch(PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        if (isAppInstalled) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.teamviewer.teamviewer.market.mobile");
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.no_teamviewer_app));
            builder.setMessage(getString(R.string.open_google_play));

            String positiveText = getString(R.string.yes);
            builder.setPositiveButton(positiveText,
                    (dialog, which) -> {
                        // Open Google Play application or website
                        try {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + "com.teamviewer.teamviewer.market.mobile"))
                            );
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + "com.teamviewer.teamviewer.market.mobile"))
                            );
                        }
                    }
            );
            String negativeText = getString(R.string.cancel);
            builder.setNegativeButton(negativeText, null);

            builder.show();
        }
    }

    /**
     * Does nothing until rdpOptions has been fetched. The options are sent to RdpActivity as a
     * Gson JSON string extra, together with the device name and ID, so the receiver must parse
     * that JSON form.
     */
    private void openRdpOptions() {
        if (rdpOptions == null) {
            return;
        }

        Intent scriptView = new Intent(getContext(), RdpActivity.class);
        scriptView.putExtra("deviceName", deviceName);
        Gson gson = new Gson();
        scriptView.putExtra("rdpOptions", gson.toJson(rdpOptions));
        scriptView.putExtra("deviceId", deviceId);
        startActivity(scriptView);
    }

    /**
     * Does nothing until scriptingOptions has been fetched. The options are sent to ScriptActivity
     * as a Gson JSON string extra under "scriptOptions", together with the device name and ID.
     */
    private void openScriptingOptions() {
        if (scriptingOptions == null) {
            return;
        }

        Intent scriptView = new Intent(getContext(), ScriptActivity.class);
        scriptView.putExtra("deviceName", deviceName);
        Gson gson = new Gson();
        scriptView.putExtra("scriptOptions", gson.toJson(scriptingOptions));
        scriptView.putExtra("deviceId", deviceId);
        startActivity(scriptView);
    }

    private void initTabs() {
        // The tabs to display - Status, Overview and Activities. The Overview
        // tab is only included when it can be.
        tabStatus = tabLayout.newTab();
        // Each tab gets its own inflated TabTitle. It is inflated with no parent so that the tab
        // can take it as its custom view.
        TabTitle tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(getString(R.string.title_status));
        tabStatus.setCustomView(tabTitle);
        tabLayout.addTab(tabStatus);

        // Add the tab only when the device is an agent or vm.
        if (isAgentOrVm) {
            tabOverview = tabLayout.newTab();
            tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
            tabTitle.setTitle(getString(R.string.title_overview));
            tabOverview.setCustomView(tabTitle);
            tabLayout.addTab(tabOverview);
        }

        tabActivities = tabLayout.newTab();
        tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(getString(R.string.activities));
        tabActivities.setCustomView(tabTitle);
        tabLayout.addTab(tabActivities);

        // The listener is added after all tabs. addTab automatically selects the first tab, and
        // because no listener exists yet, that selection swaps nothing; onStart performs the first
        // swap.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Without the Overview tab, the second tab is the Activities tab
                int index = tab.getPosition();
                if (index == 1 && !isAgentOrVm) {
                    index = 2;
                }
                // The fragment tag comes from the remapped index, so the tag always matches the
                // content that onStart looks up. swapFragments only skips a swap when a fragment
                // with that tag already exists.
                swapFragments(index, tabKeys.get(index));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Waits 400 ms and then shows the dialog only if isRequesting is still true. A request whose
     * callback arrives sooner therefore never shows the dialog. Callers start their task and set
     * isRequesting after calling this method, which works because the flag is only read when the
     * timer fires.
     */
    private void showProgress(final String title, final DialogInterface.OnCancelListener cancelListener) {
        Timer timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Each call makes a new Timer. Cancelling it inside the task stops its
                        // thread after the single run, and the dialog work is posted to the main
                        // looper because the dialog must be used on the UI thread.
                        timer.cancel();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            // For example, a response arriving after 250 ms clears isRequesting,
                            // so when the posted check runs at 400 ms it finds false and nothing
                            // is shown.
                            if (isRequesting) {
                                // Replaces the listener left by an earlier request, so cancelling
                                // the dialog acts on this request's task.
                                progressDialog.setOnCancelListener(cancelListener);
                                progressDialog.setTitle(title);
                                progressDialog.show();
                            }
                        });
                    }
                },
                400
        );
    }

    /**
     * Updates the color that shows the device's health.
     */
    public void updateHealth(int color) { healthView.setBackgroundColor(color); }

    /*
     * Shows the manage button in the navigation bar when the device has
     * manage options.
     */
    public void showManageButton(NodeOverviewResponse overview) {
        // The overview is stored before any check, so even an incomplete one replaces the earlier
        // value, and manageDevice will then return early. This method only makes the button
        // visible and never hides it; it stays visible until onActivityCreated sets it invisible
        // again.
        this.deviceOverview = overview;
        if (overview == null || overview.getVitals() == null || overview.getVitals().getNodeType() == null
                || overview.getVitals().getNodeClass() == null
                || (overview.getManageOptions() == null || overview.getManageOptions().isEmpty())) {
            return;
        }

        navBarRightButton.setVisibility(View.VISIBLE);
        navBarRightButton.setOnClickListener(v -> manageDevice());
    }

    /**
     * Maintenance mode counts as off when there is no info, no start time, or an end time that has
     * passed. Start and end times are in seconds and are multiplied by 1000 for Date. For example,
     * an end time of 60 gives Date(60000), which is long past, so the title says off and only
     * Configure is offered. A start time with a null end time means the mode is on with no end,
     * shown with the never string.
     */
    private void showMaintenanceMenu(NodeMaintenanceInfo maintenanceInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] items;
        if (maintenanceInfo == null || maintenanceInfo.getStartTime() == null ||
                (maintenanceInfo.getEndTime() != null &&
                new Date().after(new Date(maintenanceInfo.getEndTime() * 1000)))) {
            // Clearing the info means an expired window is treated as off, and the Configure
            // screen receives no existing configuration.
            maintenanceInfo = null;
            builder.setTitle(getString(R.string.mm_off));
            items = new String[1];
            items[0] = getString(R.string.configure);
        } else {
            builder.setTitle(String.format("%s: %s - %s",
                    getString(R.string.mm_on),
                    SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)
                            .format(new Date(maintenanceInfo.getStartTime() * 1000)),
                    maintenanceInfo.getEndTime() == null
                            ? getString(R.string.never)
                            : SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)
                            .format(new Date(maintenanceInfo.getEndTime() * 1000))));
            // When maintenance mode is on, the title shows the start and end in the short
            // date-time format of the default locale.
            items = new String[2];
            items[0] = getString(R.string.configure);
            items[1] = getString(R.string.disable);
        }
        // Copied into an effectively final local variable so the click lambda can capture the
        // value left after the expiry check.
        NodeMaintenanceInfo finalMaintenanceInfo = maintenanceInfo;
        // Item 0 is Configure in both layouts. Item 1 exists only when the mode is on, so which
        // equal to 1 always means Disable.
        builder.setItems(items, (dialog, which) -> {
            // The 'which' argument contains the index position
            // of the selected item
            if (which == 0) {
                Intent maintenanceView = new Intent(getContext(), MaintenanceActivity.class);
                maintenanceView.putExtra("deviceId", deviceId);
                // Relies on deviceOverview still holding the non-null node type and class that
                // showManageButton and manageDevice checked before this menu could open.
                maintenanceView.putExtra("nodeType", deviceOverview.getVitals().getNodeType().toString());
                maintenanceView.putExtra("nodeClass", deviceOverview.getVitals().getNodeClass().toString());
                maintenanceView.putExtra("deviceName", deviceName);
                Gson gson = new Gson();
                // A JSON string extra, or null when maintenance mode counted as off.
                maintenanceView.putExtra("maintenanceInfo", finalMaintenanceInfo == null ? null : gson.toJson(finalMaintenanceInfo));
                startActivity(maintenanceView);
            } else if (which == 1) {
                deleteMaintenanceInfo();
            }
        });
        builder.show();
    }

    private void manageDevice() {
        // Returns without a menu while a request dialog is showing, when there is no overview with
        // vitals and a node class, or when there is no live activity.
        if ((progressDialog != null && progressDialog.isShowing())
                || deviceOverview == null
                || deviceOverview.getVitals() == null || deviceOverview.getVitals().getNodeClass() == null
                || getContext() == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        Gson gson = new Gson();
        // getOverview() is a JSON string. It is parsed first as the generic NodeOverview to read
        // its type, and parsed again as the concrete type wherever guest power state or CPU count
        // is needed.
        NodeOverview nodeOverview = gson.fromJson(deviceOverview.getOverview(), NodeOverview.class);
        String overviewType = nodeOverview.getOverviewType();
        PopupMenu menu = new PopupMenu(getContext(), navBarRightButton);

        boolean isNodeUp = deviceOverview.getVitals().getIsUp();
        // True only for a VM guest whose parent is not reported offline. It is used only for the
        // power-on item.
        boolean isParentOnline = overviewType.equalsIgnoreCase("VMGuestNodeOverview") && !deviceOverview.getVitals().getParentOffline();
        // The second argument is the item ID that the click switch uses, and the third sets the
        // display order. For example, the teamviewer item has ID 10 but order 2, so it appears
        // right after the item with ID 1. Script, remote-session, task-manager and reboot items
        // need the node to be up; wake-up and maintenance do not.
        if (isNodeUp && deviceOverview.getManageOptions().contains("scripting")) {
            menu.getMenu().add(0, 0, 0, getString(R.string.run_a_script));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("splashtop")) {
            menu.getMenu().add(0, 1, 1, getString(R.string.splashtop));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("teamviewer")) {
            menu.getMenu().add(0, 10, 2, getString(R.string.teamviewer));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("rdp")) {
            menu.getMenu().add(0, 2, 3, getString(R.string.rdp));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("ninjaconnect")) {
            menu.getMenu().add(0, 12, 4, getString(R.string.ninja_connect));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("task_manager")) {
            menu.getMenu().add(0, 3, 5, getString(R.string.task_manager));
        }
        if (deviceOverview.getManageOptions().contains("wakeup")) {
            menu.getMenu().add(0, 4, 6, getString(R.string.wake_on_lan));
        }
        // For VM guests, the power items follow the reported power state. A guest overview without
        // a system section or power state ends the method with no menu at all, even if other items
        // were already added.
        if (overviewType.equalsIgnoreCase("VMGuestNodeOverview")) {
            VMGuestNodeOverview vmGuestNodeOverview = gson.fromJson(deviceOverview.getOverview(), VMGuestNodeOverview.class);
            if(vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getPowerState() != null) {
                if (vmGuestNodeOverview.getSystem().getPowerState().equalsIgnoreCase("PoweredOn")) {
                    if (deviceOverview.getManageOptions().contains("suspend")) {
                        menu.getMenu().add(0, 5, 7, getString(R.string.suspend));
                    }
                    if (deviceOverview.getManageOptions().contains("reset")) {
                        menu.getMenu().add(0, 6, 8, getString(R.string.reset));
                    }
                }
                // Power-off is offered when the guest is powered on or suspended and "power-off"
                // is among the manage options.
                if ((vmGuestNodeOverview.getSystem().getPowerState().equalsIgnoreCase("PoweredOn")
                        || vmGuestNodeOverview.getSystem().getPowerState().equalsIgnoreCase("Suspended"))
                        && deviceOverview.getManageOptions().contains("power-off")) {
                    menu.getMenu().add(0, 7, 9, getString(R.string.power_off));
                }
                // && binds before ||, so power-on appears for a powered-off guest only when its
                // parent is online, and for a suspended guest whatever the parent's state,
                // provided "power-on" is a manage option.
                if ((isParentOnline && vmGuestNodeOverview.getSystem().getPowerState().equalsIgnoreCase("PoweredOff") || vmGuestNodeOverview.getSystem().getPowerState().equalsIgnoreCase("Suspended"))
                        && deviceOverview.getManageOptions().contains("power-on")) {
                    menu.getMenu().add(0, 8, 10, getString(R.string.power_on));
                }
            } else {
                return;
            }
        }
        if (deviceOverview.getManageOptions().contains("maintenance")) {
            menu.getMenu().add(0, 9, 12, getString(R.string.maintenance));
        }
        if (isNodeUp && deviceOverview.getManageOptions().contains("reboot")) {
            menu.getMenu().add(0, 11, 13, getString(R.string.reboot));
        }

        // Checks the activity again because the menu can be clicked after the fragment has
        // detached. Returning false leaves the click unhandled.
        menu.setOnMenuItemClickListener(item -> {
            if (getContext() == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return false;
            }

            switch(item.getItemId()) {
                case 0:
                    // Script and RDP use cached options when present and otherwise fetch them; the
                    // fetch callback then caches the options and opens the screen.
                    if (scriptingOptions != null) {
                        openScriptingOptions();
                    } else {
                        requestScriptingOptions();
                    }
                    break;
                case 1:
                    requestSplashtop();
                    break;
                case 2:
                    if (rdpOptions != null) {
                        openRdpOptions();
                    } else {
                        requestRdpOptions();
                    }
                    break;
                case 3:
                    // The CPU count depends on the overview type: getNumberOfProcessors for
                    // agents, and getNumCpuCores for VM hosts and guests. When none is found, the
                    // field keeps its previous value.
                    if (overviewType.equalsIgnoreCase("AgentNodeOverview")) {
                        AgentNodeOverview agentNodeOverview = gson.fromJson(deviceOverview.getOverview(), AgentNodeOverview.class);
                        if (agentNodeOverview.getSystem() != null && agentNodeOverview.getSystem().getNumberOfProcessors() != null) {
                            numberOfProcessors = agentNodeOverview.getSystem().getNumberOfProcessors();
                        }
                    } else if (overviewType.equalsIgnoreCase("VMHostNodeOverview")) {
                        VMHostNodeOverview vmHostNodeOverview = gson.fromJson(deviceOverview.getOverview(), VMHostNodeOverview.class);
                        if (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getNumCpuCores() != null) {
                            numberOfProcessors = vmHostNodeOverview.getSystem().getNumCpuCores().intValue();
                        }
                    } else if (overviewType.equalsIgnoreCase("VMGuestNodeOverview")) {
                        VMGuestNodeOverview vmGuestNodeOverview = gson.fromJson(deviceOverview.getOverview(), VMGuestNodeOverview.class);
                        if (vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getNumCpuCores() != null) {
                            numberOfProcessors = vmGuestNodeOverview.getSystem().getNumCpuCores().intValue();
                        }
                    }
                    // The second argument is built as the getWampAuthId value, then ".agent.",
                    // then the device ID. For example, an auth ID of abc and device 42 give
                    // abc.agent.42.
                    pushView(
                            TaskManagerFragment.newInstance(
                                    deviceId,
                                    String.format(Locale.getDefault(), "%s.agent.%d", Account.getInstance().getWampAuthId(), deviceId),
                                    deviceName,
                                    numberOfProcessors),
                            "TaskManager"
                    );
                    break;
                case 4:
                    wakeOnLan();
                    break;
                case 5:
                    suspendVMWareGuest();
                    break;
                case 6:
                    resetVMWareGuest();
                    break;
                case 7:
                    stopVMWareGuest();
                    break;
                case 8:
                    startVMWareGuest();
                    break;
                case 9:
                    requestMaintenanceInfo();
                    break;
                case 10:
                    requestTeamViewer();
                    break;
                case 11:
                    // Agents go through the normal-or-forced dialog in rebootDevice. Every other
                    // overview type reboots through a fixed VM action in rebootVM.
                    if (overviewType.equalsIgnoreCase("AgentNodeOverview")) {
                        rebootDevice();
                    } else {
                        rebootVM();
                    }
                    break;
                case 12:
                    requestNinjaConnect();
                    break;
                default:
                    break;
            }

            return true;
        });

        // Builds a dialog only when none exists. Its listener cancels the session, option, script
        // and wake-on-LAN tasks, and showProgress later replaces it with each request's own
        // listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(dialog -> {
                if(ninjaConnectUrlTask != null) {
                    ninjaConnectUrlTask.cancel(true);
                }
                if(splashtopUrlTask != null) {
                    splashtopUrlTask.cancel(true);
                }
                if(rdpOptionsTask != null) {
                    rdpOptionsTask.cancel(true);
                }
                if(scriptingOptionsTask != null) {
                    scriptingOptionsTask.cancel(true);
                }
                if(scriptTask != null) {
                    scriptTask.cancel(true);
                }
                if(wolTask != null) {
                    wolTask.cancel(true);
                }
            });
        }

        // An empty menu is not shown. That happens, for example, with a down agent whose manage
        // options include neither wakeup nor maintenance.
        if (menu.getMenu().size() > 0) {
            menu.show();
        }
    }

    public void rebootDevice() {
        // A non-null deviceRebootTask means a reboot request is still pending, so no second dialog
        // opens until a callback clears it.
        if (deviceRebootTask != null) {
            return;
        }

        String[] items = new String[2];
        items[0] = getString(R.string.normal);
        items[1] = getString(R.string.forced);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.device_reboot_message));
        // Position 0 is normal and 1 is forced; rebootRequest turns that index into the mode
        // string. Without a context the progress dialog is skipped, but the request is still sent.
        builder.setItems(items, (dialog, which) -> {
            if (getContext() != null) {
                showProgress(
                        getResources().getString(R.string.rebooting_machine),
                        cancelDialog -> {
                            if (deviceRebootTask != null) {
                                deviceRebootTask.cancel(true);
                            }
                        }
                );
            }
            rebootRequest(which);
        });
        builder.show();
    }

    private void deleteMaintenanceInfo() {
        // Removes the device's maintenance configuration. The cancel listener cancels the task and
        // clears isRequesting so that the delayed dialog check is released.
        showProgress(getResources().getString(R.string.disabling_maintenance_mode),
                dialog -> {
                    if (this.deleteMaintenanceInfoTask != null) {
                        this.deleteMaintenanceInfoTask.cancel(true);
                    }
                    this.isRequesting = false;
                });

        // The result arrives in onApiDeviceDeleteMaintenanceInfoResponse, which shows a success
        // toast or the error message.
        this.deleteMaintenanceInfoTask = new ApiDeviceDeleteMaintenanceInfoTask(deviceId, this);
        this.deleteMaintenanceInfoTask.execute((Void)null);
        this.isRequesting = true;
    }

    private void requestMaintenanceInfo() {
        showProgress(getResources().getString(R.string.getting_maintenance_config),
                dialog -> {
                    if (this.maintenanceInfoTask != null) {
                        this.maintenanceInfoTask.cancel(true);
                    }
                    this.isRequesting = false;
                });

        // Fetches the current configuration. Its callback opens showMaintenanceMenu with the
        // result, so the menu always reflects the server's latest state.
        this.maintenanceInfoTask = new ApiDeviceGetMaintenanceInfoTask(deviceId, this);
        this.maintenanceInfoTask.execute((Void)null);
        this.isRequesting = true;
    }

    private void rebootRequest(int selectionIndex) {
        // Wraps the single device ID in a NodeIdList. Any selection other than 0 is sent as
        // FORCED; for example, which equal to 1 gives FORCED.
        NodeIdList deviceIds = new NodeIdList();
        deviceIds.addNodesItem(deviceId);

        deviceRebootTask = new ApiDeviceActionRebootTask(deviceIds, selectionIndex == 0 ? "NORMAL" : "FORCED", this);
        deviceRebootTask.execute((Void)null);
        // Set after the task starts but well before showProgress reads it 400 ms later.
        this.isRequesting = true;
    }

    private void requestNinjaConnect() {
        showProgress(
                String.format(
                        getResources().getString(R.string.getting_address),
                        getResources().getString(R.string.ninja_connect)
                ),
                dialog -> {
                    if (ninjaConnectUrlTask != null) {
                        ninjaConnectUrlTask.cancel(true);
                    }
                    isRequesting = false;
                }
        );

        // Asks for a session URL. onApiNinjaConnectSessionResponse opens it in the matching app,
        // or offers the store when that app is missing.
        ninjaConnectUrlTask = new ApiNinjaConnectSessionTask(deviceId, this);
        ninjaConnectUrlTask.execute((Void)null);
        this.isRequesting = true;
    }

    private void requestSplashtop() {
        showProgress(
                String.format(
                        getResources().getString(R.string.getting_address),
                        getResources().getString(R.string.splashtop)
                ),
                dialog -> {
                    if (splashtopUrlTask != null) {
                        splashtopUrlTask.cancel(true);
                    }
                    isRequesting = false;
                }
        );

        // Requests a session URL with the mode string NORMAL. The callback passes the URL to
        // openSplashtop.
        splashtopUrlTask = new ApiSplashtopSessionTask(deviceId, "NORMAL", this);
        splashtopUrlTask.execute((Void)null);
        isRequesting = true;
    }

    private void requestTeamViewer() {
        showProgress(
                String.format(
                        getResources().getString(R.string.getting_address),
                        getResources().getString(R.string.teamviewer)
                ),
                dialog -> {
                    if (teamViewerUrlTask != null) {
                        teamViewerUrlTask.cancel(true);
                    }
                    isRequesting = false;
                }
        );

        // Requests a session URL with the mode string NORMAL. The callback passes the URL to
        // openTeamViewer.
        teamViewerUrlTask = new ApiTeamViewerSessionTask(deviceId, "NORMAL", this);
        teamViewerUrlTask.execute((Void)null);
        isRequesting = true;
    }

    private void requestRdpOptions() {
        showProgress(
                getResources().getString(R.string.getting_rdp_parameters),
                dialog -> {
                    if (rdpOptionsTask != null) {
                        rdpOptionsTask.cancel(true);
                    }
                    isRequesting = false;
                }
        );

        // Passes an empty string as the second task argument. The callback caches the result in
        // rdpOptions and opens RdpActivity.
        rdpOptionsTask = new ApiRdpOptionsTask(deviceId, "", this);
        rdpOptionsTask.execute((Void)null);
        isRequesting = true;
    }

    private void requestScriptingOptions() {
        showProgress(
                getResources().getString(R.string.getting_script_options),
                dialog -> {
                    if (scriptingOptionsTask != null) {
                        scriptingOptionsTask.cancel(true);
                    }
                    isRequesting = false;
                }
        );

        // The callback caches the result in scriptingOptions and opens ScriptActivity.
        scriptingOptionsTask = new ApiScriptingOptionsTask(deviceId, this);
        scriptingOptionsTask.execute((Void)null);
        isRequesting = true;
    }

    private void rebootVM() {
        // A missing node class stops the reboot with an error toast instead of sending an action.
        if (deviceOverview.getVitals().getNodeClass() == null) {
            if (getActivity() != null) {
                Toast.makeText(
                        getActivity(),
                        String.format(Locale.getDefault(), "%s: %s",
                                getString(R.string.error_occurred),
                                getString(R.string.error_node_class_empty)),
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        Gson gson = new Gson();
        NodeOverview nodeOverview = gson.fromJson(deviceOverview.getOverview(), NodeOverview.class);
        String overviewType = nodeOverview.getOverviewType();
        // The overview type picks one of two fixed action UIDs: one for VM hosts and one for every
        // other non-agent type. This comparison uses equals, so it is case-sensitive.
        runActionWithUid(
                overviewType.equals("VMHostNodeOverview") ? "f53ada1c-c5c9-497e-b7da-3b67528598fa" : "bcc366df-6577-428e-a53a-979f79c148fd",
                getString(R.string.rebooting_machine));
    }

    private void startVMWareGuest() {
        // Each VM power action is a fixed action UID sent through runActionWithUid, each with its
        // own progress title.
        runActionWithUid("cebdca14-b4e5-43ae-8f89-992d3e4848d2", getString(R.string.start_guest));
    }

    private void stopVMWareGuest() {
        runActionWithUid("19ba1235-e926-44d9-a6a5-d71b58858493", getString(R.string.stop_guest));
    }

    private void resetVMWareGuest() {
        runActionWithUid("86a1870d-0a87-46c2-b86b-0ad397302dca", getString(R.string.reset_guest));
    }

    private void suspendVMWareGuest() {
        runActionWithUid("547e55e1-9afb-4e3e-b724-7049d21b6404", getString(R.string.suspend_guest));
    }

    private void runActionWithUid(String actionUid, String progressTitle) {
        // Ignored while any other request has isRequesting set, which prevents two tasks from
        // sharing one dialog.
        if (isRequesting) {
            return;
        }
        showProgress(progressTitle,
                dialog -> {
                    if (scriptTask != null) {
                        scriptTask.cancel(true);
                    }
                    isRequesting = false;
                });

        // Builds an ACTION-type RunActionRequest with ID 0, the given UID, and empty parameters
        // and run-as values. The result comes back in onApiRunScriptResponse.
        RunActionRequest scriptingRequest = new RunActionRequest();
        scriptingRequest.setType(RunActionRequest.TypeEnum.ACTION);
        scriptingRequest.setId(0);
        scriptingRequest.setUid(actionUid);
        scriptingRequest.setParameters("");
        scriptingRequest.runAs("");

        scriptTask = new ApiRunScriptTask(deviceId, scriptingRequest, this);
        scriptTask.execute((Void)null);
        isRequesting = true;
    }

    private void wakeOnLan() {
        // Guarded by isRequesting, like runActionWithUid. The result comes back in
        // onApiWolResponse.
        if (isRequesting) {
            return;
        }
        showProgress(getString(R.string.performing),
                dialog -> {
                    if (wolTask != null) {
                        wolTask.cancel(true);
                    }
                    isRequesting = false;
                });

        wolTask = new ApiWolTask(deviceId, this);
        wolTask.execute((Void)null);
        isRequesting = true;
    }
    
    @Override
    public void onApiDeviceActionRebootResponse(ApiException error) {
        // The task field and flag are cleared before the isAdded check, so they are reset even
        // when the fragment has detached. The dialog and toasts need a live activity.
        deviceRebootTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                Toast.makeText(getActivity(),
                        getString(R.string.action_successfully_sent),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiDeviceActionRebootCancelled() {
        // Cancellation only resets the request state and closes the dialog; no message is shown.
        deviceRebootTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiSplashtopSessionResponse(URLResponse responseURL,
                                              ApiException error) {
        splashtopUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            // On success, the returned URL goes to openSplashtop, which makes its own checks that
            // the fragment is still attached.
            if (validateError(error)) {
                openSplashtop(responseURL.getUrl());
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiSplashtopSessionCancelled() {
        splashtopUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiTeamViewerSessionResponse(URLResponse responseURL,
                                               ApiException error) {
        teamViewerUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            // On success, the returned URL goes to openTeamViewer.
            if (validateError(error)) {
                openTeamViewer(responseURL.getUrl());
            } else {
                if (!isFinishing) {
                    // This call passes true as an extra argument. When the message comes back
                    // empty, a dedicated rollout-failure string is shown instead of the generic
                    // error format.
                    String errorMessage = ApiManager.getInstance().getErrorMessage(error, true);
                    if (errorMessage.isEmpty() && getContext() != null) {
                        Toast.makeText(getActivity(),
                                getContext().getString(R.string.tv_reach_wamp_rollout_request_failure),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(),
                                String.format(Locale.getDefault(), "%s: %s",
                                        getResources().getString(R.string.error_occurred),
                                        errorMessage), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onApiTeamViewerSessionCancelled() {
        teamViewerUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiRdpOptionsResponse(MobileRDPOptions options,
                                        ApiException error) {
        rdpOptionsTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                // Caches the options before opening RdpActivity, so later RDP picks skip the
                // request.
                rdpOptions = options;
                openRdpOptions();
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiRdpOptionsCancelled() {
        rdpOptionsTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiScriptionOptionsResponse(NodeScriptingOptions response,
                                              ApiException error) {
        scriptingOptionsTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                // Caches the options before opening ScriptActivity, so later script picks skip the
                // request.
                scriptingOptions = response;
                openScriptingOptions();
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiScriptingOptionsCancelled() {
        scriptingOptionsTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiRunScriptResponse(ApiException error) {
        scriptTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                Toast.makeText(getActivity(),
                        getString(R.string.action_successfully_sent),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiRunScriptCancelled() {
        scriptTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiWolResponse(ApiException error) {
        wolTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                Toast.makeText(getActivity(),
                        getString(R.string.action_successfully_sent),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!isFinishing) {
                    String errorMessage = ApiManager.getInstance().getErrorMessage(error);
                    // Any message containing NO_USABLE, in any letter case, is replaced by the
                    // localized NO_USABLE_MAC_ADDRESSES string. For example, a message
                    // "no_usable_mac" becomes that localized text.
                    if (errorMessage.toUpperCase().contains("NO_USABLE")) {
                        errorMessage = getString(R.string.NO_USABLE_MAC_ADDRESSES);
                    }
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    errorMessage), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiWolCancelled() {
        wolTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiDeviceGetMaintenanceInfoResponse(NodeMaintenanceInfo maintenanceInfo, ApiException error) {
        maintenanceInfoTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                // showMaintenanceMenu treats null or expired info as maintenance mode off and
                // offers only Configure.
                showMaintenanceMenu(maintenanceInfo);
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiDeviceGetMaintenanceInfoCancelled() {
        maintenanceInfoTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiDeviceDeleteMaintenanceInfoResponse(ApiException error) {
        deleteMaintenanceInfoTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            // On success only a toast is shown; the next menu pick fetches the configuration
            // again.
            if (validateError(error)) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.maintenance_mode_disabled),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiDeviceDeleteMaintenanceInfoCancelled() {
        deleteMaintenanceInfoTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApiNinjaConnectSessionResponse(URLResponse responseURL,
                                                 ApiException error) {
        ninjaConnectUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();

            if (validateError(error)) {
                // On success, the returned URL goes to openNinjaConnect.
                openNinjaConnect(responseURL.getUrl());
            } else {
                if (!isFinishing) {
                    Toast.makeText(getActivity(),
                            String.format(Locale.getDefault(), "%s: %s",
                                    getResources().getString(R.string.error_occurred),
                                    ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onApiNinjaConnectSessionCancelled() {
        // Resets the state like the other cancel callbacks, so a later request is not blocked.
        ninjaConnectUrlTask = null;
        this.isRequesting = false;

        if (this.isAdded() && getActivity() != null) {
            progressDialog.dismiss();
        }
    }
}
