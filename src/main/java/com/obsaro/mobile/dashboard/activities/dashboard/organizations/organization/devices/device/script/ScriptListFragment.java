/*
 * Lists a device's scripts grouped by category, with a search box, and pushes ScriptMainFragment
 * when a script is tapped. The arguments carry the device name, the device id and the scripting
 * options as JSON. onStart parses that JSON with Gson and builds the rows. Each change to the
 * filter text rebuilds scriptList from scratch through initItems, then notifyAdapter posts the new
 * list and the selected id to the adapter on the main thread. onActivityCreated creates the
 * adapter before onStart loads the options, so the posted update finds an adapter in place. The
 * close button hides the keyboard and finishes the activity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.remote.MobileScriptDescriptor;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;
import com.obsaro.mobile.dashboard.client.model.remote.ScriptCategory;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ScriptListFragment extends Fragment {

    /* Private Members */
    private EditText filterEditText;
    private ImageButton clearTextButton;
    private ImageButton closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private ListView listView;

    /* Private members */
    private ScriptListAdapter listAdapter;
    private InputMethodManager inputMethodManager;
    private String deviceName;
    private int deviceId;
    private NodeScriptingOptions scriptOptions;
    private ArrayList<ScriptListItem> scriptList;
    /**
     * Position in scriptList of the last tapped row, or -1 when there is none. It is reset on
     * every onActivityCreated.
     */
    private int selectedScriptIndex;

    public static ScriptListFragment newInstance(String deviceName, int deviceId, String scriptOptions) {
        Bundle args = new Bundle();
        args.putString("deviceName", deviceName);
        args.putInt("deviceId", deviceId);
        args.putString("scriptOptions", scriptOptions);
        ScriptListFragment fragment = new ScriptListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ScriptListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_script_list, container, false);
        closeButton = view.findViewById(R.id.script_list_close_button);
        titleView = view.findViewById(R.id.script_list_title_text_view);
        clearTextButton = view.findViewById(R.id.script_list_clear_text_button);
        subtitleView = view.findViewById(R.id.script_list_subtitle_text_view);
        filterEditText = view.findViewById(R.id.script_list_filter_edit_text);
        listView = view.findViewById(R.id.script_list_list_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedScriptIndex = -1;
        // Set listeners
        if (getActivity() != null) {
            // The keyboard manager is only fetched while attached. Both hide calls below skip the
            // hide when it is null.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            closeButton.setColorFilter(getActivity().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        closeButton.setOnClickListener(v -> {

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        titleView.setTypeface(Font.getInstance().getSemibold());
        // Clearing the text fires afterTextChanged, which hides this button and rebuilds the full,
        // unfiltered list.
        clearTextButton.setOnClickListener(v -> filterEditText.setText(""));
        subtitleView.setTypeface(Font.getInstance().getSemibold());
        filterEditText.setTypeface(Font.getInstance().getSemibold());
        filterEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused
            }

            public void afterTextChanged(Editable s) {
                // Runs on every edit. Each keystroke rebuilds the whole item list and reposts it
                // to the adapter.
                clearTextButton.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
                initItems();
                notifyAdapter();
            }
        });
        listAdapter = new ScriptListAdapter(getContext());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((adapterView, view, index, rowId) -> {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);
            }
            // rowId equals the position because ScriptListAdapter.getItemId returns the position.
            // Headers and the placeholder are disabled, so only script rows get here.
            selectedScriptIndex = (int) rowId;
            String selectedId = scriptList.get(selectedScriptIndex).getId();
            // A row id is either an ACTION script's uid or another script's numeric id written as
            // text, so a descriptor is matched by either form.
            List<MobileScriptDescriptor> selectedScripts = scriptOptions.getScripts().stream().filter(x -> x.getId().toString().equals(selectedId) || x.getUid().equals(selectedId)).collect(Collectors.toList());
            // The first match is used.
            MobileScriptDescriptor selectedScript = selectedScripts.get(0);

            notifyAdapter();
            // The index passed is the script's position in the full options list, not its position
            // in the filtered scriptList.
            ScriptMainFragment scriptFragment = ScriptMainFragment.newInstance(deviceId, deviceName, scriptOptions, scriptOptions.getScripts().indexOf(selectedScript));
            if (getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) getActivity()).pushView(scriptFragment, "ScriptMainFragment");
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Focus search box
        filterEditText.requestFocus();

        // Load from arguments
        Bundle bundle = getArguments();
        // The arguments are read on every onStart. Returning to this fragment parses the JSON
        // again and rebuilds the rows under the current filter text.
        if (bundle != null) {
            if (bundle.containsKey("deviceName")) setDeviceName(bundle.getString("deviceName"));
            if (bundle.containsKey("deviceId")) setDeviceId(bundle.getInt("deviceId"));
            if (bundle.containsKey("scriptOptions")) {
                String json = bundle.getString("scriptOptions");
                setScriptOptions(new Gson().fromJson(json, NodeScriptingOptions.class));
            }
        }
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String name) {
        deviceName = name;
        // This touches subtitleView, so it only works after onCreateView has run.
        subtitleView.setText(name);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /* Methods */
    private void setScriptOptions(NodeScriptingOptions options) {
        scriptOptions = options;
        initItems();
        notifyAdapter();
    }

    private void initItems() {
        // A new list is built on every call. The adapter keeps the previous list until the
        // runnable posted by notifyAdapter calls setValues.
        scriptList = new ArrayList<>();
        // With no categories list or no scripts the list stays empty and the adapter shows its
        // placeholder. With an empty categories list only the scripts without a category show.
        if (scriptOptions == null || scriptOptions.getCategories() == null ||
                scriptOptions.getScripts() == null || scriptOptions.getScripts().isEmpty()) {
            return;
        }

        // Both sides are upper-cased, so the name match ignores case. An empty filter matches
        // every script.
        String searchString = filterEditText.getText().toString().toUpperCase();
        List<MobileScriptDescriptor> categoryScripts;
        List<MobileScriptDescriptor> noCategoryScripts;
        for (ScriptCategory category : scriptOptions.getCategories()) {
            int id = category.getId();
            // Filter all scripts based on category id and search criteria
            categoryScripts = scriptOptions.getScripts().stream().filter(x -> x.getCategoryId() != null && x.getCategoryId() == id && x.getName().toUpperCase().contains(searchString)).collect(Collectors.toList());

            // If there are scripts, add the category item and each script item
            if (!categoryScripts.isEmpty()) {
                // Headers get the id "0". They are disabled in the adapter, so this id is never
                // used to look up a script.
                ScriptListItem item = new ScriptListItem("0", category.getName(), true);
                scriptList.add(item);
                for (MobileScriptDescriptor script : categoryScripts) {
                    // ACTION scripts are keyed by uid and all other types by numeric id. The tap
                    // handler above matches either form.
                    item = new ScriptListItem(script.getType().equals(MobileScriptDescriptor.TypeEnum.ACTION)? script.getUid() : String.valueOf(script.getId()), script.getName(), false);
                    scriptList.add(item);
                }

            }
        }
        // Filter all scripts without a category id and search criteria
        noCategoryScripts = scriptOptions.getScripts().stream().filter(x -> (x.getCategoryId() == null || x.getCategoryId() == 0) && x.getName().toUpperCase().contains(searchString)).collect(Collectors.toList());
        // If these scripts, add the category item and each script item
        if (!noCategoryScripts.isEmpty()) {
            ScriptListItem item = new ScriptListItem("0", getString(R.string.no_category), true);
            scriptList.add(item);
            for (MobileScriptDescriptor script : noCategoryScripts) {
                item = new ScriptListItem(script.getType().equals(MobileScriptDescriptor.TypeEnum.ACTION)? script.getUid() : String.valueOf(script.getId()), script.getName(), false);
                scriptList.add(item);
            }
        }
    }

    private void notifyAdapter() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Read when the runnable runs, against the scriptList of that moment. An index of -1
            // or one past the end gives "0".
            String scriptId = ((selectedScriptIndex >= 0 && selectedScriptIndex < scriptList.size()))? scriptList.get(selectedScriptIndex).getId() : "0";
            listAdapter.setValues(scriptList, scriptId);
            listAdapter.notifyDataSetChanged();
        });
    }
}
