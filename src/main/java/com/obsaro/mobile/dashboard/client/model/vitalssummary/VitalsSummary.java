/*
 * Holds a dashboard vitals snapshot that Gson maps to and from JSON: node health stats, a
 * composite health value, a pending-approval node count and job stats. Each field is keyed by the
 * string constant declared next to it. Every field starts null and is read and written only
 * through plain getters and setters. The nested enum carries its own Gson adapter, so composite
 * health is written as its wire string, and any unrecognised string read back becomes UNKNOWN
 * instead of failing. toString prints all four fields and indents each nested object's own output.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.client.model.healthstats.NodeTypesHealthStats;
import com.obsaro.mobile.dashboard.client.model.stats.JobsStats;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

public class VitalsSummary {
    /**
     * Each SERIALIZED_NAME constant is the JSON key for the field annotated just below it, so
     * renaming a Java field does not change the wire format.
     */
    public static final String SERIALIZED_NAME_NODE_HEALTH = "nodeHealth";
    @SerializedName(SERIALIZED_NAME_NODE_HEALTH)
    protected NodeTypesHealthStats nodeHealth = null;

    public static final String SERIALIZED_NAME_COMPOSITE_HEALTH = "compositeHealth";
    @SerializedName(SERIALIZED_NAME_COMPOSITE_HEALTH)
    protected CompositeHealthEnum compositeHealth = null;

    /**
     * The annotation makes Gson route every read and write of this enum through Adapter below,
     * instead of its default enum handling.
     */
    @JsonAdapter(CompositeHealthEnum.Adapter.class)
    public enum CompositeHealthEnum {
        UNKNOWN("UNKNOWN"),
        HEALTHY("HEALTHY"),
        NEEDS_ATTENTION("NEEDS_ATTENTION"),
        UNHEALTHY("UNHEALTHY");

        private String value;

        CompositeHealthEnum(String value) {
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
         * Scans the constants in declaration order and returns the first whose wire string equals
         * input. A null or unmatched input, such as "DEGRADED", falls through to UNKNOWN, so this
         * never returns null.
         */
        public static CompositeHealthEnum fromValue(String input) {
            for (CompositeHealthEnum b : CompositeHealthEnum.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }

            return UNKNOWN;
        }

        public static class Adapter extends TypeAdapter<CompositeHealthEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CompositeHealthEnum enumeration) throws IOException {
                // Writes the wire string held by the constant, which for every constant here is
                // the same text as its name.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CompositeHealthEnum read(final JsonReader jsonReader) throws IOException {
                // Every value read passes through fromValue, so a server value this client does
                // not know deserialises as UNKNOWN instead of raising an error.
                return CompositeHealthEnum.fromValue(String.valueOf(jsonReader.nextString()));
            }
        }
    }

    public static final String SERIALIZED_NAME_PENDING_APPROVAL_NODE_COUNT = "pendingApprovalNodeCount";
    @SerializedName(SERIALIZED_NAME_PENDING_APPROVAL_NODE_COUNT)
    protected Integer pendingApprovalNodeCount = null;

    public static final String SERIALIZED_NAME_JOBS = "jobs";
    @SerializedName(SERIALIZED_NAME_JOBS)
    protected JobsStats jobs = null;

    /**
     * Get nodeHealth
     * @return nodeHealth
     **/
    @ApiModelProperty(value = "")

    public NodeTypesHealthStats getNodeHealth() {
        return nodeHealth;
    }

    public void setNodeHealth(NodeTypesHealthStats nodeHealth) {
        this.nodeHealth = nodeHealth;
    }

    /**
     * Get compositeHealth
     * @return compositeHealth
     **/
    @ApiModelProperty(value = "")

    public CompositeHealthEnum getCompositeHealth() {
        return compositeHealth;
    }

    public void setCompositeHealth(CompositeHealthEnum compositeHealth) {
        this.compositeHealth = compositeHealth;
    }

    /**
     * Get pendingApprovalNodeCount
     * @return pendingApprovalNodeCount
     **/
    @ApiModelProperty(value = "")

    public Integer getPendingApprovalNodeCount() {
        return pendingApprovalNodeCount;
    }

    public void setPendingApprovalNodeCount(Integer pendingApprovalNodeCount) {
        this.pendingApprovalNodeCount = pendingApprovalNodeCount;
    }

    /**
     * Get jobs
     * @return jobs
     **/
    @ApiModelProperty(value = "")

    public JobsStats getJobs() {
        return jobs;
    }

    public void setJobs(JobsStats jobs) {
        this.jobs = jobs;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VitalsSummary organizationVitalsSummary = (VitalsSummary) o;
        // Equality uses node health, jobs and composite health, and hashCode hashes the same three
        // fields, so equal objects always share a hash. Two summaries that differ only in
        // pendingApprovalNodeCount compare equal.
        return Objects.equals(this.nodeHealth, organizationVitalsSummary.nodeHealth) &&
                Objects.equals(this.jobs, organizationVitalsSummary.jobs) && Objects.equals(this.compositeHealth, organizationVitalsSummary.compositeHealth);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nodeHealth, jobs, compositeHealth);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrganizationVitalsSummary {\n");

        sb.append("    nodeHealth: ").append(toIndentedString(nodeHealth)).append("\n");
        sb.append("    jobs: ").append(toIndentedString(jobs)).append("\n");
        sb.append("    compositeHealth: ").append(toIndentedString(compositeHealth)).append("\n");
        sb.append("    pendingApprovalNodeCount: ").append(toIndentedString(pendingApprovalNodeCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    protected String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null. Otherwise each newline in the child's toString
        // gains four spaces, so a multi-line nested object such as JobsStats lines up under its
        // label.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
