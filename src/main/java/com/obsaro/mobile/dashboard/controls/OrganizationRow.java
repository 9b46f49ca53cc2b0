/*
 * Fills a list row for one organization from its vitals summary: a health color strip, the name, a
 * line counting the monitored node kinds, and a set of status icons. setOrganization reads the
 * nested node health sections, any of which may be null. It builds the count text by appending
 * only the non-zero kinds, in a fixed order. It then clears every status icon and turns on the
 * ones whose counts call for them. The child views are found in onFinishInflate, which must run
 * before setOrganization.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.healthstats.AgentHealthStats;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.OrganizationVitalsSummary;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Locale;

public class OrganizationRow extends LinearLayout {

    private TextView detailsView;
    private View healthView;
    private TextView titleView;
    private RowStatusIconsView statusIconsView;
    private Context context;

    public OrganizationRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        healthView = findViewById(R.id.row_organization_health_view);
        titleView = findViewById(R.id.row_organization_title_view);
        titleView.setTypeface(Font.getInstance().getBold());
        detailsView = findViewById(R.id.row_organization_details_view);
        detailsView.setTypeface(Font.getInstance().getSemibold());
        statusIconsView = findViewById(R.id.row_organization_status_icons_view);
    }

    public void setOrganization(OrganizationVitalsSummary organization) {
        // colorByCompositeHealth yields a resource id, which becomes the strip's background.
        healthView.setBackgroundResource(organization.colorByCompositeHealth());
        titleView.setText(organization.getName());

        String detailsString = "";
        // A missing agent, servers, desktops, nms or cloud monitors section counts as zero. These
        // lines check getNodeHealth() before using it.
        int servers = organization.getNodeHealth() != null && organization.getNodeHealth().getAgent() != null && organization.getNodeHealth().getAgent().getServers() != null
                ? organization.getNodeHealth().getAgent().getServers().getTotal()
                : 0;
        int desktops = organization.getNodeHealth() != null && organization.getNodeHealth().getAgent() != null && organization.getNodeHealth().getAgent().getDesktops() != null
                ? organization.getNodeHealth().getAgent().getDesktops().getTotal()
                : 0;
        // Remote counts come from the nms section and cloud counts from the cloud monitors
        // section; a missing section gives zero.
        int remotes = organization.getNodeHealth() == null || organization.getNodeHealth().getNms() == null ? 0 : organization.getNodeHealth().getNms().getTotal();
        int clouds = organization.getNodeHealth() == null || organization.getNodeHealth().getCloudMonitors() == null ? 0 : organization.getNodeHealth().getCloudMonitors().getTotal();

        // Each kind is added only when its count is positive, in the singular string for 1 and the
        // plural string above 1. For example, counts of 3 servers, 0 desktops, 1 remote and 2
        // clouds give "3" plus the servers string, "; 1" plus the remote string, then "; 2" plus
        // the clouds string. All zeros leave the text empty.
        if (servers > 0) {
            detailsString = String.format(Locale.getDefault(), "%d %s", servers, servers > 1 ? context.getString(R.string.servers) : context.getString(R.string.server));
        }

        if (desktops > 0) {
            // The "; " separator is inserted only when earlier text exists, so the line never
            // starts with it.
            detailsString = String.format(Locale.getDefault(), "%s%s%d %s", detailsString, detailsString.length() > 0 ? "; " : "", desktops, desktops > 1 ? context.getString(R.string.desktops) : context.getString(R.string.desktop));
        }

        if (remotes > 0) {
            detailsString = String.format(Locale.getDefault(), "%s%s%d %s", detailsString, detailsString.length() > 0 ? "; " : "", remotes, remotes > 1 ? context.getString(R.string.remotes) : context.getString(R.string.remote));
        }

        if (clouds > 0) {
            detailsString = String.format(Locale.getDefault(), "%s%s%d %s", detailsString, detailsString.length() > 0 ? "; " : "", clouds, clouds > 1 ? context.getString(R.string.clouds) : context.getString(R.string.cloud));
        }

        detailsView.setText(detailsString);

        // All icons are hidden first, so each call shows only this organization's icons, whatever
        // the row showed before.
        statusIconsView.hideAll();
        if (organization.getJobs() != null && organization.getJobs().getTotalActiveJobCount() > 0) {
            statusIconsView.showJobView();
        }

        // Every agent-based icon below is skipped when the agent section is missing, and each of
        // its sub-sections is checked for null on its own.
        if (organization.getNodeHealth() != null && organization.getNodeHealth().getAgent() != null) {
            AgentHealthStats agentHealth = organization.getNodeHealth().getAgent();

            if (agentHealth.getAntivirus() != null) {
                // Active or blocked threats take precedence over quarantined ones, so at most one
                // bug icon is shown from here.
                if (agentHealth.getAntivirus().getDevicesWithActiveThreats() > 0 || agentHealth.getAntivirus().getDevicesWithBlockedThreats() > 0) {
                    statusIconsView.showActiveBugView();
                } else if (agentHealth.getAntivirus().getDevicesWithQuarantinedThreats() > 0) {
                    statusIconsView.showQuarantinedBugView();
                }
            }

            if (agentHealth.getOsPatches() != null) {
                // Failed patches take precedence over pending ones, which gives at most one OS
                // patch icon.
                if (agentHealth.getOsPatches().getDevicesFailedPatches() > 0) {
                    statusIconsView.showFailedOsPatchView();
                } else if (agentHealth.getOsPatches().getDevicesPendingPatches() > 0) {
                    statusIconsView.showPendingOsPatchView();
                }
            }

            if (agentHealth.getSoftwarePatches() != null) {
                if (agentHealth.getSoftwarePatches().getDevicesFailedPatches() > 0) {
                    statusIconsView.showFailedSoftwarePatchView();
                }
            }

            if (agentHealth.getBackup() != null) {
                if (agentHealth.getBackup().getDevicesWithFailedBackupJobs() > 0 || agentHealth.getBackup().getDevicesWithFailedRestoreJobs() > 0) {
                    statusIconsView.showFailedBackupView();
                }
            }

            if (agentHealth.getOperatingSystems() != null) {
                if (agentHealth.getOperatingSystems().getDevicesRequiringReboot() > 0) {
                    statusIconsView.showRebootView();
                }
            }

            // Offline servers come from the same agent servers section whose total feeds the count
            // text.
            if (agentHealth.getServers() != null) {
                if (agentHealth.getServers().getOffline() > 0) {
                    statusIconsView.showDownServerView();
                }
            }
        }

        // The totals section drives two separate icons: triggered conditions here and maintenance
        // mode further down.
        if (organization.getNodeHealth() != null && organization.getNodeHealth().getTotals() != null) {
            if (organization.getNodeHealth().getTotals().getHavingTriggeredConditions() > 0) {
                statusIconsView.showAlertView();
            }
        }

        // An offline VM host count needs both the vmm section and its hosts entry.
        if (organization.getNodeHealth() != null && organization.getNodeHealth().getVmm() != null && organization.getNodeHealth().getVmm().getHosts() != null) {
            if (organization.getNodeHealth().getVmm().getHosts().getOffline() > 0) {
                statusIconsView.showVMHostDownView();
            }
        }

        if (organization.getNodeHealth() != null && organization.getNodeHealth().getTotals() != null) {
            if (organization.getNodeHealth().getTotals().getInMaintenanceMode() > 0) {
                statusIconsView.showMaintenanceModeView();
            }
        }
    }
}
