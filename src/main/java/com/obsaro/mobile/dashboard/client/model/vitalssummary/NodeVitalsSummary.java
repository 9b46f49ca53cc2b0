/*
 * Holds one node's vitals as exchanged in JSON through Gson, which maps each field by the key in
 * its @SerializedName constant and converts the four enum types to and from their wire strings
 * with nested TypeAdapters. Each property has a raw nullable field, a fluent method that sets it
 * and returns this for chaining, a plain setter and a getter. Most getters swap null for a default
 * (0, "", false or true) so display code can read values without null checks, while equals,
 * hashCode and toString work on the raw fields. Two derived helpers turn the health value into a
 * color resource id and sum the per-kind job counts. getIsUp falls back on getOffline when isUp is
 * absent, so the two defaults interact.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Mutable model with no explicit constructor, so Gson and callers start from an instance whose
 * fields are all null and fill in only what the payload or builder calls supply.
 */
public class NodeVitalsSummary {

    public static final String SERIALIZED_NAME_ACTIVE_JOBS_SUMMARY = "activeJobsSummary";
    public static final String SERIALIZED_NAME_ACTIVE_JOB_COUNT = "activeJobCount";
    public static final String SERIALIZED_NAME_ACTIVE_THREAT_COUNT = "activeThreatCount";
    public static final String SERIALIZED_NAME_APPROVAL_STATUS = "approvalStatus";
    public static final String SERIALIZED_NAME_BLOCKED_THREAT_COUNT = "blockedThreatCount";
    public static final String SERIALIZED_NAME_CLIENT_ID = "clientId";
    public static final String SERIALIZED_NAME_DISPLAY_NAME = "displayName";
    public static final String SERIALIZED_NAME_FAILED_BACKUP_PLAN_COUNT = "failedBackupPlanCount";
    public static final String SERIALIZED_NAME_FAILED_PATCH_COUNT = "failedPatchCount";
    public static final String SERIALIZED_NAME_FAILED_SOFTWARE_PATCH_COUNT = "failedSoftwarePatchCount";
    public static final String SERIALIZED_NAME_HEALTH = "health";
    public static final String SERIALIZED_NAME_IS_UP = "isUp";
    public static final String SERIALIZED_NAME_LAST_CONTACT_TIME = "lastContactTime";
    public static final String SERIALIZED_NAME_LOCATION_ID = "locationId";
    public static final String SERIALIZED_NAME_NEEDS_REBOOT = "needsReboot";
    public static final String SERIALIZED_NAME_NODE_CLASS = "nodeClass";
    public static final String SERIALIZED_NAME_NODE_ID = "nodeId";
    public static final String SERIALIZED_NAME_NODE_TYPE = "nodeType";
    public static final String SERIALIZED_NAME_OFFLINE = "offline";
    public static final String SERIALIZED_NAME_PARENT_NODE_ID = "parentNodeId";
    public static final String SERIALIZED_NAME_PARENT_OFFLINE = "parentOffline";
    public static final String SERIALIZED_NAME_PENDING_PATCH_COUNT = "pendingPatchCount";
    public static final String SERIALIZED_NAME_PENDING_REBOOT_REASONS = "pendingRebootReasons";
    public static final String SERIALIZED_NAME_PENDING_SOFTWARE_PATCH_COUNT = "pendingSoftwarePatchCount";
    public static final String SERIALIZED_NAME_QUARANTINED_THREAT_COUNT = "quarantinedThreatCount";
    public static final String SERIALIZED_NAME_TRIGGERED_CONDITION_COUNT = "triggeredConditionCount";
    public static final String SERIALIZED_NAME_UNDER_ACTIVE_MAINTENANCE = "underActiveMaintenance";

    /**
     * Maps health to a color resource id by identity comparison on the enum, which also copes with
     * a null field. HEALTHY gives green, NEEDS_ATTENTION orange and UNHEALTHY deep red, while
     * UNKNOWN and null both fall through to light gray.
     */
    public int colorByHealth() {
        if (health == HealthEnum.HEALTHY) {
            return R.color.colorGreen;
        } else if (health == HealthEnum.NEEDS_ATTENTION) {
            return R.color.colorOrange;
        } else if (health == HealthEnum.UNHEALTHY) {
            return R.color.colorDeepRed;
        }
        return R.color.colorLightGray;
    }

    /**
     * Adds up every value in activeJobsSummary regardless of key, giving 0 when the map is null or
     * empty. For example, a map with values 2 and 3 yields 5. The sum uses int arithmetic and
     * reads the raw field rather than activeJobCount, so the two totals can differ.
     */
    public int totalActiveTasks() {
        int total = 0;
        if (activeJobsSummary != null) {
            // Each Integer value is unboxed into the int loop variable as it is read.
            for (int value : activeJobsSummary.values()) {
                total += value;
            }
        }
        return total;
    }

