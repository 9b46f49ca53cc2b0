/*
 * Holds the overview of a virtual-machine guest node as read from JSON: the guest's system
 * details, brief CPU and memory figures, its snapshots and a reference to its host. Each field is
 * mapped to a JSON key through Gson's @SerializedName. Fields start null and have only getters, so
 * they are filled when the JSON is read and stay null when their key is absent. equals, hashCode
 * and toString all work on the same five fields.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.node.NodeReference;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefCPUOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefMemoryOverview;

import java.util.ArrayList;
import java.util.Objects;

public class VMGuestNodeOverview extends NodeOverview {

    /**
     * JSON keys that Gson reads into the annotated fields below; renaming one changes which key
     * its field is filled from.
     */
    private static final String SERIALIZED_NAME_SNAPSHOTS = "snapshots";
    private static final String SERIALIZED_NAME_CPU = "cpu";
    private static final String SERIALIZED_NAME_MEMORY = "memory";
    private static final String SERIALIZED_NAME_HOST = "host";
    private static final String SERIALIZED_NAME_SYSTEM = "system";

    @SerializedName(SERIALIZED_NAME_SYSTEM)
    private VMGuestSystem system = null;

    @SerializedName(SERIALIZED_NAME_MEMORY)
    private BriefMemoryOverview memory = null;

    @SerializedName(SERIALIZED_NAME_CPU)
    private BriefCPUOverview cpu = null;

    /**
     * Declared as the concrete ArrayList, and getSnapshots returns this stored list rather than a
     * copy, so changes made through it change this object.
     */
    @SerializedName(SERIALIZED_NAME_SNAPSHOTS)
    private ArrayList<Snapshot> snapshots = null;

    @SerializedName(SERIALIZED_NAME_HOST)
    private NodeReference host = null;

    public VMGuestSystem getSystem() {
        return this.system;
    }

    public BriefMemoryOverview getMemory() {
        return this.memory;
    }

    public BriefCPUOverview getCpu() {
        return this.cpu;
    }

    public ArrayList<Snapshot> getSnapshots() {
        return this.snapshots;
    }

    public NodeReference getHost() {
        return this.host;
    }

    /**
     * Equal only to an object of exactly this class (getClass rather than instanceof) whose five
     * fields match by Objects.equals, which treats two nulls as equal. No superclass comparison is
     * made, so anything NodeOverview holds does not affect the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            VMGuestNodeOverview vmGuestNodeOverview = (VMGuestNodeOverview)obj;
            return Objects.equals(this.snapshots, vmGuestNodeOverview.snapshots) && Objects.equals(this.system, vmGuestNodeOverview.system) && Objects.equals(this.cpu, vmGuestNodeOverview.cpu) && Objects.equals(this.memory, vmGuestNodeOverview.memory) && Objects.equals(this.host, vmGuestNodeOverview.host);
        } else {
            return false;
        }
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects always get equal hashes.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.snapshots, this.system, this.cpu, this.memory, this.host});
    }

    /**
     * Prints the five fields one per line between braces, in the same order as hashCode, with each
     * value passed through toIndentedString before it is appended.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VMGuestNodeOverview {\n");
        sb.append("    snapshots: ").append(this.toIndentedString(this.snapshots)).append("\n");
        sb.append("    system: ").append(this.toIndentedString(this.system)).append("\n");
        sb.append("    cpu: ").append(this.toIndentedString(this.cpu)).append("\n");
        sb.append("    memory: ").append(this.toIndentedString(this.memory)).append("\n");
        sb.append("    host: ").append(this.toIndentedString(this.host)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
