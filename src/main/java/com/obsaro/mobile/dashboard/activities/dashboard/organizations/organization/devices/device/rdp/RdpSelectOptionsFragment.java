/*
 * Shows a single-choice list of string options inside the navigation stack and reports the tapped
 * index back to the host activity. newInstance packs the items, the starting index and a short key
 * into the arguments. onCreate unpacks them, along with an optional "details" list, and
 * onCreateView finds the list view. onActivityCreated then builds the adapter from those fields,
 * so the adapter exists only from that step on. A tap pops this fragment and, if the activity
 * implements the listener, passes it the key and the index, which lets one activity tell several
 * option lists apart by key.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;

import java.util.ArrayList;

public class RdpSelectOptionsFragment extends INavigatedFragment {

    /* Members */
    protected IRdpSelectOptionsChangeListener changeListener;
    /**
     * Null until onActivityCreated runs. setSelectedIndex, setDetails and notifyAdapter all
     * dereference it, so they can only be called after that step.
     */
    protected RdpSelectOptionsAdapter adapter;
    protected ArrayList<String> items;
    protected ArrayList<String> details;
    /**
     * Passed back unchanged with every selection, so the receiver knows which option list the
     * index belongs to.
     */
    protected short key;
    protected ListView listView;

    /* Private members */
    private int selectedIndex;

    public RdpSelectOptionsFragment() {
        // Required empty public constructor
    }

    /** Creates new instance with items, index and key **/
    public static RdpSelectOptionsFragment newInstance(ArrayList<String> items, int index, short key) {
        RdpSelectOptionsFragment fragment = new RdpSelectOptionsFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("items", items);
        args.putInt("selectedIndex", index);
        args.putShort("key", key);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Check the implemented listeners
        try {
            // If the activity does not implement the interface, the cast throws and is caught
            // here. changeListener then stays null, and a tap only closes the list.
            changeListener = (IRdpSelectOptionsChangeListener) getActivity();
        } catch (ClassCastException c) {
            Log.w("SelectOptions", "No activity listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getStringArrayList("items");
            // newInstance never sets "details", so details stays null unless the key was added to
            // the arguments some other way. In that case the adapter receives null.
            if (getArguments().containsKey("details")) details = getArguments().getStringArrayList("details");
            // Bundle.getInt returns 0 for a missing key, so the first option is marked when no
            // index was supplied.
            selectedIndex = getArguments().getInt("selectedIndex");
            key = getArguments().getShort("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rdp_select_options, container, false);
        this.listView = view.findViewById(R.id.rdp_select_options_list_view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set listeners
        listView.setOnItemClickListener((adapterView, view, index, id) -> onOptionSelected(index));

        // Initialize adapter
        adapter = new RdpSelectOptionsAdapter(getContext());
        adapter.setItems(items);
        adapter.setDetails(details);
        // The adapter marks this row as selected. The index is not checked against the size of
        // items here.
        adapter.setSelectedIndex(selectedIndex);
        listView.setAdapter(adapter);
    }

    /* Methods */
    protected void setSelectedIndex(int index) {
        // Updates both the field and the adapter but does not redraw the list; notifyAdapter is
        // needed for that.
        selectedIndex = index;
        adapter.setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setDetails(ArrayList<String> details) {
        this.details = details;
        adapter.setDetails(details);
    }

    protected void notifyAdapter() {
        // Posting to the main looper lets callers on any thread ask for a redraw, since the list
        // must be refreshed on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
    }

    protected void onOptionSelected(int index) {
        // The fragment is popped first, then the key and index are delivered. With no listener the
        // tap only closes the list.
        popView();

        if (changeListener != null) changeListener.onOptionsChanged(key, index);
    }

    /** Provides behavior for back button **/
    @Override
    public  void popView() {
        // When the host is a NavigationActivity, its stack is used. Otherwise the call falls back
        // to INavigatedFragment's own popView.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).popView();
        } else {
            super.popView();
        }
    }

    /** Provides behavior for adding views to navigation **/
    @Override
    public void pushView(Fragment fragment, String title) {
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).pushView(fragment, title);
        } else {
            super.pushView(fragment, title);
        }
    }

    /* Class Methods */
    public interface IRdpSelectOptionsChangeListener {
        /**
         * Receives the key given to newInstance and the tapped row position, which starts at 0.
         */
        void onOptionsChanged(short key, int index);
    }
}
