/*
 * Identifies one threat in a request body. Callers set name, threatId, quarantineId and
 * detectionSource through setters, and Gson writes each under the key in its SERIALIZED_NAME
 * constant. These keys match the ones Threat reads, so a Threat's getters can feed these setters
 * field by field. Nothing here reads the fields back.
 */
package com.obsaro.mobile.dashboard.client.model.threats;

import com.google.gson.annotations.SerializedName;

/**
 * ThreatReference
 */
public class ThreatReference {
  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  public void setName(String name) {
    this.name = name;
  }


  public static final String SERIALIZED_NAME_THREAT_ID = "threatId";
  @SerializedName(SERIALIZED_NAME_THREAT_ID)
  private String threatId = null;

  public void setThreatId(String threatId) {
    this.threatId = threatId;
  }


  public static final String SERIALIZED_NAME_QUARANTINE_ID = "quarantineId";
  @SerializedName(SERIALIZED_NAME_QUARANTINE_ID)
  private String quarantineId = null;

  public void setQuarantineId(String quarantineId) {
    this.quarantineId = quarantineId;
  }


  public static final String SERIALIZED_NAME_DETECTION_SOURCE = "detectionSource";
  @SerializedName(SERIALIZED_NAME_DETECTION_SOURCE)
  private String detectionSource = null;

  public void setDetectionSource(String detectionSource) {
    this.detectionSource = detectionSource;
  }
}
