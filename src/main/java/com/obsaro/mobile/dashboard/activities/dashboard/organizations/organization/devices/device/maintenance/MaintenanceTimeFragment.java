/*
 * Lets the user pick a maintenance date and time, or choose "never", and reports the choice to a
 * listener together with an integer tag. newInstance packs the device name, an optional time in
 * seconds, the showNever flag and the tag into the arguments, and onCreate unpacks them. If no
 * listener was passed in, onCreate looks one up as the fragment tagged "MaintenanceMainFragment"
 * in the parent fragment manager. onCreateView only binds the views, and onActivityCreated fills
 * them and wires the switch and the set button. The set button sends the result and then pops the
 * view when the host is a NavigationActivity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.DateTimePicker;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Date;

public class MaintenanceTimeFragment extends Fragment {
    private String deviceName = "";
    /**
     * Null means no time was supplied; when showNever is true this starts the never switch
     * checked.
     */
    private Date time = null;
    private Boolean showNever;
    private NavigationBar navigationBar;
    private IMaintenanceTimeFragmentTimeSet listener;
    private LinearLayout neverView;
    private Switch neverSwitch;
    private LinearLayout pickerView;
    private DateTimePicker dateTimePicker;
    private TextView neverTextView;
    private Button setButton;
    /**
     * Passed back unchanged in every maintenanceTimeSet call; the value from the arguments wins
     * over the constructor's when the key is present.
     */
    private int tag;

    public MaintenanceTimeFragment() {
        super();
    }

    /**
     * The listener is kept only in a field; the tag is also stored in the arguments Bundle.
     */
    MaintenanceTimeFragment(IMaintenanceTimeFragmentTimeSet listener, int tag) {
        super();
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * time is in seconds since the epoch; when it is null no "time" key is written, and onCreate
     * then leaves the field null.
     */
    public static MaintenanceTimeFragment newInstance(String deviceName, Long time, Boolean showNever, IMaintenanceTimeFragmentTimeSet listener, int tag) {
        Bundle args = new Bundle();
        args.putString("deviceName", deviceName);

        if (time != null) {
            args.putLong("time", time);
        }

        args.putBoolean("showNever", showNever);
        args.putInt("tag", tag);

        MaintenanceTimeFragment fragment = new MaintenanceTimeFragment(listener, tag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.deviceName = getArguments().getString("deviceName");

            if (getArguments().containsKey("time")) {
                // stored in seconds
                long seconds = getArguments().getLong("time");
                // Converts to milliseconds for Date: for example 1,700,000,000 s becomes
                // 1,700,000,000,000 ms, and the L suffix keeps the product in long arithmetic.
                this.time = new Date(seconds * 1000L);
            }

            this.showNever = getArguments().getBoolean("showNever");
            // The default keeps the tag given to the constructor if the arguments lack the key.
            this.tag = getArguments().getInt("tag", this.tag);
        }

        // After a recreation the listener is the main fragment that MaintenanceActivity pushed
        // into the same fragment manager.
        Fragment main = getParentFragmentManager().findFragmentByTag("MaintenanceMainFragment");
        // A listener handed to the constructor takes precedence, so the lookup only fills a null
        // listener.
        if (this.listener == null && main instanceof IMaintenanceTimeFragmentTimeSet) {
            this.listener = (IMaintenanceTimeFragmentTimeSet) main;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance_time, container, false);

        this.navigationBar = view.findViewById(R.id.maintenance_time_nav_bar);
        this.neverView = view.findViewById(R.id.maintenance_time_never_layout);
        this.neverSwitch = view.findViewById(R.id.maintenance_time_never_switch_control);
        this.pickerView = view.findViewById(R.id.maintenance_time_picker_view);
        this.neverTextView = view.findViewById(R.id.maintenance_time_never_text_view);
        this.neverTextView.setTypeface(Font.getInstance().getSemibold());
        this.setButton = view.findViewById(R.id.maintenance_time_set_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.navigationBar.setSubtitle(this.deviceName);
        this.navigationBar.getBackButton().setOnClickListener((view) -> {
            if (MaintenanceTimeFragment.this.getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) MaintenanceTimeFragment.this.getActivity()).popView();
            }
        });

        // When showNever is false the never row is hidden, the picker keeps its layout visibility,
        // and the set button always sends the picker's date.
        if (this.showNever) {
            this.neverView.setVisibility(View.VISIBLE);
            this.neverSwitch.setChecked(this.time == null);
            this.pickerView.setVisibility(this.neverSwitch.isChecked() ? View.GONE : View.VISIBLE);
        } else {
            this.neverView.setVisibility(View.GONE);
        }

        // The picker is inflated with no root and attached by hand to pickerView; init receives
        // null when no time was supplied.
        this.dateTimePicker = (DateTimePicker) LayoutInflater.from(getActivity()).inflate(R.layout.control_date_time_picker, null);
        this.dateTimePicker.init(this.time);
        this.pickerView.addView(this.dateTimePicker);

        this.neverSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                MaintenanceTimeFragment.this.pickerView.setVisibility(View.GONE);
            } else {
                MaintenanceTimeFragment.this.pickerView.setVisibility(View.VISIBLE);
            }
        });

        this.setButton.setOnClickListener(view -> {
            // A checked switch counts only when the never row is shown; otherwise the picker's
            // selection is sent.
            if (MaintenanceTimeFragment.this.showNever && MaintenanceTimeFragment.this.neverSwitch.isChecked()) {
                MaintenanceTimeFragment.this.listener.maintenanceTimeSet(null, MaintenanceTimeFragment.this.tag);
            } else {
                MaintenanceTimeFragment.this.listener.maintenanceTimeSet(MaintenanceTimeFragment.this.dateTimePicker.getSelectedDate(), MaintenanceTimeFragment.this.tag);
            }

            // The listener is notified before the view is popped, so it has the value by the time
            // this screen goes away.
            if (getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) MaintenanceTimeFragment.this.getActivity()).popView();
            }
        });
    }

    interface IMaintenanceTimeFragmentTimeSet {
        void maintenanceTimeSet(Date time, int tag);
    }
}
