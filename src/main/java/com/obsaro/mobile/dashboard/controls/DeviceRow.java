/*
 * Binds one device summary to a list row: onFinishInflate caches the child views after inflation,
 * then setDevice writes the health color, name, OS icon, contact text, type label and status
 * icons. setEditing and setCustomSelected drive the selection image used in edit mode. Because a
 * row can be bound to different devices in turn, setDevice clears the status icons before showing
 * only the ones the summary calls for.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

public class DeviceRow extends LinearLayout {
    /**
     * Context passed at construction, used in setDevice to load the node-class drawable.
     */
    private Context context;
    private ImageView selectView;
    private ImageView osView;
    private View healthView;
    private TextView lastContactTimeView;
    private TextView titleView;
    private TextView detailsView;
    private RowStatusIconsView statusIconsView;

    public DeviceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //set the select view gone by default
        selectView = (ImageView)findViewById(R.id.row_device_select_view);
        selectView.setVisibility(GONE);

        osView = (ImageView)findViewById(R.id.row_device_os_view);
        healthView = (View)findViewById(R.id.row_device_health_view);
        osView = (ImageView)findViewById(R.id.row_device_os_view);
        lastContactTimeView = (TextView)findViewById(R.id.row_device_last_contact_time_text_view);
        titleView = (TextView)findViewById(R.id.row_device_title_text_view);
        titleView.setTypeface(Font.getInstance().getBold());
        detailsView = (TextView)findViewById(R.id.row_device_details_text_view);
        detailsView.setTypeface(Font.getInstance().getSemibold());
        statusIconsView = (RowStatusIconsView)findViewById(R.id.row_device_status_icons_view);
    }

    /**
     * Only shows or hides the select image; which image it shows is set separately by
     * setCustomSelected.
     */
    public void setEditing(boolean editing) {
        selectView.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    public void setCustomSelected(boolean selected) {
        selectView.setImageResource(selected ? R.drawable.ic_select_button_selected : R.drawable.ic_select_button_normal);
    }

    public void setDevice(NodeVitalsSummary nodeVitalsSummary) {
        healthView.setBackgroundResource(nodeVitalsSummary.colorByHealth());
        titleView.setText(nodeVitalsSummary.getDisplayName());
        osView.setImageDrawable(context.getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(nodeVitalsSummary.getNodeClass())));

        // The label's weight is changed in place and then reapplied below so the row layout is
        // recomputed; a weight of 0 lets the label take no extra space when there is no contact
        // time.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lastContactTimeView.getLayoutParams();
        if (nodeVitalsSummary.getLastContactTime() == null) {
            // Only the text and weight are reset here; the typeface and color keep whatever an
            // earlier binding set.
            lastContactTimeView.setText("");
            layoutParams.weight = 0f;
        } else if (nodeVitalsSummary.getIsUp()) {
            lastContactTimeView.setText(getContext().getString(R.string.connected));
            lastContactTimeView.setTypeface(Font.getInstance().getBold());
            lastContactTimeView.setTextColor(getContext().getColor(R.color.colorDarkGray));
            layoutParams.weight = 0.5f;
        } else {
            lastContactTimeView.setText(RelativeDateFormatter.getInstance().getLastContactTimeStringFromNow(nodeVitalsSummary.getLastContactTime().longValue()));
            lastContactTimeView.setTypeface(Font.getInstance().getSemibold());
            lastContactTimeView.setTextColor(getContext().getColor(R.color.colorGray));
            layoutParams.weight = 0.5f;
        }

        lastContactTimeView.setLayoutParams(layoutParams);

        //Email server monitors show their node type; all other devices show their node class
        int stringResourceId;
        if (nodeVitalsSummary.getNodeType() == NodeVitalsSummary.NodeTypeEnum.CLOUD_MONITOR_TARGET_EMAIL_SERVER){
            // The enum's string value is used as a resource name in this package, so a label
            // appears only if a string resource with exactly that name exists.
            stringResourceId = NinjaApplication.getContext().getResources().getIdentifier(
                    nodeVitalsSummary.getNodeType().getValue(),
                    "string",
                    NinjaApplication.getContext().getPackageName());
        } else {
            stringResourceId = NinjaApplication.getContext().getResources().getIdentifier(
                    nodeVitalsSummary.getNodeClass().getValue(),
                    "string",
                    NinjaApplication.getContext().getPackageName());
        }
        // getIdentifier returns 0 when no resource matches, which leaves the details text empty
        // rather than failing.
        if (stringResourceId > 0) {
            detailsView.setText(stringResourceId);
        } else {
            detailsView.setText("");
        }

        // Clearing first matters because the row may still show icons from a previous device.
        statusIconsView.hideAll();

        if (nodeVitalsSummary.getActiveJobsSummary() != null && nodeVitalsSummary.getActiveJobsSummary().size() > 0) {
            statusIconsView.showJobView();
        }
        // Within each pair the more severe state wins: for example, 2 failed OS patches and 5
        // pending ones show only the failed icon. Likewise, active or blocked threats take
        // precedence over quarantined ones.
        if (nodeVitalsSummary.getActiveThreatCount() > 0 || nodeVitalsSummary.getBlockedThreatCount() > 0) {
            statusIconsView.showActiveBugView();
        } else if (nodeVitalsSummary.getQuarantinedThreatCount() > 0) {
            statusIconsView.showQuarantinedBugView();
        }
        if (nodeVitalsSummary.getFailedPatchCount() > 0) {
            statusIconsView.showFailedOsPatchView();
        } else if (nodeVitalsSummary.getPendingPatchCount() > 0) {
            statusIconsView.showPendingOsPatchView();
        }
        if (nodeVitalsSummary.getFailedSoftwarePatchCount() > 0) {
            statusIconsView.showFailedSoftwarePatchView();
        } else if (nodeVitalsSummary.getPendingSoftwarePatchCount() > 0) {
            statusIconsView.showPendingSoftwarePatchView();
        }
        if (nodeVitalsSummary.getTriggeredConditionCount() > 0) {
            statusIconsView.showAlertView();
        }
        if (nodeVitalsSummary.getFailedBackupPlanCount() > 0) {
            statusIconsView.showFailedBackupView();
        }
        if (nodeVitalsSummary.getNeedsReboot()) {
            statusIconsView.showRebootView();
        }
        // The host-down icon depends on node class: a VMware host and a Hyper-V host each get
        // their own icon, a Windows server gets the down-server icon, and other offline classes
        // add no icon here.
        if (nodeVitalsSummary.getOffline()) {
            if (nodeVitalsSummary.getNodeClass() == NodeVitalsSummary.NodeClassEnum.VMWARE_VM_HOST) {
                statusIconsView.showVMHostDownView();
            }
            if (nodeVitalsSummary.getNodeClass() == NodeVitalsSummary.NodeClassEnum.HYPERV_VMM_HOST) {
                statusIconsView.showVMHyperVHostDownView();
            } else if (nodeVitalsSummary.getNodeClass() == NodeVitalsSummary.NodeClassEnum.WINDOWS_SERVER) {
                statusIconsView.showDownServerView();
            }
        }
        if (nodeVitalsSummary.getUnderActiveMaintenance()) {
            statusIconsView.showMaintenanceModeView();
        }
    }
}
