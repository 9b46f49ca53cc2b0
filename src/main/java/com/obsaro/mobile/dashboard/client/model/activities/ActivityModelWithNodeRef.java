/*
 * Gson model of an activity that adds a device name and a device class to the fields inherited
 * from ActivityModelBrief. The class arrives as a JSON string and is mapped to NodeClassEnum by
 * the enum's own TypeAdapter. That adapter is attached with @JsonAdapter, so Gson uses it without
 * separate registration.
 */
package com.obsaro.mobile.dashboard.client.model.activities;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;

/**
 * Activity that also names its device.
 */
public class ActivityModelWithNodeRef extends ActivityModelBrief {
  /**
   * Gets or Sets nodeClass
   */
  @JsonAdapter(NodeClassEnum.Adapter.class)
  public enum NodeClassEnum {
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
     * UNKNOWN matches only the literal text UNKNOWN; an unlisted string is not mapped to it.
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
     * Scans all constants and compares the wire text exactly, case included: "MAC" gives MAC,
     * while "mac" or any unlisted value throws IllegalArgumentException, which aborts Gson's
     * parsing of the whole answer.
     */
    public static NodeClassEnum fromValue(String input) {
      for (NodeClassEnum b : NodeClassEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<NodeClassEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final NodeClassEnum enumeration) throws IOException {
        // Writes the wire text rather than the constant name; for these constants the two are the
        // same.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public NodeClassEnum read(final JsonReader jsonReader) throws IOException {
        // Expects a JSON string token; the text is looked up through fromValue.
        String value = String.valueOf(jsonReader.nextString());
        return NodeClassEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_DEVICE_NAME = "deviceName";
  /**
   * Null when the JSON lacks deviceName.
   */
  @SerializedName(SERIALIZED_NAME_DEVICE_NAME)
  private String deviceName = null;

  /**
   * Get deviceName
   * @return deviceName
  **/
  @ApiModelProperty("")
  public String getDeviceName() {
    return deviceName;
  }


  public static final String SERIALIZED_NAME_NODE_CLASS = "nodeClass";
  /**
   * Null when nodeClass is absent; otherwise it is filled through NodeClassEnum.Adapter.
   */
  @SerializedName(SERIALIZED_NAME_NODE_CLASS)
  private NodeClassEnum nodeClass = null;

  /**
   * Get nodeClass
   * @return nodeClass
  **/
  @ApiModelProperty("")
  public NodeClassEnum getNodeClass() {
    return nodeClass;
  }
}
