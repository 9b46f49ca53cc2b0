/*
 * Extends the cloud monitor base with the outcome of a DNS check: a result string, a message and a
 * numeric monitor time. All three are read from JSON by Gson through the keys declared here and
 * are exposed through getters only. equals, hashCode and toString list the five inherited fields
 * next to these three instead of delegating to the superclass, so all eight fields count toward
 * equality and appear in the printed form.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.cloud;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class CloudMonitorDNSNodeOverview extends CloudMonitorBaseNodeOverview {
  public static final String SERIALIZED_NAME_DEVICE_MONITOR_RESULT = "monitorResult";
  @SerializedName(SERIALIZED_NAME_DEVICE_MONITOR_RESULT)
  private String monitorResult = null;
  public static final String SERIALIZED_NAME_DEVICE_MONITOR_MESSAGE = "monitorMessage";
  @SerializedName(SERIALIZED_NAME_DEVICE_MONITOR_MESSAGE)
  private String monitorMessage = null;
  public static final String SERIALIZED_NAME_MONITOR_TIME = "monitorTime";
  /**
   * Typed as Number, so its equality depends on the runtime class of the stored value. Unlike the
   * two private fields above, it is protected and so visible to subclasses and to classes in this
   * package.
   */
  @SerializedName(SERIALIZED_NAME_MONITOR_TIME)
  protected Number monitorTime = null;

  @ApiModelProperty(value = "")
  public String getMonitorResult() {
    return monitorResult;
  }

  /**
   * Information about any issues that occurred during monitoring.
   * @return monitorMessage
   **/
  @ApiModelProperty(value = "")
  public String getMonitorMessage() {
    return monitorMessage;
  }

  @ApiModelProperty(value = "")
  public Number getMonitorTime() {
    return monitorTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check stops a DNS overview from equalling a base overview or any other
    // subclass that has the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CloudMonitorDNSNodeOverview dns = (CloudMonitorDNSNodeOverview) o;
    // The inherited protected fields are compared directly rather than through super.equals. A
    // field added to the base class must be added here as well.
    return Objects.equals(this.enabled, dns.enabled) &&
        Objects.equals(this.monitorType, dns.monitorType) &&
        Objects.equals(this.frequency, dns.frequency) &&
        Objects.equals(this.timeout, dns.timeout) &&
        Objects.equals(this.hostname, dns.hostname) &&
        Objects.equals(this.monitorResult, dns.monitorResult) &&
        Objects.equals(this.monitorMessage, dns.monitorMessage) &&
        Objects.equals(this.monitorTime, dns.monitorTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields, in the same order, as equals compares, which keeps equal
    // objects hashing alike.
    return Objects.hash(enabled, monitorType, frequency, timeout, hostname, monitorResult, monitorMessage, monitorTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CloudMonitorDNSNodeOverview {\n");
    
    // Repeats the base class's five rows before the three DNS rows, so the printed form shows
    // every field that equals compares.
    sb.append("    enabled: ").append(toIndentedString(enabled)).append("\n");
    sb.append("    monitorType: ").append(toIndentedString(monitorType)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    timeout: ").append(toIndentedString(timeout)).append("\n");
    sb.append("    hostname: ").append(toIndentedString(hostname)).append("\n");
    sb.append("    monitorResult: ").append(toIndentedString(monitorResult)).append("\n");
    sb.append("    monitorMessage: ").append(toIndentedString(monitorMessage)).append("\n");
    sb.append("    monitorTime: ").append(toIndentedString(monitorTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
