/*
 * Shows the script-run screen for one device: a three-row list (script, preset parameters,
 * credential) and a button that sends the chosen script to the server. The fragment rebuilds the
 * script options from JSON arguments and picks the selected script, then builds the row data once.
 * Tapping a row opens a ScriptSelectOptionsFragment, whose choice comes back through
 * onOptionsChanged and refreshes the list. The run button turns the stored selections into a
 * RunActionRequest and starts an ApiRunScriptTask. The task's callbacks clear runTask, hide the
 * progress indicator and either report success and close the activity or show the error.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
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
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpSelectOptionsFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.remote.ApiRunScriptTask;
import com.obsaro.mobile.dashboard.client.api.remote.IApiRunScriptResponse;
import com.obsaro.mobile.dashboard.client.model.remote.MobileCredentialReference;
import com.obsaro.mobile.dashboard.client.model.remote.MobileScriptDescriptor;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;
import com.obsaro.mobile.dashboard.client.model.remote.RunActionRequest;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ScriptMainFragment extends Fragment implements RdpSelectOptionsFragment.IRdpSelectOptionsChangeListener, IApiRunScriptResponse {
    private NodeScriptingOptions scriptOptions;
    private int deviceId;
    private String deviceName;
    /**
     * Position of the selected script in scriptOptions.getScripts(); selectedScript stays null
     * when this is out of range.
     */
    private int selectedScriptIndex;
    private MobileScriptDescriptor selectedScript =  null;
    private NavigationBar navigationBar;
    private LinearLayout contentView;
    private ProgressBar progressView;
    private ScriptMainAdapter listAdapter;
    private ListView listView;
    private Button runButton;
    /**
     * Row titles, one per row in the order script, preset parameters, credential; null until
     * initItems runs.
     */
    private List<String> items;
    /**
     * Per-row index into the list from optionItemsForIndex, so 0 is the leading "None" entry and
     * -1 means no options; row 0 holds the script index instead.
     */
    private List<Integer> selectedValues;
    private List<Boolean> enabledRows;

    /**
     * Non-null only while a run request is in flight; it blocks duplicate requests and tells the
     * delayed progress check whether to show.
     */
    private ApiRunScriptTask runTask;

    /**
     * The options object is stored as a Gson JSON string because a Bundle cannot hold it directly;
     * onCreate parses it back with the same keys.
     */
    public static ScriptMainFragment newInstance(int deviceId, String deviceName, NodeScriptingOptions scriptOptions, int selectedScriptIndex) {
        ScriptMainFragment fragment = new ScriptMainFragment();
        Bundle args = new Bundle();
        String scriptOptionsJson = new Gson().toJson(scriptOptions);
        args.putString("scriptOptions", scriptOptionsJson);
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        args.putInt("selectedIndex", selectedScriptIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String scriptOptionsJson = getArguments().getString("scriptOptions");
            scriptOptions = new Gson().fromJson(scriptOptionsJson, NodeScriptingOptions.class);
            deviceId = getArguments().getInt("deviceId");
            deviceName = getArguments().getString("deviceName");
            selectedScriptIndex = getArguments().getInt("selectedIndex");
            // Guards against an index that does not match the script list, leaving selectedScript
            // null so the run button stays disabled.
            if (scriptOptions != null && selectedScriptIndex >= 0 && selectedScriptIndex < scriptOptions.getScripts().size())
                selectedScript = scriptOptions.getScripts().get(selectedScriptIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_main, container, false);
        navigationBar = view.findViewById(R.id.script_main_nav_bar);
        contentView = view.findViewById(R.id.script_main_content_view);
        progressView = view.findViewById(R.id.script_main_progress);
        runButton = view.findViewById(R.id.script_main_run_button);
        listView = view.findViewById(R.id.script_main_list);
        return view;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setSubtitle(deviceName);
        navigationBar.getBackButton().setOnClickListener(v -> {
            if (getActivity() instanceof NavigationActivity)
                ((NavigationActivity)getActivity()).popView();
        });
        runButton.setOnClickListener(v -> requestRunScript());
        // A run is only possible with a valid script, because requestRunScript reads
        // selectedScript without a null check.
        runButton.setEnabled(selectedScript != null);
        listAdapter = new ScriptMainAdapter(getContext());
        listView.setAdapter(listAdapter);
        // The row position doubles as the option key, so onOptionsChanged can write the returned
        // value straight into selectedValues.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            ScriptSelectOptionsFragment fragment =
                    ScriptSelectOptionsFragment.newInstance(i == 1 ? getString(R.string.preset_parameters) : getString(R.string.credential), optionItemsForIndex(i), selectedValues.get(i), (short) i);
            if (getActivity() instanceof NavigationActivity)
                ((NavigationActivity)getActivity()).pushView(fragment, "ScriptSelectOptions");
        });
        // Only builds rows the first time, so choices already made are kept when the view is
        // created again on the same instance.
        if (items == null)
            initItems();
        reloadContent();
    }

    /**
     * Turns each row's stored index into display text, then hands the lists to the adapter on the
     * main thread.
     */
    private void reloadContent () {
        List<String> values = new ArrayList<>();
        values.add(getValueForIndex(0, selectedValues.get(0)));
        values.add(getValueForIndex(1, selectedValues.get(1)));
        values.add(getValueForIndex(2, selectedValues.get(2)));
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.setValues(items, values, enabledRows);
            listAdapter.notifyDataSetChanged();
        });
    }

    private void initItems () {
        items = new ArrayList<>();
        items.add(getString(R.string.script));
        items.add(getString(R.string.preset_parameters));
        items.add(getString(R.string.credential));
        selectedValues = new ArrayList<>();
        enabledRows = new ArrayList<>();
        selectedValues.add(selectedScriptIndex);

        enabledRows.add(false);
        // Without parameters the row is disabled and holds -1; otherwise it starts at 0, the
        // "None" entry.
        boolean parametersEmpty = selectedScript == null || selectedScript.getScriptParameters() == null || selectedScript.getScriptParameters().isEmpty();
        selectedValues.add(parametersEmpty ? -1 : 0);
        enabledRows.add(!parametersEmpty);

        // Preselects the "SR_RDP_ACCESS" role if it is offered, else "None". For example, roles
        // Admin and SR_RDP_ACCESS give options None, Admin, SR_RDP_ACCESS, so the index is 2; with
        // no roles or credentials the index is -1 and the row is disabled.
        List<String> options = optionItemsForIndex(2);
        int selectedKeyIndex = -1;
        if (!options.isEmpty()) {
            selectedKeyIndex = options.indexOf("SR_RDP_ACCESS");
            if (selectedKeyIndex < 0)
                selectedKeyIndex = 0;
        }
        enabledRows.add(selectedKeyIndex >= 0);
        selectedValues.add(selectedKeyIndex);
    }

    private String getValueForIndex (int index, int value) {
        switch (index) {
            case 0:
                return selectedScript != null ? selectedScript.getName() : "";
            case 1:
            case 2:
                List<String> options = optionItemsForIndex(index);
                // Value -1, or an empty option list, shows "None"; value 0 also shows "None"
                // because it is the leading entry of the list.
                return (value >= 0 && !options.isEmpty()) ? options.get(value) : "None";
            default:
                return "";
        }
    }

    /**
     * Row 1 lists the script's parameters, and row 2 lists role names followed by credential
     * names. Any other row gets an empty list.
     */
    private ArrayList<String> optionItemsForIndex (int index) {
        ArrayList<String> options = new ArrayList<>();
        switch (index) {
            case 1:
                if (selectedScript != null && selectedScript.getScriptParameters() != null)
                    options.addAll(selectedScript.getScriptParameters());
                break;
            case 2:
                if (scriptOptions.getCredentialOptions() != null) {
                    if (scriptOptions.getCredentialOptions().getRoles() != null)
                        options.addAll(scriptOptions.getCredentialOptions().getRoles());
                    if (scriptOptions.getCredentialOptions().getCredentials() != null)
                        for (MobileCredentialReference credential : scriptOptions.getCredentialOptions().getCredentials())
                            options.add(credential.getName());
                }
                break;
        }
        // Inserting "None" at position 0 shifts every real option up by one, which
        // requestRunScript undoes by subtracting 1.
        if (!options.isEmpty())
            options.add(0, "None");
        return options;
    }

    /**
     * Returns true only for a null error. A 401 also clears the stored session, opens
     * LoginActivity with the code and closes this activity.
     */
    private boolean validateError (ApiException error) {
        if (error == null)
            return true;
        if (error.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", error.getCode()));
            if (getActivity() != null)
                getActivity().finish();
        }
        return false;
    }

    private void showProgressWithDelay () {
        //show progress only if the request is still running after a short delay
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (runTask != null && isAdded())
                        showProgress(true);
                 });
            }
        }, 400);
    }

    private void showProgress(final boolean isShow) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Disables input while busy so the list and button cannot be used mid-request.
        listView.setEnabled(!isShow);
        runButton.setEnabled(!isShow);
        contentView.animate().setDuration(shortAnimTime).alpha(
                isShow ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setAlpha(isShow ? 0.5f : 1.0f);
                runButton.setAlpha(isShow ? 0.5f : 1.0f);
            }
        });
        // The indicator is made visible before the fade so a fade-in can be seen, and the end
        // listener sets its final visibility once a fade-out completes.
        progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                isShow ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestRunScript () {
        // Ignores taps while a request is already running.
        if (runTask != null)
            return;
        showProgressWithDelay();
        RunActionRequest body = new RunActionRequest();
        body.setType(RunActionRequest.TypeEnum.fromValue(selectedScript.getType().getValue()));
        body.setId(selectedScript.getId());
        body.setUid(selectedScript.getUid());
        // Removes the "None" offset: value 0 gives -1 and an empty parameter string, and value 2
        // sends the second parameter.
        int selectedIndex = selectedValues.get(1) - 1;
        if (selectedIndex < 0 || selectedScript.getScriptParameters() == null || selectedIndex >= selectedScript.getScriptParameters().size())
            body.setParameters("");
        else
            body.setParameters(selectedScript.getScriptParameters().get(selectedIndex));
        // Roles come first in the credential list, then credentials. With 2 roles, a value of 4
        // gives index 3, which is past the roles, so the credential at 3 - 2 = 1 is used and sent
        // by its id.
        selectedIndex = selectedValues.get(2) - 1;
        if (selectedIndex < 0 || scriptOptions.getCredentialOptions() == null)
            body.setRunAs("");
        else if (scriptOptions.getCredentialOptions().getRoles() != null && selectedIndex < scriptOptions.getCredentialOptions().getRoles().size())
            body.setRunAs(scriptOptions.getCredentialOptions().getRoles().get(selectedIndex));
        else if (scriptOptions.getCredentialOptions().getCredentials() != null) {
            int rolesCount = scriptOptions.getCredentialOptions().getRoles() != null ? scriptOptions.getCredentialOptions().getRoles().size() : 0;
            body.setRunAs(scriptOptions.getCredentialOptions().getCredentials().get(selectedIndex - rolesCount).getId().toString());
        }
        // runTask is set before execute so a second tap is rejected and the delayed progress check
        // sees the request in flight.
        runTask = new ApiRunScriptTask(deviceId, body, this);
        runTask.execute((Void) null);
    }

    @Override
    public void onOptionsChanged(short key, int value) {
        // Only the parameter and credential rows can be changed; the script row keeps its value.
        if (key >= 1) {
            selectedValues.set(key, value);
            reloadContent();
        }
    }

    @Override
    public void onApiRunScriptResponse(ApiException error) {
        // Cleared first so a new request is allowed even if the fragment is no longer attached.
        runTask = null;
        if (isAdded() && getActivity() != null) {
            showProgress(false);
            if (validateError(error)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.script_successfully_sent), Toast.LENGTH_LONG).show();
                if (getActivity() != null)
                    getActivity().finish ();
            }
            else if (getActivity() != null && !getActivity().isFinishing())
                Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s",
                        getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiRunScriptCancelled() {
        runTask = null;
        if (isAdded() && getActivity() != null)
            showProgress(false);
    }
}
