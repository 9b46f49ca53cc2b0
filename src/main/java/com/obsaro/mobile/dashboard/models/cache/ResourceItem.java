/*
 * Base cache entry extended by DeviceItem, OrganizationItem and SystemItem. It holds three plain
 * lists (active tasks, activities and alerts) that start null. It also holds three maps of OS
 * patches, software patches and threats, each keyed by a caller-chosen string, so one entry can
 * keep several lists side by side, one per key.
 */
package com.obsaro.mobile.dashboard.models.cache;

import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelBrief;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;

import java.util.HashMap;
import java.util.List;

public class ResourceItem {
	private List<? extends NodeJob> activeTasks;
	private List<? extends ActivityModelBrief> activities;
	private List<? extends NodeJob> alerts;
	
	/**
	 * Created eagerly and never reassigned, so these maps are never null. A key that was never
	 * stored reads as null, the same as a key explicitly stored with null.
	 */
	private HashMap<String, List<OsPatch>> osPatches = new HashMap<String, List<OsPatch>>();
	private HashMap<String, List<SoftwarePatch>> softwarePatches = new HashMap<String, List<SoftwarePatch>>();
	private HashMap<String,List<? extends Threat>> threats = new HashMap<String,List<? extends Threat>>();

	public List<? extends ActivityModelBrief> getActivities() {
		return activities;
	}

	public void setActivities(List<? extends ActivityModelBrief> activities) {
		this.activities = activities;
	}

	public List<OsPatch> getOsPatches(final String key) {
		return osPatches.get(key);
	}

	/**
	 * put replaces any list already stored under the key, and HashMap allows a null key.
	 */
	public void setOsPatches(final String key, final List<OsPatch> osPatches) {
		this.osPatches.put(key, osPatches);
	}

	public List<SoftwarePatch> getSoftwarePatches(final String key) {
		return softwarePatches.get(key);
	}

	public void setSoftwarePatches(final String key, final List<SoftwarePatch> softwarePatches) {
		this.softwarePatches.put(key, softwarePatches);
	}

	public List<? extends NodeJob> getActiveTasks() {
		return activeTasks;
	}

	public void setActiveTasks(List<? extends NodeJob> activeTasks) {
		this.activeTasks = activeTasks;
	}

	public List<? extends NodeJob> getAlerts() {
		return alerts;
	}

	public void setAlerts(List<? extends NodeJob> alerts) {
		this.alerts = alerts;
	}
	
	public List<? extends Threat> getThreats(final String key) {
		return threats.get(key);
	}
	
	/**
	 * The arguments come in the order list then key, the reverse of setOsPatches and
	 * setSoftwarePatches.
	 */
	public void setThreats(final List<? extends Threat> threats, final String key) {		
		this.threats.put(key, threats);
	}
}
