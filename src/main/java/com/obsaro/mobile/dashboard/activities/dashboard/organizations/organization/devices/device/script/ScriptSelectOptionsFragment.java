/*
 * Shows a titled option list for one script-screen row. It reuses RdpSelectOptionsFragment and
 * supplies its own layout views and navigation bar title. The arguments carry the title, the
 * option strings, the current index and the row key.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpSelectOptionsFragment;
import com.obsaro.mobile.dashboard.controls.NavigationBar;

import java.util.ArrayList;

public class ScriptSelectOptionsFragment extends RdpSelectOptionsFragment {
    private String title;

    /**
     * The key is the row position in ScriptMainFragment and is passed back there through
     * onOptionsChanged. The items, selectedIndex and key arguments are not read in this class.
     */
    public static ScriptSelectOptionsFragment newInstance(String title, ArrayList<String> items, int selectedIndex, short key) {
        ScriptSelectOptionsFragment fragment = new ScriptSelectOptionsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("items", items);
        args.putInt("selectedIndex", selectedIndex);
        args.putShort("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_select_options, container, false);
        // Fills fields declared in RdpSelectOptionsFragment from this fragment's own layout, so
        // its inherited logic works on these views.
        navigationBar = view.findViewById(R.id.script_select_options_nav_bar);
        listView = view.findViewById(R.id.script_select_options_list_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super.onActivityCreated so this title is the one left on the bar.
        navigationBar.setTitle(title);
    }
}
