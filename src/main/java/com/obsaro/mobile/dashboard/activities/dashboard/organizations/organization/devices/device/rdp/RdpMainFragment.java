/*
 * Builds the screen for choosing remote desktop connection settings for one device and then
 * requests the session link. The options arrive as a JSON string; onStart parses them and fills
 * four fixed rows (credential, gateway, admin session, auto configure) with default choices.
 * Picker rows open a selection fragment whose choice comes back through onOptionsChanged, and
 * switch rows report through onSwitchChanged; both write into selectedValues, the state every
 * other method reads. Connect turns those choices into a tunnel request and runs it as an async
 * task. The task's callback either opens the returned URL in the external remote desktop app or
 * shows the error.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.remote.ApiRdpSessionTask;
import com.obsaro.mobile.dashboard.client.api.remote.IApiRdpSessionResponse;
import com.obsaro.mobile.dashboard.client.model.remote.MobileCredentialReference;
import com.obsaro.mobile.dashboard.client.model.remote.MobileRDPOptions;
import com.obsaro.mobile.dashboard.client.model.remote.RDPConnectionSettings;
import com.obsaro.mobile.dashboard.client.model.remote.RDPInitTunnelBasicRequest;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RdpMainFragment extends Fragment implements RdpRow.IRowRdpSwitchChangeListener, RdpSelectOptionsFragment.IRdpSelectOptionsChangeListener, IApiRdpSessionResponse {
    private int deviceId;
    private MobileRDPOptions rdpOptions;

    /**
     * Row titles in fixed order: 0 credential, 1 gateway, 2 admin session, 3 auto configure; row
     * 3's title is replaced when auto configuration is locked.
     */
    private List<String> items;
    /**
     * Per row, whether the user may change it; kept parallel to items.
     */
    private List<Boolean> enabledRows;
    /**
     * For rows 0 and 1, an index into the optionItemsForIndex list for that row (0 meaning None or
     * Auto, -1 when the list is empty); for rows 2 and 3, 1 for on and 0 for off. Null until
     * initItems runs, which is how setRdpOptions knows the rows are not yet built.
     */
    private List<Integer> selectedValues;

    private LinearLayout contentView;
    private ListView listView;
    private ProgressBar progressView;
    private Button connectButton;
    private RdpMainAdapter listAdapter;

    /**
     * Non-null exactly while a session request is pending; it blocks a second request and tells
     * the delayed progress timer whether to show anything.
     */
    private ApiRdpSessionTask sessionTask;

    /**
     * Device id and options JSON go into the fragment arguments, which survive recreation; onStart
     * reads them back.
     */
    public static RdpMainFragment newInstance(int deviceId, String rdpOptions) {
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("rdpOptions", rdpOptions);

        RdpMainFragment fragment = new RdpMainFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rdp_main, container, false);

        contentView = (LinearLayout) rootView.findViewById(R.id.rdp_main_content_view);
        listView = (ListView) rootView.findViewById(R.id.rdp_main_list);
        progressView = (ProgressBar) rootView.findViewById(R.id.rdp_main_progress);
        connectButton = (Button) rootView.findViewById(R.id.rdp_main_connect_button);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here because the list view now exists; onStart fills it later.
        listAdapter = new RdpMainAdapter(getContext());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position doubles as the row index and is passed as a short so the picker can
            // hand it back to onOptionsChanged; rows 2 and 3 would get an empty option list
            // because optionItemsForIndex returns nothing for them.
            RdpSelectOptionsFragment selectFragment = RdpSelectOptionsFragment.newInstance(optionItemsForIndex(position), selectedValues.get(position), (short) position);

            // Only a NavigationActivity host can push the picker; under any other host the tap
            // does nothing.
            if (getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) getActivity()).pushView(selectFragment, "RdpSelectOptions");
            }
        });

        // Stays disabled until options are loaded and updateConnectButton decides.
        connectButton.setEnabled(false);
        connectButton.setOnClickListener(v -> {
            requestRdpSession();
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("rdpOptions")) {
            String optionsData = bundle.getString("rdpOptions");
            // The options JSON is parsed again on each start, but setRdpOptions keeps earlier
            // choices.
            MobileRDPOptions options = new Gson().fromJson(optionsData, MobileRDPOptions.class);

            setRdpOptions(options);
        }

        if (bundle.containsKey("deviceId")) {
            int deviceId = bundle.getInt("deviceId");
            setDeviceId(deviceId);
        }
    }

    private void setRdpOptions(MobileRDPOptions rdpOptions) {
        this.rdpOptions = rdpOptions;

        // Rows are built only on the first call, so a later onStart, such as after returning from
        // the picker, keeps the user's choices instead of resetting them to defaults.
        if (selectedValues == null) {
            initItems();
        }

        reloadContent();
        updateConnectButton();
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    private void updateConnectButton() {
        // Connect is allowed only when row 3 is on: the device is already provisioned (locked to
        // 1) or the user turned auto configure on. Needs initItems to have run so index 3 exists.
        connectButton.setEnabled(selectedValues.get(3) == 1);
    }

    private void showProgressWithDelay() {
        // Progress appears only after 400 ms, so a request answered faster never shows the
        // spinner.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer cancels itself on its only run, ending its background thread.
                timer.cancel();
                // TimerTask runs on the timer's own thread, so view work is posted to the main
                // thread; the check skips showing progress if the response already arrived or the
                // fragment is detached.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (sessionTask != null && isAdded())
                        showProgress(true);
                });
            }
        }, 400);
    }

    private void showProgress(final boolean show) {
        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Disables each direct child of the content view while waiting, and enables them again on
        // hide.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            contentView.getChildAt(i).setEnabled(!show);
        }

        contentView.animate().setDuration(shortAnimTime).alpha(
                show ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener sets the final alpha again so the content ends at exactly the
                // target value.
                contentView.setAlpha(show ? 0.5f : 1.0f);
            }
        });

        // Made visible before fading in so the fade can be seen; on hide it goes GONE at once and
        // the end listener applies the same state.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openRdp(String uri) {
        boolean isInstalled;

        // getPackageInfo throws NameNotFoundException when the package is absent; a detached
        // fragment with no context also counts as not installed.
        try {
            if (getContext() != null) {
                getContext().getPackageManager().getPackageInfo("com.microsoft.rdc.android", 0);
                isInstalled = true;
            } else {
                isInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            isInstalled = false;
        }

        if (isInstalled) {
            Uri data = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            // Limiting the intent to that package makes the session URL open there rather than in
            // a browser or another handler.
            intent.setPackage("com.microsoft.rdc.android");
            startActivity(intent);

        } else {
            // application not found
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.no_rdp_app));
            builder.setMessage(getString(R.string.open_google_play));

            // Tries the store app's market: link first; if nothing handles it,
            // ActivityNotFoundException falls back to the store's web page.
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.rdc.android")));
                } catch (ActivityNotFoundException ignore) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.rdc.android")));
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), null);

            builder.show();
        }
    }

    private void requestRdpSession() {
        // One request at a time; taps while a request is pending are ignored.
        if (sessionTask != null)
            return;

        showProgressWithDelay();

        // credential id
        RDPInitTunnelBasicRequest request = new RDPInitTunnelBasicRequest();
        // The credential list holds "None" at 0, then roles, then credential names, so subtracting
        // 1 maps onto roles then credentials. Example: roles [A, B], one credential with id 7
        // gives [None, A, B, name]; value 3 → index 2, not below roleCount 2 → credentials[0] →
        // "7". Value 0 gives -1 and no credential id is sent.
        int credentialIndex = selectedValues.get(0) - 1;
        if (credentialIndex >= 0) {
            // Index 0 or more means the list was non-empty, which in turn means credential options
            // were non-null.
            int roleCount = rdpOptions.getCredentialOptions().getRoles() != null ? rdpOptions.getCredentialOptions().getRoles().size() : 0;
            if (credentialIndex < roleCount) {
                String role = rdpOptions.getCredentialOptions().getRoles().get(credentialIndex);
                request.setCredentialId(role);
            } else {
                MobileCredentialReference credobj = rdpOptions.getCredentialOptions().getCredentials().get(credentialIndex - roleCount);
                request.setCredentialId(String.format(Locale.getDefault(), "%d", credobj.getId()));
            }
        }

        // gateway region
        int gatewayIndex = selectedValues.get(1) - 1;
        if (gatewayIndex >= 0 && gatewayIndex < rdpOptions.getGatewayRegions().size()) {
            request.setGatewayRegion(rdpOptions.getGatewayRegions().get(gatewayIndex));
        } else {
            request.setGatewayRegion("auto");
        }

        // connection settings
        RDPConnectionSettings connectionSettings = new RDPConnectionSettings();
        connectionSettings.setAdministrativeSession(selectedValues.get(2) == 1);
        request.setConnectionSettings(connectionSettings);

        // auto provision
        request.setAutoProvision(selectedValues.get(3) == 1);

        // The result comes back through onApiRdpSessionResponse or onApiRdpSessionCancelled, and
        // both clear sessionTask.
        sessionTask = new ApiRdpSessionTask(deviceId, "", request, this);
        sessionTask.execute((Void) null);
    }

    private void reloadContent() {
        // Display strings are computed now, in the same row order as items.
        List<String> values = new ArrayList<>();
        values.add(getValueForIndex(0, selectedValues.get(0)));
        values.add(getValueForIndex(1, selectedValues.get(1)));
        values.add(getValueForIndex(2, selectedValues.get(2)));
        values.add(getValueForIndex(3, selectedValues.get(3)));

        // Posted to the main thread; the adapter receives the shared items and enabledRows lists
        // plus this fragment as switch listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.setValues(items, values, enabledRows, this);
            listAdapter.notifyDataSetChanged();
        });
    }

    private void initItems() {
        items = new ArrayList<>();
        items.add(getString(R.string.credential));
        items.add(getString(R.string.gateway));
        items.add(getString(R.string.connect_to_admin_session));
        items.add(getString(R.string.configure_automatically));

        selectedValues = new ArrayList<>();
        enabledRows = new ArrayList<>();

        // credential
        int selectedIndex;

        // Prefers the option whose text is "SR_RDP_ACCESS"; indexOf already counts the leading
        // None, so the position is usable as is, otherwise 0 (None). An empty list gives -1 and
        // disables the row.
        ArrayList<String> dataSource = optionItemsForIndex(0);
        if (!dataSource.isEmpty()) {
            int credential = dataSource.indexOf("SR_RDP_ACCESS");
            selectedIndex = credential >= 0 ? credential : 0;

        } else {
            selectedIndex = -1;
        }

        enabledRows.add(selectedIndex >= 0);
        selectedValues.add(selectedIndex);

        // gateway
        dataSource = optionItemsForIndex(1);
        if (!dataSource.isEmpty()) {
            if (rdpOptions.getDefaultGatewayRegion() == null || rdpOptions.getDefaultGatewayRegion().isEmpty()) {
                selectedIndex = 0;

            } else {
                int index = dataSource.indexOf(rdpOptions.getDefaultGatewayRegion());
                selectedIndex = index >= 0 ? index : 0;
            }

        } else {
            selectedIndex = -1;
        }

        enabledRows.add(selectedIndex >= 0);
        selectedValues.add(selectedIndex);

        // admin session
        enabledRows.add(true);
        selectedValues.add(0);

        // auto provision
        if (rdpOptions.getProvisioned() != null && rdpOptions.getProvisioned()) {
            items.set(3, getString(R.string.machine_is_ready_to_accept_rdp_connection));
            enabledRows.add(false);
            selectedValues.add(1);

        } else if (rdpOptions.getCanAutoProvision() != null && rdpOptions.getCanAutoProvision()) {
            enabledRows.add(true);
            selectedValues.add(0);

        } else {
            items.set(3, getString(R.string.automatic_configuration_is_not_available));
            enabledRows.add(false);
            selectedValues.add(0);
        }
    }

    /**
     * Returns a row's display text: for pickers the chosen option text, or "None" when there is
     * nothing to choose; for switch rows "0" or "1" read from selectedValues.
     */
    private String getValueForIndex(int index, int selectedIndex) {
        String value;
        List<String> dataSource;

        switch (index) {
            case 0:
            case 1:
                dataSource = optionItemsForIndex(index);
                value = (dataSource.isEmpty() || selectedIndex < 0) ? "None" : dataSource.get(selectedIndex);
                break;

            case 2:
            case 3:
                value = selectedValues.get(index).toString();
                break;

            default:
                value = "";
                break;
        }

        return value;
    }

    /**
     * Returns a new list on each call, holding the option texts for picker rows 0 and 1; any other
     * row gets an empty list.
     */
    private ArrayList<String> optionItemsForIndex(int index) {
        ArrayList<String> items = new ArrayList<>();

        switch (index) {
            case 0:
                // credential
                if (rdpOptions.getCredentialOptions() != null) {
                    if (rdpOptions.getCredentialOptions().getRoles() != null) {
                        items.addAll(rdpOptions.getCredentialOptions().getRoles());
                    }
                    if (rdpOptions.getCredentialOptions().getCredentials() != null) {
                        for (MobileCredentialReference ref : rdpOptions.getCredentialOptions().getCredentials()) {
                            items.add(ref.getName());
                        }
                    }

                    if (!items.isEmpty()) {
                        // "None" is added only when at least one role or credential exists, so an
                        // empty list means no credential can be chosen.
                        items.add(0, "None");
                    }
                }
                break;

            case 1:
                // gateway
                items.add("Auto");
                if (rdpOptions.getGatewayRegions() != null) {
                    items.addAll(rdpOptions.getGatewayRegions());
                }
                break;

            default:
                break;
        }

        return items;
    }

    /**
     * Returns true only when there is no exception; any error returns false so the caller shows a
     * message. A 401 also clears the stored app session, opens login with the error code and
     * finishes the host activity.
     */
    private boolean validateError(ApiException ex) {
        if (ex == null)
            return true;

        if (ex.getCode() == 401) {
            Account.getInstance().setAppSession(null);

            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", ex.getCode()));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        return false;
    }

    @Override
    public void onSwitchChanged(short rowIndex, boolean isChecked) {
        // Rows 0 and 1 are pickers handled by onOptionsChanged; only rows 2 and 3 carry switches.
        if (rowIndex >= 2) {
            // Display values are not rebuilt here because the switch already shows its new state.
            selectedValues.set(rowIndex, isChecked ? 1 : 0);

            if (rowIndex == 3) {
                // auto provision
                updateConnectButton();
            }
        }
    }

    @Override
    public void onOptionsChanged(short rowIndex, int newIndex) {
        // newIndex is a position in optionItemsForIndex(rowIndex), the same list the picker was
        // given.
        if (rowIndex <= 1) {
            // credential or gateway
            selectedValues.set(rowIndex, newIndex);
            reloadContent();
        }
    }

    @Override
    public void onApiRdpSessionResponse(URLResponse response, ApiException exception) {
        // Cleared first so a new request is possible even when the fragment has gone.
        sessionTask = null;

        if (!isAdded() || getActivity() == null) {
            return;
        }

        showProgress(false);

        // On success the returned URL is opened; after a 401 the host activity is finishing, so
        // the check below skips the toast.
        if (validateError(exception)) {
            openRdp(response.getUrl());

        } else if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiRdpSessionCancelled() {
        // Clears the pending request so connect works again, and hides progress if still attached.
        sessionTask = null;

        if (!isAdded() || getActivity() == null) {
            return;
        }

        showProgress(false);
    }
}
