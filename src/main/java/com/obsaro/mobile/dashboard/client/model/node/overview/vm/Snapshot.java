package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

/**
 * Snapshot of a VM guest (only counted).
 */
public class Snapshot {

}
