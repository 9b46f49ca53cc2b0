/*
 * Hosts the maintenance editor for one device. It sets the layout and the container id for pushed
 * fragments, then on start builds MaintenanceMainFragment from the intent extras and pushes it.
 * Back is routed through popView instead of the default behaviour.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;

public class MaintenanceActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance);
        // Set here so it is in place before onStart pushes the first fragment.
        rootViewId = R.id.maintenance_content_view;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle bundle = getIntent().getExtras();
        // The tag lookup keeps a second main fragment from being pushed each time the activity
        // restarts or is recreated with the fragment already restored.
        if (bundle != null && getSupportFragmentManager().findFragmentByTag("MaintenanceMainFragment") == null) {
            MaintenanceMainFragment fragment = MaintenanceMainFragment.newInstance(bundle.getInt("deviceId"),
                    bundle.getString("nodeType"),
                    bundle.getString("nodeClass"),
                    bundle.getString("deviceName"),
                    bundle.getString("maintenanceInfo"));
            pushView(fragment, "MaintenanceMainFragment");
        }
    }

    @Override
    public void onBackPressed() {
        popView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed at key-down as well, returning true so the default handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
