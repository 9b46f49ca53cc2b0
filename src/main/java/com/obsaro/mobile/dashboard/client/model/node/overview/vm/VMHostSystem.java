/*
 * Holds the hardware and identity details of a VM host that Gson parses from JSON: memory size,
 * CPU core count, release name, vendor, DNS name, service tag, IP addresses and last boot time.
 * The class only exposes getters, so every value is as parsed, and each is null when its key is
 * absent.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * VMHostSystem. lastBootTime is in epoch seconds, memorySize in bytes.
 */
public class VMHostSystem {
  /**
   * Taking memorySize as bytes, 17179869184 divided by 1024 three times gives 16 GiB. A Long is
   * needed because sizes like this exceed the Integer maximum of 2147483647.
   */
  public static final String SERIALIZED_NAME_MEMORY_SIZE = "memorySize";
  @SerializedName(SERIALIZED_NAME_MEMORY_SIZE)
  private Long memorySize = null;

  /**
   * Get memorySize
   * @return memorySize
  **/
  @ApiModelProperty("")
  public Long getMemorySize() {
    return memorySize;
  }


  public static final String SERIALIZED_NAME_NUM_CPU_CORES = "numCpuCores";
  @SerializedName(SERIALIZED_NAME_NUM_CPU_CORES)
  private Integer numCpuCores = null;

  /**
   * Get numCpuCores
   * @return numCpuCores
  **/
  @ApiModelProperty("")
  public Integer getNumCpuCores() {
    return numCpuCores;
  }


  public static final String SERIALIZED_NAME_RELEASE_NAME = "releaseName";
  @SerializedName(SERIALIZED_NAME_RELEASE_NAME)
  private String releaseName = null;

  /**
   * Get releaseName
   * @return releaseName
  **/
  @ApiModelProperty("")
  public String getReleaseName() {
    return releaseName;
  }


  public static final String SERIALIZED_NAME_VENDOR = "vendor";
  @SerializedName(SERIALIZED_NAME_VENDOR)
  private String vendor = null;

  /**
   * Get vendor
   * @return vendor
  **/
  @ApiModelProperty("")
  public String getVendor() {
    return vendor;
  }


  public static final String SERIALIZED_NAME_DNS_NAME = "dnsName";
  @SerializedName(SERIALIZED_NAME_DNS_NAME)
  private String dnsName = null;

  /**
   * Get dnsName
   * @return dnsName
  **/
  @ApiModelProperty("")
  public String getDnsName() {
    return dnsName;
  }


  public static final String SERIALIZED_NAME_SERVICE_TAG = "serviceTag";
  @SerializedName(SERIALIZED_NAME_SERVICE_TAG)
  private String serviceTag = null;

  /**
   * Get serviceTag
   * @return serviceTag
  **/
  @ApiModelProperty("")
  public String getServiceTag() {
    return serviceTag;
  }


  /**
   * The address list is null when the key is absent and may be empty, and its strings are not
   * validated here.
   */
  public static final String SERIALIZED_NAME_IP_ADDRESSES = "ipAddresses";
  @SerializedName(SERIALIZED_NAME_IP_ADDRESSES)
  private List<String> ipAddresses = null;

  /**
   * Get ipAddresses
   * @return ipAddresses
  **/
  @ApiModelProperty("")
  public List<String> getIpAddresses() {
    return ipAddresses;
  }


  /**
   * Read as seconds, the value must be multiplied by 1000 before use with java.util.Date, which
   * takes milliseconds; for example, 90 becomes 90000L.
   */
  public static final String SERIALIZED_NAME_LAST_BOOT_TIME = "lastBootTime";
  @SerializedName(SERIALIZED_NAME_LAST_BOOT_TIME)
  private Long lastBootTime = null;

  /**
   * Get lastBootTime
   * @return lastBootTime
  **/
  @ApiModelProperty("")
  public Long getLastBootTime() {
    return lastBootTime;
  }
}
