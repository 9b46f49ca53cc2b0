package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

/**
 * Virtual machine of a VM host (only counted).
 */
public class VirtualMachine {

}
