/*
 * Per-device live state: the latest Cpu and Memory objects, maps of Disk, Network, Process and
 * Service objects keyed by string, and number series for CPU, memory, disk and network. Every
 * field except the flag starts as an empty object or collection. The getters return the live
 * collections, so callers fill and change them in place, while the setters swap in whole new
 * instances. The isWampSubscribed flag is plain state with no effect inside this class.
 */
package com.obsaro.mobile.dashboard.models.cache;

import com.obsaro.mobile.dashboard.models.Cpu;
import com.obsaro.mobile.dashboard.models.Disk;
import com.obsaro.mobile.dashboard.models.Memory;
import com.obsaro.mobile.dashboard.models.Network;
import com.obsaro.mobile.dashboard.models.Process;
import com.obsaro.mobile.dashboard.models.Service;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskManagerItem {
	/**
	 * Defaults to false, and only its getter reads it here.
	 */
	private boolean isWampSubscribed;
	
	private Cpu cpuObject = new Cpu();
	private Memory memoryObject = new Memory();
	/**
	 * Keyed by a caller-chosen string; putting a second object under the same key replaces the
	 * first.
	 */
	private HashMap<String, Disk> diskObjects = new HashMap<String, Disk>();
	private HashMap<String, Network> networkObjects = new HashMap<String, Network>();
	private HashMap<String, Process> processesObjects = new HashMap<String, Process>();
	/**
	 * A stored Service can take partial updates through Service.updateWithObject, which keeps any
	 * field the incoming object leaves null.
	 */
	private HashMap<String, Service> servicesObjects = new HashMap<String, Service>();
	
	/**
	 * This class only stores the series, so its length depends entirely on what callers add or
	 * remove through the returned list.
	 */
	private ArrayList<Number> cpuPercentData = new ArrayList<Number>();
	private ArrayList<Number> memoryPercentData = new ArrayList<Number>();
	private HashMap<String, ArrayList<Number>> diskPercentData = new HashMap<String, ArrayList<Number>>();
	/**
	 * Two-level map: an outer key, then an inner key, leading to one series. get on a missing
	 * outer key returns null, so a caller must put the inner map before adding series to it.
	 */
	private HashMap<String, HashMap<String, ArrayList<Number>>> networkPercentData = new HashMap<String, HashMap<String, ArrayList<Number>>>();
		
	public boolean isWampSubscribed() {
		return isWampSubscribed;
	}

	public void setWampSubscribed(boolean isWampSubscribed) {
		this.isWampSubscribed = isWampSubscribed;
	}

	public Cpu getCpuObject() {
		return cpuObject;
	}

	public Memory getMemoryObject() {
		return memoryObject;
	}

	public HashMap<String, Disk> getDiskObjects() {
		return diskObjects;
	}

	public HashMap<String, Network> getNetworkObjects() {
		return networkObjects;
	}

	public HashMap<String, Process> getProcessesObjects() {
		return processesObjects;
	}

	public HashMap<String, Service> getServicesObjects() {
		return servicesObjects;
	}

	public ArrayList<Number> getCpuPercentData() {
		return cpuPercentData;
	}

	public ArrayList<Number> getMemoryPercentData() {
		return memoryPercentData;
	}

	public HashMap<String, ArrayList<Number>> getDiskPercentData() {
		return diskPercentData;
	}

	public HashMap<String, HashMap<String, ArrayList<Number>>> getNetworkPercentData() {
		return networkPercentData;
	}

	/**
	 * Setters replace the instance outright. A reference obtained earlier from a getter still
	 * points at the old object, and if null is stored, the getter returns null.
	 */
	public void setCpuObject(Cpu cpuObject) {
		this.cpuObject = cpuObject;
	}

	public void setMemoryObject(Memory memoryObject) {
		this.memoryObject = memoryObject;
	}

	public void setDiskObjects(HashMap<String, Disk> diskObjects) {
		this.diskObjects = diskObjects;
	}

	public void setNetworkObjects(HashMap<String, Network> networkObjects) {
		this.networkObjects = networkObjects;
	}

	public void setProcessesObjects(HashMap<String, Process> processesObjects) {
		this.processesObjects = processesObjects;
	}

	public void setServicesObjects(HashMap<String, Service> servicesObjects) {
		this.servicesObjects = servicesObjects;
	}

	public void setCpuPercentData(ArrayList<Number> cpuPercentData) {
		this.cpuPercentData = cpuPercentData;
	}

	public void setMemoryPercentData(ArrayList<Number> memoryPercentData) {
		this.memoryPercentData = memoryPercentData;
	}

	public void setDiskPercentData(HashMap<String, ArrayList<Number>> diskPercentData) {
		this.diskPercentData = diskPercentData;
	}

	public void setNetworkPercentData(HashMap<String, HashMap<String, ArrayList<Number>>> networkPercentData) {
		this.networkPercentData = networkPercentData;
	}
	
	
}
