/*
 * Holds the overview of a virtual-machine host node as read from JSON: the host's system details,
 * brief CPU and memory figures, its data stores and its virtual machines. Each field is mapped to
 * a JSON key through Gson's @SerializedName. Fields start null and have only getters, so they are
 * filled when the JSON is read and stay null when their key is absent. equals, hashCode and
 * toString all work on the same five fields.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefCPUOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefMemoryOverview;

import java.util.ArrayList;
import java.util.Objects;

public class VMHostNodeOverview extends NodeOverview {

    /**
     * JSON keys for the fields below; Gson fills each field only from exactly its key, e.g.
     * dataStores with a capital S.
     */
    private static final String SERIALIZED_NAME_DATASTORES = "dataStores";
    private static final String SERIALIZED_NAME_CPU = "cpu";
    private static final String SERIALIZED_NAME_MEMORY = "memory";
    private static final String SERIALIZED_NAME_VIRTUAL_MACHINES = "virtualMachines";
    private static final String SERIALIZED_NAME_SYSTEM = "system";

    @SerializedName(SERIALIZED_NAME_SYSTEM)
    private VMHostSystem system = null;

    @SerializedName(SERIALIZED_NAME_MEMORY)
    private BriefMemoryOverview memory = null;

    @SerializedName(SERIALIZED_NAME_CPU)
    private BriefCPUOverview cpu = null;

    /**
     * Both list fields are concrete ArrayLists that stay null when the JSON has no such key.
     */
    @SerializedName(SERIALIZED_NAME_DATASTORES)
    private ArrayList<DataStore> dataStores = null;

    @SerializedName(SERIALIZED_NAME_VIRTUAL_MACHINES)
    private ArrayList<VirtualMachine> virtualMachines = null;

    public VMHostSystem getSystem() {
        return this.system;
    }

    public BriefMemoryOverview getMemory() {
        return this.memory;
    }

    public BriefCPUOverview getCpu() {
        return this.cpu;
    }

    /**
     * Returns the stored list, not a copy, as getVirtualMachines also does; changes made through
     * either list change this object.
     */
    public ArrayList<DataStore> getDataStores() {
        return this.dataStores;
    }

    public ArrayList<VirtualMachine> getVirtualMachines() {
        return this.virtualMachines;
    }

    /**
     * Equal only to an object of exactly this class whose five fields match by Objects.equals,
     * with lists compared element by element in order. No superclass comparison is made, so
     * anything NodeOverview holds does not affect the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            VMHostNodeOverview vmHostNodeOverview = (VMHostNodeOverview)obj;
            return Objects.equals(this.dataStores, vmHostNodeOverview.dataStores) && Objects.equals(this.system, vmHostNodeOverview.system) && Objects.equals(this.cpu, vmHostNodeOverview.cpu) && Objects.equals(this.memory, vmHostNodeOverview.memory) && Objects.equals(this.virtualMachines, vmHostNodeOverview.virtualMachines);
        } else {
            return false;
        }
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects always get equal hashes.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.dataStores, this.system, this.cpu, this.memory, this.virtualMachines});
    }

    /**
     * Prints the five fields one per line between braces, in the same order as hashCode, with each
     * value passed through toIndentedString before it is appended.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VMHostNodeOverview {\n");
        sb.append("    dataStores: ").append(this.toIndentedString(this.dataStores)).append("\n");
        sb.append("    system: ").append(this.toIndentedString(this.system)).append("\n");
        sb.append("    cpu: ").append(this.toIndentedString(this.cpu)).append("\n");
        sb.append("    memory: ").append(this.toIndentedString(this.memory)).append("\n");
        sb.append("    virtualMachines: ").append(this.toIndentedString(this.virtualMachines)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
