/*
 * Keeps the dashboard API results of one process-wide instance in memory, so screens can read back
 * what was last fetched. The data sits in three scopes: one SystemItem for the whole system, and
 * OrganizationItem and DeviceItem records held in maps keyed by id. Every per-id getter and setter
 * goes through getOrgItem or getDeviceItem. These create a record on first use and drop the
 * earliest-created id once more than maxCount ids are held, so even a read can discard another
 * id's data. Status and parameter strings are handed to the item classes unchanged.
 */
package com.obsaro.mobile.dashboard.models;

import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelBrief;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;
import com.obsaro.mobile.dashboard.models.cache.DeviceItem;
import com.obsaro.mobile.dashboard.models.cache.OrganizationItem;
import com.obsaro.mobile.dashboard.models.cache.SystemItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiResponseData {
    /**
     * Shared instance, created lazily by getInstance and dropped by clearData; volatile makes a
     * newly written reference visible to other threads that read it.
     */
    private static volatile ApiResponseData instance;
    /**
     * Stays null until setGroups is called; it sits outside the per-id caches, so eviction never
     * touches it.
     */
    private List<GroupModelBrief> groups;
    /**
     * Cap applied separately to the organization ids and to the device ids; with 5, registering a
     * sixth id evicts the oldest of that kind.
     */
    private int maxCount = 5;
    /**
     * System-wide record built with the instance and never evicted; only clearData discards it,
     * along with everything else.
     */
    private SystemItem system = new SystemItem();
    private HashMap<Integer, OrganizationItem> organizations = new HashMap<>();
    /**
     * Insertion order of the keys in organizations, oldest at index 0; the map and this list must
     * always hold the same set of ids, or eviction would remove the wrong record.
     */
    private List<Integer> orgIds = new ArrayList<>();
    private HashMap<Integer, DeviceItem> devices = new HashMap<>();
    /**
     * Insertion order of the keys in devices, kept in step with that map in the same way as
     * orgIds.
     */
    private List<Integer> deviceIds = new ArrayList<>();

    private ApiResponseData() {
        init();
    }

    /**
     * Returns the current instance, or builds one with empty caches when there is none, as after
     * clearData.
     */
    public static ApiResponseData getInstance() {
        if (instance == null) {
            instance = new ApiResponseData();
        }

        return instance;
    }

    /**
     * Drops only the shared reference instead of emptying the fields, so the next getInstance
     * starts fresh while any caller still holding the old object keeps seeing its data.
     */
    public void clearData() {
        instance = null;
    }

    private void init() {
    }

    public List<GroupModelBrief> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupModelBrief> groups) {
        this.groups = groups;
    }

    // System
    public SystemOrganizationPivotVitalsSummary getSystemDashboard() {
        // System-scope accessors delegate straight to the single SystemItem with no id lookup, so
        // unlike the organization and device ones they never create or evict records.
        return this.system.getDashboard();
    }

    public void setSystemDashboard(SystemOrganizationPivotVitalsSummary dashboard) {
        this.system.setDashboard(dashboard);
    }

    public List<? extends ActivityModelBrief> getSystemActivities() {
        return this.system.getActivities();
    }

    public void setSystemActivities(List<? extends ActivityModelBrief> activities) {
        this.system.setActivities(activities);
    }

    /**
     * The status string goes to SystemItem as given; this class does no checking of it, so readers
     * and writers must pass the same string to reach the same list.
     */
    public List<OsPatch> getSystemOsPatches(String status) {
        return this.system.getOsPatches(status);
    }

    public void setSystemOsPatches(String status, List<OsPatch> osPatches) {
        this.system.setOsPatches(status, osPatches);
    }

    public List<SoftwarePatch> getSystemSoftwarePatches(String status) {
        return this.system.getSoftwarePatches(status);
    }

    public void setSystemSoftwarePatches(String status, List<SoftwarePatch> softwarePatches) {
        this.system.setSoftwarePatches(status, softwarePatches);
    }

    public List<? extends NodeJob> getSystemActiveTasks() {
        return this.system.getActiveTasks();
    }

    public void setSystemActiveTasks(List<? extends NodeJob> activeTasks) {
        this.system.setActiveTasks(activeTasks);
    }

    public List<? extends NodeJob> getSystemAlerts() {
        return this.system.getAlerts();
    }

    public void setSystemAlerts(List<? extends NodeJob> alerts) {
        this.system.setAlerts(alerts);
    }

    public List<? extends Threat> getSystemThreats(String parameter) {
        return this.system.getThreats(parameter);
    }

    /**
     * Unlike the patch setters, this one takes the list before its key string, and the
     * organization and device versions keep that order.
     */
    public void setSystemThreats(List<? extends Threat> threats, String parameter) {
        this.system.setThreats(threats, parameter);
    }

    public List<? extends NodeVitalsSummary> getSystemServersOffline() {
        return this.system.getServersOffline();
    }

    public void setSystemServersOffline(List<? extends NodeVitalsSummary> serversOffline) {
        this.system.setServersOffline(serversOffline);
    }

    public List<? extends NodeVitalsSummary> getSystemNodesInMaintenanceMode() {
        return this.system.getNodesInMaintenanceMode();
    }

    public void setSystemNodesInMaintenanceMode(List<? extends NodeVitalsSummary> nodesInMaintenanceMode) {
        this.system.setNodesInMaintenanceMode(nodesInMaintenanceMode);
    }

    public List<? extends NodeVitalsSummary> getSystemPendingReboot() {
        return this.system.getPendingReboot();
    }

    public void setSystemPendingReboot(List<? extends NodeVitalsSummary> pendingReboot) {
        this.system.setPendingReboot(pendingReboot);
    }

    public List<? extends NodeVitalsSummary> getSystemPendingApproval() {
        return this.system.getPendingApproval();
    }

    public void setSystemPendingApproval(List<? extends NodeVitalsSummary> pendingApproval) {
        this.system.setPendingApproval(pendingApproval);
    }

    // Organization
    private OrganizationItem getOrgItem(int organizationId) {
        // Looks up an organization's record, or creates and registers one on a miss. A new id is
        // appended to orgIds, and when that pushes the count past maxCount the id at index 0 is
        // dropped from both collections. That id is the earliest created, not the least recently
        // used, because hits never reorder the list. Example with maxCount 5: ids 1 to 5 are
        // cached, a read for 6 evicts 1, and a later read for 1 yields a new empty record and
        // evicts 2.
        OrganizationItem organization = organizations.get(organizationId);
        if (organization == null) {
            organization = new OrganizationItem();
            organizations.put(organizationId, organization);
            orgIds.add(organizationId);
            if (orgIds.size() > maxCount) {
                // The int at index 0 is autoboxed to match the Integer map key, so the evicted
                // id's record leaves the map before its list slot is removed.
                organizations.remove(orgIds.get(0));
                // The int overload removes by position here; an Integer argument would remove by
                // value instead.
                orgIds.remove(0);
            }
        }

        return organization;
    }

    public void setOrganizationDashboard(int organizationId, OrganizationDashboard dashboard) {
        // A new record stays in place because eviction takes index 0 and the new id was just
        // appended at the end, as long as maxCount is at least 1.
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setDashboard(dashboard);
        // Puts the same object back under its id, so the map still holds one entry per id and
        // orgIds does not change.
        organizations.put(organizationId, organization);
    }

    public OrganizationDashboard getOrganizationDashboard(int organizationId) {
        // A read also registers the id, so asking for an uncached organization can evict another
        // one and returns whatever a new OrganizationItem holds.
        return getOrgItem(organizationId).getDashboard();
    }

    public List<? extends ActivityModelBrief> getOrganizationActivities(int organizationId) {
        OrganizationItem organization = getOrgItem(organizationId);
        return organization.getActivities();
    }

    public void setOrganizationActivities(int organizationId, List<? extends ActivityModelBrief> activities) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setActivities(activities);
        organizations.put(organizationId, organization);
    }

    public List<OsPatch> getOrganizationOsPatches(int organizationId, String status) {
        // The status string is passed through as given to pick the patch list, exactly as on the
        // matching setter.
        return  getOrgItem(organizationId).getOsPatches(status);
    }

    public void setOrganizationOsPatches(int organizationId, String status, List<OsPatch> osPatches) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setOsPatches(status, osPatches);
        organizations.put(organizationId, organization);
    }

    public List<SoftwarePatch> getOrganizationSoftwarePatches(int organizationId, String status) {
        return  getOrgItem(organizationId).getSoftwarePatches(status);
    }

    public void setOrganizationSoftwarePatches(int organizationId, String status, List<SoftwarePatch> softwarePatches) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setSoftwarePatches(status, softwarePatches);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeJob> getOrganizationActiveTasks(int organizationId) {
        return getOrgItem(organizationId).getActiveTasks();
    }

    public void setOrganizationActiveTasks(int organizationId, List<? extends NodeJob> activeTasks) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setActiveTasks(activeTasks);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeJob> getOrganizationAlerts(int organizationId) {
        return getOrgItem(organizationId).getAlerts();
    }

    public void setOrganizationAlerts(int organizationId, List<? extends NodeJob> alerts) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setAlerts(alerts);
        organizations.put(organizationId, organization);
    }

    public List<? extends Threat> getOrganizationThreats(int organizationId, String parameter) {
        // The parameter string selects which threat list is read and must match the one given to
        // setOrganizationThreats.
        return getOrgItem(organizationId).getThreats(parameter);
    }

    public void setOrganizationThreats(int organizationId, List<? extends Threat> threats, String parameter) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setThreats(threats, parameter);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeVitalsSummary> getOrganizationServersOffline(int organizationId) {
        return getOrgItem(organizationId).getServersOffline();
    }

    public void setOrganizationServersOffline(int organizationId, List<? extends NodeVitalsSummary> serversOffline) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setServersOffline(serversOffline);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeVitalsSummary> getOrganizationPendingReboot(int organizationId) {
        return getOrgItem(organizationId).getPendingReboot();
    }

    public void setOrganizationPendingReboot(int organizationId, List<? extends NodeVitalsSummary> pendingReboot) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setPendingReboot(pendingReboot);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeVitalsSummary> getOrganizationPendingApproval(int organizationId) {
        return getOrgItem(organizationId).getPendingApproval();
    }

    public void setOrganizationPendingApproval(int organizationId, List<? extends NodeVitalsSummary> pendingApproval) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setPendingApproval(pendingApproval);
        organizations.put(organizationId, organization);
    }

    public List<? extends NodeVitalsSummary> getOrganizationNodesInMaintenance(int organizationId) {
        // Reads from the item's in-maintenance list, the organization counterpart of the system
        // maintenance-mode list.
        return getOrgItem(organizationId).getInMaintenance();
    }

    public void setOrganizationNodesInMaintenance(int organizationId, List<? extends NodeVitalsSummary> nodesInMaintenance) {
        OrganizationItem organization = getOrgItem(organizationId);
        organization.setInMaintenance(nodesInMaintenance);
        organizations.put(organizationId, organization);
    }

    // Device
    private DeviceItem getDeviceItem(int systemId) {
        // Uses the same create-on-miss and earliest-first eviction as getOrgItem, but over devices
        // and deviceIds. Organizations and devices therefore each keep up to maxCount ids on their
        // own; six organizations and three devices leave five organizations and all three devices
        // cached.
        DeviceItem device = devices.get(systemId);
        if (device == null) {
            device = new DeviceItem();
            devices.put(systemId, device);
            deviceIds.add(systemId);
            if (deviceIds.size() > maxCount) {
                devices.remove(deviceIds.get(0));
                // Removes by index, dropping the oldest device id after its record has left the
                // map.
                deviceIds.remove(0);
            }
        }

        return device;
    }

    public void setDeviceDashboard(int systemId, NodeOverviewResponse dashboard) {
        DeviceItem device = getDeviceItem(systemId);
        device.setDashboard(dashboard);
        devices.put(systemId, device);
    }

    public NodeOverviewResponse getDeviceDashboard(int systemId) {
        // An uncached id is registered by this read and may push out the oldest device.
        return getDeviceItem(systemId).getDashboard();
    }

    public void setDeviceActivities(int systemId, List<? extends ActivityModelBrief> activities) {
        DeviceItem device = getDeviceItem(systemId);
        device.setActivities(activities);
        devices.put(systemId, device);
    }

    public List<? extends ActivityModelBrief> getDeviceActivities(int systemId) {
        return getDeviceItem(systemId).getActivities();
    }

    public List<OsPatch> getDeviceOsPatches(int systemId, String status) {
        return  getDeviceItem(systemId).getOsPatches(status);
    }

    public void setDeviceOsPatches(int systemId, String status, List<OsPatch> osPatches) {
        DeviceItem device = getDeviceItem(systemId);
        device.setOsPatches(status, osPatches);
        devices.put(systemId, device);
    }

    public List<SoftwarePatch> getDeviceSoftwarePatches(int systemId, String status) {
        return  getDeviceItem(systemId).getSoftwarePatches(status);
    }

    public void setDeviceSoftwarePatches(int systemId, String status, List<SoftwarePatch> softwarePatches) {
        DeviceItem device = getDeviceItem(systemId);
        device.setSoftwarePatches(status, softwarePatches);
        devices.put(systemId, device);
    }

    public List<? extends NodeJob> getDeviceActiveTasks(int systemId) {
        return getDeviceItem(systemId).getActiveTasks();
    }

    public void setDeviceActiveTasks(int systemId, List<? extends NodeJob> activeTasks) {
        DeviceItem device = getDeviceItem(systemId);
        device.setActiveTasks(activeTasks);
        devices.put(systemId, device);
    }

    public List<? extends NodeJob> getDeviceAlerts(int systemId) {
        return getDeviceItem(systemId).getAlerts();
    }

    public void setDeviceAlerts(int systemId, List<? extends NodeJob> alerts) {
        DeviceItem device = getDeviceItem(systemId);
        device.setAlerts(alerts);
        devices.put(systemId, device);
    }

    public List<? extends Threat> getDeviceThreats(int systemId, String parameter) {
        return getDeviceItem(systemId).getThreats(parameter);
    }

    public void setDeviceThreats(int systemId, List<? extends Threat> threats, String parameter) {
        DeviceItem device = getDeviceItem(systemId);
        device.setThreats(threats, parameter);
        devices.put(systemId, device);
    }

    public boolean getDeviceIsWampSubscribed(int systemId) {
        // Reads a flag kept in the device's task manager record; for an uncached id the record is
        // created first, so the result is whatever a new record holds.
        return getDeviceItem(systemId).getTaskManagerItem().isWampSubscribed();
    }

    public void setDeviceIsWampSubscribed(int systemId, boolean wampSubscribed) {
        DeviceItem device = getDeviceItem(systemId);
        device.getTaskManagerItem().setWampSubscribed(wampSubscribed);
        // Puts the device back under its key; the flag itself was changed on the task manager
        // record the device holds.
        devices.put(systemId, device);
    }

    public Cpu getDeviceCpuObject(int systemId) {
        // The task manager getters below return what the record holds, and no copy is made in this
        // class.
        return getDeviceItem(systemId).getTaskManagerItem().getCpuObject();
    }

    public Memory getDeviceMemoryObject(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getMemoryObject();
    }

    public HashMap<String, Disk> getDeviceDiskObjects(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getDiskObjects();
    }

    public HashMap<String, Network> getDeviceNetworkObjects(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getNetworkObjects();
    }

    public HashMap<String, Process> getDeviceProcessesObjects(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getProcessesObjects();
    }

    public HashMap<String, Service> getDeviceServicesObjects(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getServicesObjects();
    }

    public ArrayList<Number> getDeviceCpuPercentData(int systemId) {
        // Percent series for charts, stored next to the matching snapshot object and replaced
        // along with it by setDeviceCpu.
        return getDeviceItem(systemId).getTaskManagerItem().getCpuPercentData();
    }

    public ArrayList<Number> getDeviceMemoryPercentData(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getMemoryPercentData();
    }

    public HashMap<String, ArrayList<Number>> getDeviceDiskPercentData(int systemId) {
        // Disk and network series are returned as the nested maps held by the task manager record;
        // their keys are set by the callers of setDeviceDisks and setDeviceNetworks.
        return getDeviceItem(systemId).getTaskManagerItem().getDiskPercentData();
    }

    public HashMap<String, HashMap<String, ArrayList<Number>>> getDeviceNetworkPercentData(int systemId) {
        return getDeviceItem(systemId).getTaskManagerItem().getNetworkPercentData();
    }

    public void setDeviceCpu(int deviceId, Cpu cpu, ArrayList<Number> cpuPercentData) {
        // The snapshot and its percent series are replaced together in one call; deviceId keys the
        // same devices cache that systemId keys elsewhere.
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setCpuObject(cpu);
        device.getTaskManagerItem().setCpuPercentData(cpuPercentData);
        devices.put(deviceId, device);
    }
    
    public void setDeviceMemory(int deviceId, Memory memory, ArrayList<Number> memoryPercentData) {
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setMemoryObject(memory);
        device.getTaskManagerItem().setMemoryPercentData(memoryPercentData);
        devices.put(deviceId, device);
    }

    public void setDeviceDisks(int deviceId, HashMap<String, Disk> disks, HashMap<String, ArrayList<Number>> diskPercentData) {
        // Replaces the whole disk map and its series; the new maps are stored as given, with no
        // merging of old and new entries.
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setDiskObjects(disks);
        device.getTaskManagerItem().setDiskPercentData(diskPercentData);
        devices.put(deviceId, device);
    }
    
    public void setDeviceNetworks(int deviceId, HashMap<String, Network> networks, HashMap<String, HashMap<String, ArrayList<Number>>> networkPercentData) {
        // Network series use a two-level string-keyed map and are stored as given, together with
        // the network objects.
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setNetworkObjects(networks);
        device.getTaskManagerItem().setNetworkPercentData(networkPercentData);
        devices.put(deviceId, device);
    }
    
    public void setDeviceProcesses(int deviceId, HashMap<String, Process> processes) {
        // Processes and services carry no percent series, so only the object map is replaced.
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setProcessesObjects(processes);
        devices.put(deviceId, device);
    }
    
    public void setDeviceServices(int deviceId, HashMap<String, Service> services) {
        DeviceItem device = getDeviceItem(deviceId);
        device.getTaskManagerItem().setServicesObjects(services);
        devices.put(deviceId, device);
    }
}
