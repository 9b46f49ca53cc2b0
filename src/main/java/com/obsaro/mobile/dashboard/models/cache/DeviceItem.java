/*
 * Device cache entry that adds a node overview and one task-manager state holder to what
 * ResourceItem stores.
 */
package com.obsaro.mobile.dashboard.models.cache;

import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;

public class DeviceItem extends ResourceItem {
	private NodeOverviewResponse dashboard;
	/**
	 * Built eagerly and has no setter, so it is never null.
	 */
	private TaskManagerItem taskManagerItem = new TaskManagerItem();
		

	public NodeOverviewResponse getDashboard() {
		return dashboard;
	}

	public void setDashboard(NodeOverviewResponse dashboard) {
		this.dashboard = dashboard;
	}		

	public TaskManagerItem getTaskManagerItem() {
		return taskManagerItem;
	}		
}
