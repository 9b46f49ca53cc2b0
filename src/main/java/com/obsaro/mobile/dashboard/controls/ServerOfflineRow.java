/*
 * Extends the shared device row with an organization label, which is filled only when the device
 * summary also carries an organization reference.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummaryWithOrgRef;
import com.obsaro.mobile.dashboard.utils.Font;

public class ServerOfflineRow extends DeviceRow {

    private TextView organizationView;

    public ServerOfflineRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        organizationView = findViewById(R.id.row_server_offline_organization_text_view);
        organizationView.setTypeface(Font.getInstance().getSemibold());
    }

    /**
     * Lets the parent fill its own fields first and then adds the organization name. For a plain
     * NodeVitalsSummary the organization text is not touched and keeps whatever it held before.
     */
    @Override
    public void setDevice(NodeVitalsSummary device) {
        super.setDevice(device);
        if (device instanceof NodeVitalsSummaryWithOrgRef) {
            NodeVitalsSummaryWithOrgRef deviceWithOrg = (NodeVitalsSummaryWithOrgRef) device;
            organizationView.setText(deviceWithOrg.getOrganization().getName());
        }
    }
}