    /**
     * Fluent form of the setter: it stores the value and returns this so several properties can be
     * set in one chained expression.
     */
    public NodeVitalsSummary underActiveMaintenance(Boolean underActiveMaintenance) {
        this.underActiveMaintenance = underActiveMaintenance;
        return this;
    }

    @ApiModelProperty("")
    public Boolean getUnderActiveMaintenance() {
        // An absent value reads as false, so callers get a plain yes or no even when the payload
        // lacked the key.
        if (underActiveMaintenance == null) {
            return false;
        }
        return underActiveMaintenance;
    }

    public void setUnderActiveMaintenance(Boolean underActiveMaintenance) {
        this.underActiveMaintenance = underActiveMaintenance;
    }

    /**
     * Node identifier; unlike clientId and locationId its getter returns null when the value is
     * absent.
     */
    @SerializedName(SERIALIZED_NAME_NODE_ID)
    protected Integer nodeId = null;

    public NodeVitalsSummary nodeId(Integer nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    /**
     * Get nodeId
     *
     * @return nodeId
     **/
    @ApiModelProperty("")
    public Integer getNodeId() {
        // Returns the raw field, so this can be null for an instance that was never given an id.
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    @SerializedName(SERIALIZED_NAME_DISPLAY_NAME)
    protected String displayName = null;

    /**
     * Fluent setter; a null stored here is still reported as "" by the getter below.
     */
    public NodeVitalsSummary displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * Get displayName
     *
     * @return displayName
     **/
    @ApiModelProperty("")
    public String getDisplayName() {
        // Substitutes an empty string for null so the value can be shown or concatenated directly.
        if (displayName == null) {
            return "";
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @SerializedName(SERIALIZED_NAME_CLIENT_ID)
    protected Integer clientId = null;

    public NodeVitalsSummary clientId(Integer clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Get clientId
     *
     * @return clientId
     **/
    @ApiModelProperty("")
    public Integer getClientId() {
        // A missing client id reads as 0, which makes an absent value indistinguishable from a
        // real 0 through this getter.
        if (clientId == null) {
            return 0;
        }
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    @SerializedName(SERIALIZED_NAME_LOCATION_ID)
    protected Integer locationId = null;

    public NodeVitalsSummary locationId(Integer locationId) {
        this.locationId = locationId;
        return this;
    }

    /**
     * Get locationId
     *
     * @return locationId
     **/
    @ApiModelProperty("")
    public Integer getLocationId() {
        // Same null-to-0 default as clientId.
        if (locationId == null) {
            return 0;
        }
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    /**
     * Gets or Sets nodeType
     */
    @JsonAdapter(NodeTypeEnum.Adapter.class)
    public enum NodeTypeEnum {
        /**
         * Each constant carries its JSON string in value; here every string matches the constant's
         * own name, and the Adapter below writes and reads exactly that string.
         */
        AGENT("AGENT"),

        CLOUD_MONITOR_TARGET("CLOUD_MONITOR_TARGET"),

        NMS_SERVER("NMS_SERVER"),

        NMS_TARGET("NMS_TARGET"),

        VMM_TARGET("VMM_TARGET"),

        CLOUD_MONITOR_TARGET_EMAIL_SERVER("CLOUD_MONITOR_TARGET_EMAIL_SERVER");

        /**
         * Wire string for the constant, set once by the constructor and returned by getValue and
         * toString.
         */
        private String value;

        NodeTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Linear scan over all constants comparing value to input with equals, so matching is
         * case-sensitive and exact. A null input matches nothing and ends in the exception below.
         */
        public static NodeTypeEnum fromValue(String input) {
            for (NodeTypeEnum b : NodeTypeEnum.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }
            // Any string not listed among the constants, for instance a new type sent by the
            // server, makes this throw, and when called from the Adapter that aborts parsing of
            // the whole payload.
            throw new IllegalArgumentException("Unexpected value '" + input + "'");
        }

        public static class Adapter extends TypeAdapter<NodeTypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final NodeTypeEnum enumeration) throws IOException {
                // Writes the constant's wire string as a JSON string value.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public NodeTypeEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and resolves it through fromValue, so an
                // unknown string surfaces as the IllegalArgumentException from that method.
                String value = String.valueOf(jsonReader.nextString());
                return NodeTypeEnum.fromValue(value);
            }
        }
    }

    /**
     * Node type as an enum; with no default it stays null until set or parsed.
     */
    @SerializedName(SERIALIZED_NAME_NODE_TYPE)
    protected NodeTypeEnum nodeType = null;

    public NodeVitalsSummary nodeType(NodeTypeEnum nodeType) {
        this.nodeType = nodeType;
        return this;
    }

    /**
     * Get nodeType
     *
     * @return nodeType
     **/
    @ApiModelProperty("")
    public NodeTypeEnum getNodeType() {
        // Returns the raw field, which may be null; compare with == or handle null before
        // switching on it.
        return nodeType;
    }

    public void setNodeType(NodeTypeEnum nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Gets or Sets nodeClass
     */
    @JsonAdapter(NodeClassEnum.Adapter.class)
    public enum NodeClassEnum {
        /**
         * Node classes follow the same pattern as NodeTypeEnum: each constant's wire string equals
         * its name.
         */
        WINDOWS_SERVER("WINDOWS_SERVER"),

        WINDOWS_WORKSTATION("WINDOWS_WORKSTATION"),

        LINUX_WORKSTATION("LINUX_WORKSTATION"),

        MAC("MAC"),

        VMWARE_VM_HOST("VMWARE_VM_HOST"),

        VMWARE_VM_GUEST("VMWARE_VM_GUEST"),

        HYPERV_VMM_HOST("HYPERV_VMM_HOST"),

        HYPERV_VMM_GUEST("HYPERV_VMM_GUEST"),

        LINUX_SERVER("LINUX_SERVER"),

        MAC_SERVER("MAC_SERVER"),

        CLOUD_MONITOR_TARGET("CLOUD_MONITOR_TARGET"),

        NMS_SWITCH("NMS_SWITCH"),

        NMS_ROUTER("NMS_ROUTER"),

        NMS_FIREWALL("NMS_FIREWALL"),

        NMS_PRIVATE_NETWORK_GATEWAY("NMS_PRIVATE_NETWORK_GATEWAY"),

        NMS_PRINTER("NMS_PRINTER"),

        NMS_SCANNER("NMS_SCANNER"),

        NMS_DIAL_MANAGER("NMS_DIAL_MANAGER"),

        NMS_WAP("NMS_WAP"),

        NMS_IPSLA("NMS_IPSLA"),

        NMS_COMPUTER("NMS_COMPUTER"),

        NMS_VM_HOST("NMS_VM_HOST"),

        NMS_APPLIANCE("NMS_APPLIANCE"),

        NMS_OTHER("NMS_OTHER"),

        NMS_SERVER("NMS_SERVER"),

        NMS_PHONE("NMS_PHONE"),

        NMS_VIRTUAL_MACHINE("NMS_VIRTUAL_MACHINE"),

        NMS_NETWORK_MANAGEMENT_AGENT("NMS_NETWORK_MANAGEMENT_AGENT"),

        /**
         * UNKNOWN only matches the literal string "UNKNOWN"; any other unlisted string still makes
         * fromValue throw rather than fall back to this constant.
         */
        UNKNOWN("UNKNOWN");

        private String value;

        NodeClassEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Same exact, case-sensitive lookup as NodeTypeEnum.fromValue, throwing on any unmatched
         * input including null.
         */
        public static NodeClassEnum fromValue(String input) {
            for (NodeClassEnum b : NodeClassEnum.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + input + "'");
        }

        /**
         * Gson adapter for node classes, converting between the constant and its wire string in
         * both directions.
         */
        public static class Adapter extends TypeAdapter<NodeClassEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final NodeClassEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public NodeClassEnum read(final JsonReader jsonReader) throws IOException {
                // The token is read as a string and resolved through fromValue, so an unlisted
                // class name fails the parse.
                String value = String.valueOf(jsonReader.nextString());
                return NodeClassEnum.fromValue(value);
            }
        }
    }

    @SerializedName(SERIALIZED_NAME_NODE_CLASS)
    protected NodeClassEnum nodeClass = null;

    public NodeVitalsSummary nodeClass(NodeClassEnum nodeClass) {
        this.nodeClass = nodeClass;
        return this;
    }

    /**
     * Get nodeClass
     *
     * @return nodeClass
     **/
    @ApiModelProperty("")
    public NodeClassEnum getNodeClass() {
        // May return null, since no default is applied for the node class.
        return nodeClass;
    }

    public void setNodeClass(NodeClassEnum nodeClass) {
        this.nodeClass = nodeClass;
    }

    /**
     * Gets or Sets approvalStatus
     */
    @JsonAdapter(ApprovalStatusEnum.Adapter.class)
    public enum ApprovalStatusEnum {
        /**
         * Only two approval states are accepted from JSON; any other string fails in fromValue.
         */
        PENDING("PENDING"),

        APPROVED("APPROVED");

        private String value;

        ApprovalStatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Same lookup as the other enums: first constant whose value equals input, otherwise an
         * IllegalArgumentException naming the bad value.
         */
        public static ApprovalStatusEnum fromValue(String input) {
            for (ApprovalStatusEnum b : ApprovalStatusEnum.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + input + "'");
        }

        /**
         * Adapter that keeps approval status on the wire as its plain string.
         */
        public static class Adapter extends TypeAdapter<ApprovalStatusEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final ApprovalStatusEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public ApprovalStatusEnum read(final JsonReader jsonReader) throws IOException {
                String value = String.valueOf(jsonReader.nextString());
                return ApprovalStatusEnum.fromValue(value);
            }
        }
    }

    /**
     * Approval status; null until set, and returned as null by the getter.
     */
    @SerializedName(SERIALIZED_NAME_APPROVAL_STATUS)
    protected ApprovalStatusEnum approvalStatus = null;

    public NodeVitalsSummary approvalStatus(ApprovalStatusEnum approvalStatus) {
        this.approvalStatus = approvalStatus;
        return this;
    }

    /**
     * Get approvalStatus
     *
     * @return approvalStatus
     **/
    @ApiModelProperty("")
    public ApprovalStatusEnum getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(ApprovalStatusEnum approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Per-kind active job counts keyed by string; it starts null and is only created on demand by
     * putActiveJobsSummaryItem.
     */
    @SerializedName(SERIALIZED_NAME_ACTIVE_JOBS_SUMMARY)
    protected Map<String, Integer> activeJobsSummary = null;

    /**
     * Stores the given map reference itself, so later changes to that map by the caller are seen
     * here and vice versa.
     */
    public NodeVitalsSummary activeJobsSummary(Map<String, Integer> activeJobsSummary) {
        this.activeJobsSummary = activeJobsSummary;
        return this;
    }

    /**
     * Adds or replaces one entry, creating an empty HashMap first when none is held. A repeated
     * key overwrites its earlier count.
     */
    public NodeVitalsSummary putActiveJobsSummaryItem(String key, Integer activeJobsSummaryItem) {
        // Lazy creation means a fresh instance can receive items without a prior setter call; when
        // a map was supplied earlier, that same map is the one modified.
        if (this.activeJobsSummary == null) {
            this.activeJobsSummary = new HashMap<>();
        }
        this.activeJobsSummary.put(key, activeJobsSummaryItem);
        return this;
    }

    /**
     * Get activeJobsSummary
     *
     * @return activeJobsSummary
     **/
    @ApiModelProperty("")
    public Map<String, Integer> getActiveJobsSummary() {
        // Unlike most getters this one returns the raw field, so callers must handle null;
        // totalActiveTasks does this check for the sum.
        return activeJobsSummary;
    }

    /**
     * Replaces the whole map, including with null, which makes totalActiveTasks return 0.
     */
    public void setActiveJobsSummary(Map<String, Integer> activeJobsSummary) {
        this.activeJobsSummary = activeJobsSummary;
    }

    @SerializedName(SERIALIZED_NAME_FAILED_BACKUP_PLAN_COUNT)
    protected Integer failedBackupPlanCount = null;

    public NodeVitalsSummary failedBackupPlanCount(Integer failedBackupPlanCount) {
        this.failedBackupPlanCount = failedBackupPlanCount;
        return this;
    }

    /**
     * Get failedBackupPlanCount
     *
     * @return failedBackupPlanCount
     **/
    @ApiModelProperty("")
    public Integer getFailedBackupPlanCount() {
        // Missing count reads as 0.
        if (failedBackupPlanCount == null) {
            return 0;
        }
        return failedBackupPlanCount;
    }

    public void setFailedBackupPlanCount(Integer failedBackupPlanCount) {
        this.failedBackupPlanCount = failedBackupPlanCount;
    }

    /**
     * Typed as Number rather than a fixed numeric type, so callers should convert with a Number
     * method such as longValue before doing arithmetic.
     */
    @SerializedName(SERIALIZED_NAME_LAST_CONTACT_TIME)
    protected Number lastContactTime = null;

    public NodeVitalsSummary lastContactTime(Number lastContactTime) {
        this.lastContactTime = lastContactTime;
        return this;
    }

    /**
     * Get lastContactTime
     *
     * @return lastContactTime
     **/
    @ApiModelProperty("")
    public Number getLastContactTime() {
        // The literal 0 is autoboxed to an Integer and returned as the Number, so a missing time
        // reads as zero.
        if (lastContactTime == null) {
            return 0;
        }
        return lastContactTime;
    }

    public void setLastContactTime(Number lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    /**
     * Gets or Sets health
     */
    @JsonAdapter(HealthEnum.Adapter.class)
    public enum HealthEnum {
        /**
         * Health levels read by colorByHealth; UNKNOWN is a real wire value and gets the same gray
         * as a null field.
         */
        UNKNOWN("UNKNOWN"),

        HEALTHY("HEALTHY"),

        NEEDS_ATTENTION("NEEDS_ATTENTION"),

        UNHEALTHY("UNHEALTHY");

        private String value;

        HealthEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Resolves a health string to its constant by exact match, throwing for anything unlisted.
         */
        public static HealthEnum fromValue(String input) {
            for (HealthEnum b : HealthEnum.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + input + "'");
        }

        /**
         * Adapter used by Gson for the health field, in the same string form as the other enums.
         */
        public static class Adapter extends TypeAdapter<HealthEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final HealthEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public HealthEnum read(final JsonReader jsonReader) throws IOException {
                String value = String.valueOf(jsonReader.nextString());
                return HealthEnum.fromValue(value);
            }
        }
    }

    /**
     * Raw health value; colorByHealth compares against this field directly rather than through the
     * getter.
     */
    @SerializedName(SERIALIZED_NAME_HEALTH)
    protected HealthEnum health = null;

    public NodeVitalsSummary health(HealthEnum health) {
        this.health = health;
        return this;
    }

    /**
     * Get health
     *
     * @return health
     **/
    @ApiModelProperty("")
    public HealthEnum getHealth() {
        // Returns null when health is absent; colorByHealth already treats that case as gray.
        return health;
    }

    public void setHealth(HealthEnum health) {
        this.health = health;
    }

    /**
     * Offline flag; its getter defaults to true, and getIsUp derives its own default from that
     * getter.
     */
    @SerializedName(SERIALIZED_NAME_OFFLINE)
    protected Boolean offline = null;

    public NodeVitalsSummary offline(Boolean offline) {
        this.offline = offline;
        return this;
    }

    /**
     * Get offline
     *
     * @return offline
     **/
    @ApiModelProperty("")
    public Boolean getOffline() {
        // An absent offline flag reads as true, so a node is treated as offline until the payload
        // says otherwise. Through getIsUp this also makes a node with neither flag read as not up.
        if (offline == null) {
            return true;
        }
        return offline;
    }

    /**
     * Parent offline flag, also defaulting to true in its getter.
     */
    @SerializedName(SERIALIZED_NAME_PARENT_OFFLINE)
    protected Boolean parentOffline = null;

    public NodeVitalsSummary parentOffline(Boolean parentOffline) {
        this.parentOffline = parentOffline;
        return this;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    /**
     * Get parentOffline
     *
     * @return parentOffline
     **/
    @ApiModelProperty("")
    public Boolean getParentOffline() {
        // Same default as getOffline: a missing value reports the parent as offline.
        if (parentOffline == null) {
            return true;
        }
        return parentOffline;
    }

    public void setParentOffline(Boolean parentOffline) {
        this.parentOffline = parentOffline;
    }

    @SerializedName(SERIALIZED_NAME_FAILED_PATCH_COUNT)
    protected Integer failedPatchCount = null;

    public NodeVitalsSummary failedPatchCount(Integer failedPatchCount) {
        this.failedPatchCount = failedPatchCount;
        return this;
    }

    /**
     * Get failedPatchCount
     *
     * @return failedPatchCount
     **/
    @ApiModelProperty("")
    public Integer getFailedPatchCount() {
        // Missing count reads as 0.
        if (failedPatchCount == null) {
            return 0;
        }
        return failedPatchCount;
    }

    public void setFailedPatchCount(Integer failedPatchCount) {
        this.failedPatchCount = failedPatchCount;
    }

    @SerializedName(SERIALIZED_NAME_PENDING_PATCH_COUNT)
    protected Integer pendingPatchCount = null;

    public NodeVitalsSummary pendingPatchCount(Integer pendingPatchCount) {
        this.pendingPatchCount = pendingPatchCount;
        return this;
    }

    /**
     * Get pendingPatchCount
     *
     * @return pendingPatchCount
     **/
    @ApiModelProperty("")
    public Integer getPendingPatchCount() {
        // Missing count reads as 0.
        if (pendingPatchCount == null) {
            return 0;
        }
        return pendingPatchCount;
    }

    public void setPendingPatchCount(Integer pendingPatchCount) {
        this.pendingPatchCount = pendingPatchCount;
    }

    @SerializedName(SERIALIZED_NAME_FAILED_SOFTWARE_PATCH_COUNT)
    protected Integer failedSoftwarePatchCount = null;

    public NodeVitalsSummary failedSoftwarePatchCount(Integer failedSoftwarePatchCount) {
        this.failedSoftwarePatchCount = failedSoftwarePatchCount;
        return this;
    }

    /**
     * Get failedSoftwarePatchCount
     *
     * @return failedSoftwarePatchCount
     **/
    @ApiModelProperty("")
    public Integer getFailedSoftwarePatchCount() {
        // Missing count reads as 0.
        if (failedSoftwarePatchCount == null) {
            return 0;
        }
        return failedSoftwarePatchCount;
    }

    public void setFailedSoftwarePatchCount(Integer failedSoftwarePatchCount) {
        this.failedSoftwarePatchCount = failedSoftwarePatchCount;
    }

    @SerializedName(SERIALIZED_NAME_PENDING_SOFTWARE_PATCH_COUNT)
    protected Integer pendingSoftwarePatchCount = null;

    public NodeVitalsSummary pendingSoftwarePatchCount(Integer pendingSoftwarePatchCount) {
        this.pendingSoftwarePatchCount = pendingSoftwarePatchCount;
        return this;
    }

    /**
     * Get pendingSoftwarePatchCount
     *
     * @return pendingSoftwarePatchCount
     **/
    @ApiModelProperty("")
    public Integer getPendingSoftwarePatchCount() {
        // Missing count reads as 0.
        if (pendingSoftwarePatchCount == null) {
            return 0;
        }
        return pendingSoftwarePatchCount;
    }

    public void setPendingSoftwarePatchCount(Integer pendingSoftwarePatchCount) {
        this.pendingSoftwarePatchCount = pendingSoftwarePatchCount;
    }

    @SerializedName(SERIALIZED_NAME_TRIGGERED_CONDITION_COUNT)
    protected Integer triggeredConditionCount = null;

    public NodeVitalsSummary triggeredConditionCount(Integer triggeredConditionCount) {
        this.triggeredConditionCount = triggeredConditionCount;
        return this;
    }

    /**
     * Get triggeredConditionCount
     *
     * @return triggeredConditionCount
     **/
    @ApiModelProperty("")
    public Integer getTriggeredConditionCount() {
        // Missing count reads as 0.
        if (triggeredConditionCount == null) {
            return 0;
        }
        return triggeredConditionCount;
    }

    public void setTriggeredConditionCount(Integer triggeredConditionCount) {
        this.triggeredConditionCount = triggeredConditionCount;
    }

    /**
     * Explicit up flag; when absent, getIsUp infers it from the offline flag.
     */
    @SerializedName(SERIALIZED_NAME_IS_UP)
    protected Boolean isUp = null;

    public NodeVitalsSummary isUp(Boolean isUp) {
        this.isUp = isUp;
        return this;
    }

    /**
     * Get isUp
     *
     * @return isUp
     **/
    @ApiModelProperty("")
    public Boolean getIsUp() {
        // Prefers the explicit isUp value and only otherwise negates getOffline. For example, isUp
        // null with offline false gives true, while isUp null with offline also null gives false
        // because getOffline defaults to true.
        if (isUp == null) {
            return !getOffline();
        }
        return isUp;
    }

    public void setIsUp(Boolean isUp) {
        this.isUp = isUp;
    }

    @SerializedName(SERIALIZED_NAME_NEEDS_REBOOT)
    protected Boolean needsReboot = null;

    public NodeVitalsSummary needsReboot(Boolean needsReboot) {
        this.needsReboot = needsReboot;
        return this;
    }

    /**
     * Get needsReboot
     *
     * @return needsReboot
     **/
    @ApiModelProperty("")
    public Boolean getNeedsReboot() {
        // Missing value reads as false, meaning no reboot is reported.
        if (needsReboot == null) {
            return false;
        }
        return needsReboot;
    }

    public void setNeedsReboot(Boolean needsReboot) {
        this.needsReboot = needsReboot;
    }

    @SerializedName(SERIALIZED_NAME_ACTIVE_JOB_COUNT)
    protected Integer activeJobCount = null;

    public NodeVitalsSummary activeJobCount(Integer activeJobCount) {
        this.activeJobCount = activeJobCount;
        return this;
    }

    /**
     * Get activeJobCount
     *
     * @return activeJobCount
     **/
    @ApiModelProperty("")
    public Integer getActiveJobCount() {
        // Missing count reads as 0; this is a separate field from the per-kind map summed by
        // totalActiveTasks.
        if (activeJobCount == null) {
            return 0;
        }
        return activeJobCount;
    }

    public void setActiveJobCount(Integer activeJobCount) {
        this.activeJobCount = activeJobCount;
    }

    @SerializedName(SERIALIZED_NAME_ACTIVE_THREAT_COUNT)
    protected Integer activeThreatCount = null;

    public NodeVitalsSummary activeThreatCount(Integer activeThreatCount) {
        this.activeThreatCount = activeThreatCount;
        return this;
    }

    /**
     * Get activeThreatCount
     *
     * @return activeThreatCount
     **/
    @ApiModelProperty("")
    public Integer getActiveThreatCount() {
        // Missing count reads as 0.
        if (activeThreatCount == null) {
            return 0;
        }
        return activeThreatCount;
    }

    public void setActiveThreatCount(Integer activeThreatCount) {
        this.activeThreatCount = activeThreatCount;
    }

    @SerializedName(SERIALIZED_NAME_BLOCKED_THREAT_COUNT)
    protected Integer blockedThreatCount = null;

    /**
     * Get blockedThreatCount
     *
     * @return blockedThreatCount
     **/
    @ApiModelProperty("")
    public Integer getBlockedThreatCount() {
        // Missing count reads as 0.
        if (blockedThreatCount == null) {
            return 0;
        }
        return blockedThreatCount;
    }

    public void setBlockedThreatCount(Integer blockedThreatCount) {
        this.blockedThreatCount = blockedThreatCount;
    }

    @SerializedName(SERIALIZED_NAME_QUARANTINED_THREAT_COUNT)
    protected Integer quarantinedThreatCount = null;

    public NodeVitalsSummary quarantinedThreatCount(Integer quarantinedThreatCount) {
        this.quarantinedThreatCount = quarantinedThreatCount;
        return this;
    }

    /**
     * Get quarantinedThreatCount
     *
     * @return quarantinedThreatCount
     **/
    @ApiModelProperty("")
    public Integer getQuarantinedThreatCount() {
        // Missing count reads as 0.
        if (quarantinedThreatCount == null) {
            return 0;
        }
        return quarantinedThreatCount;
    }

    public void setQuarantinedThreatCount(Integer quarantinedThreatCount) {
        this.quarantinedThreatCount = quarantinedThreatCount;
    }

    /**
     * Reboot reasons are kept as a single string, not a list.
     */
    @SerializedName(SERIALIZED_NAME_PENDING_REBOOT_REASONS)
    protected String pendingRebootReasons = null;

    public NodeVitalsSummary pendingRebootReasons(String pendingRebootReasons) {
        this.pendingRebootReasons = pendingRebootReasons;
        return this;
    }

    /**
     * Get pendingRebootReasons
     *
     * @return pendingRebootReasons
     **/
    @ApiModelProperty("")
    public String getPendingRebootReasons() {
        // Absent reasons read as an empty string so the value can be displayed directly.
        if (pendingRebootReasons == null) {
            return "";
        }
        return pendingRebootReasons;
    }

    /**
     * Parent node id; the getter reports an absent value as 0.
     */
    @SerializedName(SERIALIZED_NAME_PARENT_NODE_ID)
    protected Integer parentNodeId = null;

    public void setPendingRebootReasons(String pendingRebootReasons) {
        this.pendingRebootReasons = pendingRebootReasons;
    }

    public NodeVitalsSummary parentNodeId(Integer parentNodeId) {
        this.parentNodeId = parentNodeId;
        return this;
    }

    /**
     * Get parentNodeId
     *
     * @return parentNodeId
     **/
    @ApiModelProperty("")
    public Integer getParentNodeId() {
        // A missing parent reads as 0, so callers checking for a parent see 0 rather than null.
        if (parentNodeId == null) {
            return 0;
        }
        return parentNodeId;
    }

    public void setParentNodeId(Integer parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    /**
     * Declared here though its accessors appear near the top of the class; field order does not
     * affect Gson mapping, which goes by the annotation.
     */
    @SerializedName(SERIALIZED_NAME_UNDER_ACTIVE_MAINTENANCE)
    protected Boolean underActiveMaintenance = null;

    /**
     * Value equality over all 27 serialized fields using the raw values, not the defaulted
     * getters, so a null flag and an explicit false differ here even though both read as false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass is never equal to an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NodeVitalsSummary nodeVitalsSummary = (NodeVitalsSummary) o;
        // Objects.equals treats two nulls as equal; the map comparison uses Map.equals, comparing
        // entries rather than map identity.
        return Objects.equals(this.nodeId, nodeVitalsSummary.nodeId) &&
                Objects.equals(this.activeJobCount, nodeVitalsSummary.activeJobCount) &&
                Objects.equals(this.nodeType, nodeVitalsSummary.nodeType) &&
                Objects.equals(this.nodeClass, nodeVitalsSummary.nodeClass) &&
                Objects.equals(this.offline, nodeVitalsSummary.offline) &&
                Objects.equals(this.parentNodeId, nodeVitalsSummary.parentNodeId) &&
                Objects.equals(this.parentOffline, nodeVitalsSummary.parentOffline) &&
                Objects.equals(this.displayName, nodeVitalsSummary.displayName) &&
                Objects.equals(this.clientId, nodeVitalsSummary.clientId) &&
                Objects.equals(this.locationId, nodeVitalsSummary.locationId) &&
                Objects.equals(this.approvalStatus, nodeVitalsSummary.approvalStatus) &&
                Objects.equals(this.activeJobsSummary, nodeVitalsSummary.activeJobsSummary) &&
                Objects.equals(this.failedBackupPlanCount, nodeVitalsSummary.failedBackupPlanCount) &&
                Objects.equals(this.lastContactTime, nodeVitalsSummary.lastContactTime) &&
                Objects.equals(this.health, nodeVitalsSummary.health) &&
                Objects.equals(this.failedPatchCount, nodeVitalsSummary.failedPatchCount) &&
                Objects.equals(this.pendingPatchCount, nodeVitalsSummary.pendingPatchCount) &&
                Objects.equals(this.failedSoftwarePatchCount, nodeVitalsSummary.failedSoftwarePatchCount) &&
                Objects.equals(this.pendingSoftwarePatchCount, nodeVitalsSummary.pendingSoftwarePatchCount) &&
                Objects.equals(this.triggeredConditionCount, nodeVitalsSummary.triggeredConditionCount) &&
                Objects.equals(this.isUp, nodeVitalsSummary.isUp) &&
                Objects.equals(this.needsReboot, nodeVitalsSummary.needsReboot) &&
                Objects.equals(this.activeThreatCount, nodeVitalsSummary.activeThreatCount) &&
                Objects.equals(this.blockedThreatCount, nodeVitalsSummary.blockedThreatCount) &&
                Objects.equals(this.quarantinedThreatCount, nodeVitalsSummary.quarantinedThreatCount) &&
                Objects.equals(this.pendingRebootReasons, nodeVitalsSummary.pendingRebootReasons) &&
                Objects.equals(this.underActiveMaintenance, nodeVitalsSummary.underActiveMaintenance);
    }

    /**
     * Hashes the same 27 raw fields that equals compares, which keeps equal objects with equal
     * hash codes; argument order differs from equals but only the set of fields matters for that
     * rule.
     */
    @Override
    public int hashCode() {
        // Any field added to the class must be added to this list, to equals and to toString
        // together, or equal objects could hash differently.
        return Objects.hash(activeJobCount, parentNodeId, parentOffline, nodeType, nodeClass, displayName, clientId, locationId, approvalStatus, activeJobsSummary, failedBackupPlanCount, lastContactTime, health, nodeId, failedPatchCount, pendingPatchCount, failedSoftwarePatchCount, pendingSoftwarePatchCount, triggeredConditionCount, isUp, activeThreatCount, blockedThreatCount, needsReboot, quarantinedThreatCount, pendingRebootReasons, offline, underActiveMaintenance);
    }

    /**
     * Builds a multi-line debug dump with one indented line per field, printing raw values so
     * unset fields appear as null rather than as getter defaults.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NodeVitalsSummary {\n");

        // Each value goes through toIndentedString so a nested multi-line value stays indented
        // under its label.
        sb.append("    nodeId: ").append(toIndentedString(nodeId)).append("\n");
        sb.append("    activeJobCount: ").append(toIndentedString(activeJobCount)).append("\n");
        sb.append("    nodeType: ").append(toIndentedString(nodeType)).append("\n");
        sb.append("    nodeClass: ").append(toIndentedString(nodeClass)).append("\n");
        sb.append("    offline: ").append(toIndentedString(offline)).append("\n");
        sb.append("    parentNodeId: ").append(toIndentedString(parentNodeId)).append("\n");
        sb.append("    parentOffline: ").append(toIndentedString(parentOffline)).append("\n");
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
        sb.append("    locationId: ").append(toIndentedString(locationId)).append("\n");
        sb.append("    approvalStatus: ").append(toIndentedString(approvalStatus)).append("\n");
        sb.append("    activeJobsSummary: ").append(toIndentedString(activeJobsSummary)).append("\n");
        sb.append("    failedBackupPlanCount: ").append(toIndentedString(failedBackupPlanCount)).append("\n");
        sb.append("    lastContactTime: ").append(toIndentedString(lastContactTime)).append("\n");
        sb.append("    health: ").append(toIndentedString(health)).append("\n");
        sb.append("    failedPatchCount: ").append(toIndentedString(failedPatchCount)).append("\n");
        sb.append("    pendingPatchCount: ").append(toIndentedString(pendingPatchCount)).append("\n");
        sb.append("    failedSoftwarePatchCount: ").append(toIndentedString(failedSoftwarePatchCount)).append("\n");
        sb.append("    pendingSoftwarePatchCount: ").append(toIndentedString(pendingSoftwarePatchCount)).append("\n");
        sb.append("    triggeredConditionCount: ").append(toIndentedString(triggeredConditionCount)).append("\n");
        sb.append("    isUp: ").append(toIndentedString(isUp)).append("\n");
        sb.append("    needsReboot: ").append(toIndentedString(needsReboot)).append("\n");
        sb.append("    activeThreatCount: ").append(toIndentedString(activeThreatCount)).append("\n");
        sb.append("    blockedThreatCount: ").append(toIndentedString(blockedThreatCount)).append("\n");
        sb.append("    quarantinedThreatCount: ").append(toIndentedString(quarantinedThreatCount)).append("\n");
        sb.append("    pendingRebootReasons: ").append(toIndentedString(pendingRebootReasons)).append("\n");
        sb.append("    underActiveMaintenance: ").append(toIndentedString(underActiveMaintenance)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null becomes the text "null" instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Every newline gets four spaces after it, so "a\nb" becomes "a\n    b" and continuation
        // lines line up inside the enclosing block.
        return o.toString().replace("\n", "\n    ");
    }

}
