/*
 * Hosts the RDP configuration screens in a navigation stack. onCreate sets up the layout, the
 * close button and the fonts. onStart reads the intent extras: a device name for the subtitle,
 * plus a device id and an options string for the main fragment, which is pushed under a fixed tag.
 * Option changes reported by the select-options fragment are passed to that tagged main fragment.
 * Both back paths pop one view instead of closing the activity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationActivity;
import com.obsaro.mobile.dashboard.utils.Font;

/**
 * RDP configuration activity
 */
public class RdpActivity extends NavigationActivity implements RdpSelectOptionsFragment.IRdpSelectOptionsChangeListener {
    /**
     * TextView
     */
    private TextView subtitleView;



    /** Lifecycle **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdp);
        // Assigned in onCreate, so it is already set when onStart calls pushView.
        rootViewId = R.id.rdp_content_view;
        // Close button
        ImageButton closeButton = findViewById(R.id.rdp_close_button);
        // SRC_ATOP draws white over the icon's opaque pixels only, so the shape is kept and
        // recoloured.
        closeButton.setColorFilter(getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        // finish closes the whole activity, whereas back only pops the top view.
        closeButton.setOnClickListener((view) -> finish());
        // Title
        TextView textView = findViewById(R.id.rdp_title_text_view);
        textView.setTypeface(Font.getInstance().getSemibold());
        // Subtitle
        subtitleView = findViewById(R.id.rdp_subtitle_text_view);
        subtitleView.setTypeface(Font.getInstance().getSemibold());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("deviceName")) {
                // Without a deviceName extra, the subtitle keeps its layout visibility.
                subtitleView.setText(bundle.getString("deviceName"));
                subtitleView.setVisibility(View.VISIBLE);
            }
            // The tag must match the lookup in onOptionsChanged. If "deviceId" is absent, getInt
            // yields 0. onStart runs again when the user comes back from the remote desktop app,
            // so the screen is pushed only once.
            if (getSupportFragmentManager().findFragmentByTag("RdpMainFragment") == null) {
                pushView(RdpMainFragment.newInstance(bundle.getInt("deviceId"), bundle.getString("rdpOptions")), "RdpMainFragment");
            }
        }

    }



    /** RdpSelectOptionsFragment.IRdpSelectOptionsChangeListener **/

    @Override
    public void onOptionsChanged(short option, int value) {
        RdpMainFragment fragment = (RdpMainFragment)getSupportFragmentManager().findFragmentByTag("RdpMainFragment");
        // Null when no main fragment was pushed, for example when the intent had no extras; the
        // change is then dropped.
        if (fragment != null) {
            fragment.onOptionsChanged(option, value);
        }
    }



    /** Events **/

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish the activity.
        popView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popView();
            // Returning true consumes the key, so super.onKeyDown never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
