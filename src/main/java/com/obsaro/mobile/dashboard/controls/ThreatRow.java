/*
 * Shows one threat with a status color bar, its name and, depending on which threat subtype is
 * passed, the device and organization it belongs to. setThreat picks one of three layouts: device
 * and organization, device only, or neither. It sets both section visibilities every time, so a
 * reused row shows no section left over from an earlier threat.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatWithNodeAndOrgRef;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatWithNodeRef;
import com.obsaro.mobile.dashboard.utils.Font;

public class ThreatRow extends LinearLayout {

    private View healthView;
    private TextView titleView;
    private LinearLayout deviceView;
    private ImageView deviceOsView;
    private TextView deviceNameView;
    private LinearLayout organizationView;
    private TextView organizationNameView;

    public ThreatRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        healthView = findViewById(R.id.row_threat_health_view);
        titleView = findViewById(R.id.row_threat_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());
        deviceView = findViewById(R.id.row_threat_device_layout);
        deviceOsView = findViewById(R.id.row_threat_device_os_image_view);
        deviceNameView = findViewById(R.id.row_threat_device_name_text_view);
        deviceNameView.setTypeface(Font.getInstance().getSemibold());
        organizationView = findViewById(R.id.row_threat_organization_layout);
        organizationNameView = findViewById(R.id.row_threat_organization_name_text_view);
        organizationNameView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setThreat(Threat threat) {
        // colorByStatus supplies a resource id that becomes the health view's background.
        healthView.setBackgroundResource(threat.colorByStatus());
        titleView.setText(threat.getName());

        // A threat carrying both references shows the organization section together with the
        // device name and its class icon.
        if (threat instanceof ThreatWithNodeAndOrgRef) {
            organizationView.setVisibility(VISIBLE);
            organizationNameView.setText(((ThreatWithNodeAndOrgRef) threat).getOrganization().getName());
            deviceNameView.setText(((ThreatWithNodeAndOrgRef) threat).getNode().getDisplayName());
            // The icon is ApiManager's drawable resource for the node class, loaded through
            // getResources.
            deviceOsView.setImageDrawable(
                    getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(
                            ((ThreatWithNodeAndOrgRef) threat).getNode().getNodeClass())));
            deviceView.setVisibility(VISIBLE);
        }
        else if (threat instanceof ThreatWithNodeRef) {
            // Hidden here because this subtype carries no organization, so a name from a previous
            // threat does not stay visible.
            organizationView.setVisibility(GONE);
            deviceNameView.setText(((ThreatWithNodeRef) threat).getNode().getDisplayName());
            deviceOsView.setImageDrawable(
                    getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(
                            ((ThreatWithNodeRef) threat).getNode().getNodeClass())));
            deviceView.setVisibility(VISIBLE);
        }
        else {
            deviceView.setVisibility(GONE);
            organizationView.setVisibility(GONE);
        }
    }
}
