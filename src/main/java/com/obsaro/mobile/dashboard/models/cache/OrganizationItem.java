/*
 * Organization-level cache entry that adds an organization dashboard and four lists of node
 * summaries to ResourceItem's state. Each field starts null. Each setter stores the caller's
 * reference without copying it, so a getter returns null until its setter runs, and later changes
 * to the passed list show through.
 */
package com.obsaro.mobile.dashboard.models.cache;

import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class OrganizationItem extends ResourceItem {
	private OrganizationDashboard dashboard;
	
	/**
	 * The wildcard accepts lists of any NodeVitalsSummary subtype. Elements read from these
	 * getters come back as NodeVitalsSummary, and only null can be added through them.
	 */
	private List<? extends NodeVitalsSummary> serversOffline;
	private List<? extends NodeVitalsSummary> pendingReboot;
	private List<? extends NodeVitalsSummary> pendingApproval;
	private List<? extends NodeVitalsSummary> inMaintenance;
	
	public OrganizationDashboard getDashboard() {
		return dashboard;
	}

	public void setDashboard(OrganizationDashboard dashboard) {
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

	public List<? extends NodeVitalsSummary> getInMaintenance() {
		return inMaintenance;
	}

	public void setInMaintenance(List<? extends NodeVitalsSummary> inMaintenance) {
		this.inMaintenance = inMaintenance;
	}
}
