/*
 * A NodeOverview subtype that carries the settings shared by cloud monitors: an enabled flag, a
 * monitor type, frequency, timeout and hostname, all filled in from JSON through @SerializedName
 * keys. The nested CloudMonitorType enum has its own Gson adapter, which writes each constant's
 * string value and maps text it does not recognise to UNKNOWN. The class exposes getters only.
 * equals, hashCode and toString are built over these five fields, and subclasses such as the DNS
 * overview read the protected fields directly.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.cloud;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

public class CloudMonitorBaseNodeOverview extends NodeOverview   {
    private static final String SERIALIZED_NAME_ENABLED = "enabled";
    /**
     * Primitive boolean initialised to false, so a payload that omits "enabled" leaves the monitor
     * reported as disabled rather than null.
     */
    @SerializedName(SERIALIZED_NAME_ENABLED)
    protected boolean enabled = false;

    private static final String SERIALIZED_NAME_MONITOR_TYPE = "monitorType";
    @SerializedName(SERIALIZED_NAME_MONITOR_TYPE)
    protected CloudMonitorType monitorType = null;

    private static final String SERIALIZED_NAME_FREQUENCY = "frequency";
    @SerializedName(SERIALIZED_NAME_FREQUENCY)
    protected Integer frequency = null;

    private static final String SERIALIZED_NAME_TIMEOUT = "timeout";
    @SerializedName(SERIALIZED_NAME_TIMEOUT)
    protected Integer timeout = null;

    /**
     * Unlike the other key constants, this one is public, and its JSON key is "hostname".
     */
    public static final String SERIALIZED_NAME_DEVICE_HOSTNAME = "hostname";
    @SerializedName(SERIALIZED_NAME_DEVICE_HOSTNAME)
    protected String hostname = null;


    /**
     * The annotation makes Gson use Adapter for every CloudMonitorType value, so enum text goes
     * through fromValue instead of Gson's default name lookup.
     */
    @JsonAdapter(CloudMonitorType.Adapter.class)
    protected enum CloudMonitorType {

        DNS("DNS"),
        HTTP("HTTP"),
        EMAIL("EMAIL"),
        PING("PING"),
        PORT_SCAN("PORT_SCAN"),
        UNKNOWN("UNKNOWN");

        private String value;

        CloudMonitorType(String value) {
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
         * Scans the constants in declaration order and returns the first one whose value equals
         * the input exactly, with case counting. No match, including a null input, falls through
         * to UNKNOWN. For example, "DNS" gives DNS, while "dns" gives UNKNOWN.
         */
        public static CloudMonitorType fromValue(String input) {
            for (CloudMonitorType b : CloudMonitorType.values()) {
                if (String.valueOf(b.value).equals(input)) {
                    return b;
                }
            }
            return UNKNOWN;
        }

        public static class Adapter extends TypeAdapter<CloudMonitorType> {
            @Override
            public void write(final JsonWriter jsonWriter, final CloudMonitorType enumeration) throws IOException {
                // Writes the constant's string value, which for every constant here is the same as
                // its name.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CloudMonitorType read(final JsonReader jsonReader) throws IOException {
                // The text is passed to fromValue, so a new monitor type sent by the server
                // deserialises as UNKNOWN instead of failing the whole parse.
                String value =  String.valueOf(jsonReader.nextString());
                return CloudMonitorType.fromValue(value);
            }
        }
    }

   /**
   * Indicates whether the monitor is enabled.
   * @return enabled
  **/
  @ApiModelProperty(value = "")
  public boolean getEnabled() {
    return enabled;
  }

  @ApiModelProperty(value = "")
  public CloudMonitorType getMonitorType() {
    return monitorType;
  }

  @ApiModelProperty(value = "")
  public Integer getFrequency() {
    return frequency;
  }

   /**
   * Monitor timeout.
   * @return timeout
  **/
  @ApiModelProperty(value = "")
  public Integer getTimeout() {
    return timeout;
  }
   /**
   * Hostname of the device.
   * @return hostname
  **/
  @ApiModelProperty(value = "")
  public String getHostname() {
    return hostname;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a base overview never equals a DNS overview, even when the
    // shared fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CloudMonitorBaseNodeOverview cloudMonitorBase = (CloudMonitorBaseNodeOverview) o;
    // Compares only the five fields declared in this class. Nothing inherited from NodeOverview
    // takes part in the comparison.
    return Objects.equals(this.enabled, cloudMonitorBase.enabled) &&
        Objects.equals(this.monitorType, cloudMonitorBase.monitorType) &&
        Objects.equals(this.frequency, cloudMonitorBase.frequency) &&
        Objects.equals(this.timeout, cloudMonitorBase.timeout) &&
        Objects.equals(this.hostname, cloudMonitorBase.hostname);
  }

  @Override
  public int hashCode() {
    // Kept in step with equals over the same five fields. Here enabled is boxed into a Boolean
    // before hashing.
    return Objects.hash(enabled, monitorType, frequency, timeout, hostname);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CloudMonitorBaseNodeOverview {\n");
    
    // The primitive enabled is autoboxed into the Object parameter, so it prints as true or false.
    sb.append("    enabled: ").append(toIndentedString(enabled)).append("\n");
    sb.append("    monitorType: ").append(toIndentedString(monitorType)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    timeout: ").append(toIndentedString(timeout)).append("\n");
    sb.append("    hostname: ").append(toIndentedString(hostname)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
