/*
 * Describes a virtual-machine guest's system as mapped from JSON: its names, guest OS identifiers,
 * files, memory size, CPU core counts, last boot time, tools install type, running status and
 * version, power state, and IP and MAC address lists. Each field has a getter and a setter. The
 * two list fields also have add methods that create the list on first use and return this, so
 * calls can be chained. The numeric setters accept Long while the fields hold any Number, and the
 * two core-count getters turn null into 0. equals, hashCode and toString work on the raw fields,
 * and toIndentedString keeps nested multi-line values indented.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VMGuestSystem {

    private static final String SERIALIZED_NAME_NAME = "name";
    private static final String SERIALIZED_NAME_FULL_NAME = "fullName";
    private static final String SERIALIZED_NAME_GUEST_OS_ID = "guestOsId";
    private static final String SERIALIZED_NAME_GUEST_OS_FAMILY = "guestOsFamily";
    private static final String SERIALIZED_NAME_GUEST_OS_FULL_NAME = "guestOsFullName";
    private static final String SERIALIZED_NAME_FILES = "files";
    private static final String SERIALIZED_NAME_MEMORY_SIZE = "memorySize";
    private static final String SERIALIZED_NAME_NUM_CPU_CORES = "numCpuCores";
    private static final String SERIALIZED_NAME_NUM_CORES_PER_SOCKET = "numCoresPerSocket";
    private static final String SERIALIZED_NAME_LAST_BOOT_TIME = "lastBootTime";
    private static final String SERIALIZED_NAME_TOOLS_INSTALL_TYPE = "toolsInstallType";
    private static final String SERIALIZED_NAME_TOOLS_RUNNING_STATUS = "toolsRunningStatus";
    private static final String SERIALIZED_NAME_TOOLS_VERSION = "toolsVersion";
    private static final String SERIALIZED_NAME_POWER_STATE = "powerState";
    private static final String SERIALIZED_NAME_IP_ADDRESSES = "ipAddresses";
    private static final String SERIALIZED_NAME_MAC_ADDRESSES = "macAddresses";

    /**
     * Every field starts null, so a key missing from the JSON leaves its field null.
     */
    @SerializedName(SERIALIZED_NAME_NAME)
    private String name = null;

    @SerializedName(SERIALIZED_NAME_FULL_NAME)
    private String fullName = null;

    @SerializedName(SERIALIZED_NAME_GUEST_OS_ID)
    private String guestOsId = null;

    @SerializedName(SERIALIZED_NAME_GUEST_OS_FAMILY)
    private String guestOsFamily = null;

    @SerializedName(SERIALIZED_NAME_GUEST_OS_FULL_NAME)
    private String guestOsFullName = null;

    @SerializedName(SERIALIZED_NAME_FILES)
    private String files = null;

    /**
     * The three numeric fields are typed Number, so they hold whatever Number the JSON reader or a
     * setter supplies, while the setters themselves accept only Long.
     */
    @SerializedName(SERIALIZED_NAME_MEMORY_SIZE)
    private Number memorySize = null;

    @SerializedName(SERIALIZED_NAME_NUM_CPU_CORES)
    private Number numCpuCores = null;

    @SerializedName(SERIALIZED_NAME_NUM_CORES_PER_SOCKET)
    private Number numCoresPerSocket = null;

    /**
     * Typed Object, so its runtime type depends on what the JSON reader produced; equals and
     * hashCode rely on that value's own equals and hashCode.
     */
    @SerializedName(SERIALIZED_NAME_LAST_BOOT_TIME)
    private Object lastBootTime = null;

    @SerializedName(SERIALIZED_NAME_TOOLS_INSTALL_TYPE)
    private String toolsInstallType = null;

    @SerializedName(SERIALIZED_NAME_TOOLS_RUNNING_STATUS)
    private String toolsRunningStatus = null;

    @SerializedName(SERIALIZED_NAME_TOOLS_VERSION)
    private String toolsVersion = null;

    @SerializedName(SERIALIZED_NAME_POWER_STATE)
    private String powerState = null;

    /**
     * Stays null until it is set or until the first addIpAddressesItem call.
     */
    @SerializedName(SERIALIZED_NAME_IP_ADDRESSES)
    private List<String> ipAddresses = null;

    @SerializedName(SERIALIZED_NAME_MAC_ADDRESSES)
    private List<String> macAddresses = null;

    @ApiModelProperty("")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty("")
    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @ApiModelProperty("")
    public String getGuestOsId() {
        return this.guestOsId;
    }

    public void setGuestOsId(String guestOsId) {
        this.guestOsId = guestOsId;
    }

    @ApiModelProperty("")
    public String getGuestOsFamily() {
        return this.guestOsFamily;
    }

    public void setGuestOsFamily(String guestOsFamily) {
        this.guestOsFamily = guestOsFamily;
    }

    @ApiModelProperty("")
    public String getGuestOsFullName() {
        return this.guestOsFullName;
    }

    public void setGuestOsFullName(String guestOsFullName) {
        this.guestOsFullName = guestOsFullName;
    }

    @ApiModelProperty("")
    public String getFiles() {
        return this.files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    @ApiModelProperty("")
    public Number getMemorySize() {
        // Unlike the two core-count getters, this returns null when the value is unset.
        return this.memorySize;
    }

    /**
     * Stores the Long in the Number field, so a value set here is a Long even if one read from
     * JSON has another Number type. equals then compares type as well as value, e.g. Long 4 and
     * Integer 4 are not equal.
     */
    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }

    @ApiModelProperty("")
    public Number getNumCpuCores() {
        // Returns Integer 0 instead of null when unset, so callers can call intValue without a
        // null check. equals, hashCode and toString still see the null, e.g. an unset field prints
        // as numCpuCores: null while this getter returns 0.
        return this.numCpuCores == null ? 0 : this.numCpuCores;
    }

    public void setNumCpuCores(Long numCpuCores) {
        this.numCpuCores = numCpuCores;
    }

    @ApiModelProperty("")
    public Number getNumCoresPerSocket() {
        // Follows the same null-to-0 rule as getNumCpuCores, while the raw field stays null.
        return this.numCoresPerSocket == null ? 0 : this.numCoresPerSocket;
    }

    public void setNumCoresPerSocket(Long numCoresPerSocket) {
        this.numCoresPerSocket = numCoresPerSocket;
    }

    @ApiModelProperty("")
    public Object getLastBootTime() {
        return this.lastBootTime;
    }

    public void setLastBootTime(Object lastBootTime) {
        this.lastBootTime = lastBootTime;
    }

    @ApiModelProperty("")
    public String getToolsInstallType() {
        return this.toolsInstallType;
    }

    public void setToolsInstallType(String toolsInstallType) {
        this.toolsInstallType = toolsInstallType;
    }

    @ApiModelProperty("")
    public String getToolsRunningStatus() {
        return this.toolsRunningStatus;
    }

    public void setToolsRunningStatus(String toolsRunningStatus) {
        this.toolsRunningStatus = toolsRunningStatus;
    }

    @ApiModelProperty("")
    public String getToolsVersion() {
        return this.toolsVersion;
    }

    public void setToolsVersion(String toolsVersion) {
        this.toolsVersion = toolsVersion;
    }

    @ApiModelProperty("")
    public String getPowerState() {
        return this.powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    /**
     * Creates the list lazily on the first call and returns this for chaining. For example, on a
     * fresh object addIpAddressesItem(x).addIpAddressesItem(y) leaves the two-element ArrayList
     * [x, y]. Duplicates and null items are appended as given. After setIpAddresses, items go into
     * the caller's own list, which must then accept add.
     */
    public VMGuestSystem addIpAddressesItem(String ipAddressesItem) {
        if (this.ipAddresses == null) {
            this.ipAddresses = new ArrayList();
        }

        this.ipAddresses.add(ipAddressesItem);
        return this;
    }

    @ApiModelProperty("")
    public List<String> getIpAddresses() {
        // Returns the stored list, not a copy, so changes made through it change this object.
        return this.ipAddresses;
    }

    /**
     * Keeps the given reference without copying it. Passing null clears the list, so the next add
     * starts a new one.
     */
    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    /**
     * Uses the same lazy creation, chaining and shared-list rules as addIpAddressesItem, applied
     * to the MAC list.
     */
    public VMGuestSystem addMacAddressesItem(String macAddressesItem) {
        if (this.macAddresses == null) {
            this.macAddresses = new ArrayList();
        }

        this.macAddresses.add(macAddressesItem);
        return this;
    }

    @ApiModelProperty("")
    public List<String> getMacAddresses() {
        return this.macAddresses;
    }

    public void setMacAddresses(List<String> macAddresses) {
        this.macAddresses = macAddresses;
    }

    /**
     * Equal only to an object of exactly this class whose sixteen raw fields all match by
     * Objects.equals; lists compare element by element in order. Because the raw fields are
     * checked, an unset core count and a stored 0 differ even though both getters return 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            VMGuestSystem vmGuestSystem = (VMGuestSystem)obj;
            return Objects.equals(this.name, vmGuestSystem.name) && Objects.equals(this.fullName, vmGuestSystem.fullName) && Objects.equals(this.guestOsId, vmGuestSystem.guestOsId) && Objects.equals(this.guestOsFamily, vmGuestSystem.guestOsFamily) && Objects.equals(this.guestOsFullName, vmGuestSystem.guestOsFullName) && Objects.equals(this.files, vmGuestSystem.files) && Objects.equals(this.memorySize, vmGuestSystem.memorySize) && Objects.equals(this.numCpuCores, vmGuestSystem.numCpuCores) && Objects.equals(this.numCoresPerSocket, vmGuestSystem.numCoresPerSocket) && Objects.equals(this.lastBootTime, vmGuestSystem.lastBootTime) && Objects.equals(this.toolsInstallType, vmGuestSystem.toolsInstallType) && Objects.equals(this.toolsRunningStatus, vmGuestSystem.toolsRunningStatus) && Objects.equals(this.toolsVersion, vmGuestSystem.toolsVersion) && Objects.equals(this.powerState, vmGuestSystem.powerState) && Objects.equals(this.ipAddresses, vmGuestSystem.ipAddresses) && Objects.equals(this.macAddresses, vmGuestSystem.macAddresses);
        } else {
            return false;
        }
    }

    /**
     * Hashes the same sixteen raw fields, in declaration order, that equals compares.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.name, this.fullName, this.guestOsId, this.guestOsFamily, this.guestOsFullName, this.files, this.memorySize, this.numCpuCores, this.numCoresPerSocket, this.lastBootTime, this.toolsInstallType, this.toolsRunningStatus, this.toolsVersion, this.powerState, this.ipAddresses, this.macAddresses});
    }

    /**
     * Writes one line per field in declaration order using the raw values, so unset fields show as
     * null, including the core counts whose getters report 0.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VMGuestSystem {\n");
        sb.append("    name: ").append(this.toIndentedString(this.name)).append("\n");
        sb.append("    fullName: ").append(this.toIndentedString(this.fullName)).append("\n");
        sb.append("    guestOsId: ").append(this.toIndentedString(this.guestOsId)).append("\n");
        sb.append("    guestOsFamily: ").append(this.toIndentedString(this.guestOsFamily)).append("\n");
        sb.append("    guestOsFullName: ").append(this.toIndentedString(this.guestOsFullName)).append("\n");
        sb.append("    files: ").append(this.toIndentedString(this.files)).append("\n");
        sb.append("    memorySize: ").append(this.toIndentedString(this.memorySize)).append("\n");
        sb.append("    numCpuCores: ").append(this.toIndentedString(this.numCpuCores)).append("\n");
        sb.append("    numCoresPerSocket: ").append(this.toIndentedString(this.numCoresPerSocket)).append("\n");
        sb.append("    lastBootTime: ").append(this.toIndentedString(this.lastBootTime)).append("\n");
        sb.append("    toolsInstallType: ").append(this.toIndentedString(this.toolsInstallType)).append("\n");
        sb.append("    toolsRunningStatus: ").append(this.toIndentedString(this.toolsRunningStatus)).append("\n");
        sb.append("    toolsVersion: ").append(this.toIndentedString(this.toolsVersion)).append("\n");
        sb.append("    powerState: ").append(this.toIndentedString(this.powerState)).append("\n");
        sb.append("    ipAddresses: ").append(this.toIndentedString(this.ipAddresses)).append("\n");
        sb.append("    macAddresses: ").append(this.toIndentedString(this.macAddresses)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns the text null for a null value. Otherwise it follows every line break with four
     * spaces so a nested multi-line value stays indented under its field, e.g. class X {\n    f:
     * 1\n} becomes class X {\n        f: 1\n    }.
     */
    private String toIndentedString(Object o) {
        return o == null ? "null" : o.toString().replace("\n", "\n    ");
    }
}
