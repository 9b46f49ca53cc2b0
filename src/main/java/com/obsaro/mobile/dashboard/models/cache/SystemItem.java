/*
 * System-wide cache entry that adds a system/organization pivot vitals summary and four lists of
 * node summaries to ResourceItem's state. The lists match OrganizationItem's, except the
 * maintenance list is named nodesInMaintenanceMode. Each field starts null, and each setter keeps
 * the caller's reference without copying it.
 */
package com.obsaro.mobile.dashboard.models.cache;

import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;

import java.util.List;

public class SystemItem extends ResourceItem {
	private SystemOrganizationPivotVitalsSummary dashboard;
	
	/**
	 * The wildcard accepts lists of any NodeVitalsSummary subtype. Reads return NodeVitalsSummary,
	 * and only null can be added through these getters.
	 */
	private List<? extends NodeVitalsSummary> serversOffline;
	private List<? extends NodeVitalsSummary> pendingReboot;
	private List<? extends NodeVitalsSummary> pendingApproval;
	private List<? extends NodeVitalsSummary> nodesInMaintenanceMode;

	
	public SystemOrganizationPivotVitalsSummary getDashboard() {
		return dashboard;
	}

	/**
	 * No copy is taken, so later changes the caller makes to the passed object show through
	 * getDashboard.
	 */
	public void setDashboard(SystemOrganizationPivotVitalsSummary dashboard) {
		this.dashboard = dashboard;
	}

	public List<? extends NodeVitalsSummary> getServersOffline() {
		return serversOffline;
	}

	public void setServersOffline(List<? extends NodeVitalsSummary> serversOffline) {
		this.serversOffline = serversOffline;
	}

	public List<? extends NodeVitalsSummary> getPendingReboot() {
		return pendingReboot;
	}

	public void setPendingReboot(List<? extends NodeVitalsSummary> pendingReboot) {
		this.pendingReboot = pendingReboot;
	}

	public List<? extends NodeVitalsSummary> getPendingApproval() {
		return pendingApproval;
	}

	public void setPendingApproval(List<? extends NodeVitalsSummary> pendingApproval) {
		this.pendingApproval = pendingApproval;
	}

	public List<? extends NodeVitalsSummary> getNodesInMaintenanceMode() {
		return nodesInMaintenanceMode;
	}

	public void setNodesInMaintenanceMode(List<? extends NodeVitalsSummary> nodesInMaintenanceMode) {
		this.nodesInMaintenanceMode = nodesInMaintenanceMode;
	}
}
