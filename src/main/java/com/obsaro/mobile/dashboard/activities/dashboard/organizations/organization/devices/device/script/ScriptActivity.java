/*
 * Hosts the script flow. On start it pushes a script list fragment fed from the launching intent's
 * extras: device name, device id and scripting options as a string. It also forwards option
 * changes coming from RdpSelectOptionsFragment to the fragment tagged "ScriptMainFragment". The
 * back key and onBackPressed both go to popView.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp.RdpSelectOptionsFragment;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;

public class ScriptActivity extends NavigationActivity implements RdpSelectOptionsFragment.IRdpSelectOptionsChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script);
        // Set after setContentView, to a container id from that same layout.
        this.rootViewId = R.id.script_content_view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && getSupportFragmentManager().findFragmentByTag("ScriptSelectFragment") == null) {
            // onStart runs on every return to the foreground and after a recreation, so the list
            // fragment is pushed only while the stack does not hold it.
            pushView(ScriptListFragment.newInstance(extras.getString("deviceName"), extras.getInt("deviceId"), extras.getString("scriptOptions")), "ScriptSelectFragment");
        }
    }

    @Override
    public void onOptionsChanged(short key, int index) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag matches the one ScriptListFragment uses when it pushes the main fragment. Any
        // other fragment under this tag would fail the cast.
        ScriptMainFragment scriptFragment = (ScriptMainFragment) fm.findFragmentByTag("ScriptMainFragment");

        // If the main fragment is not in the manager, the change is dropped.
        if (scriptFragment != null) {
            scriptFragment.onOptionsChanged(key, index);
        }


    }


    @Override
    public void onBackPressed() {
        popView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popView();
            // Returning true consumes the back key, so the default handling in super.onKeyDown
            // does not run as well.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
