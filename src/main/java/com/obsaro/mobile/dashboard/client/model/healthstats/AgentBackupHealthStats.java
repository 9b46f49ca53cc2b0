/*
 * Carries two backup counters, one for failed backup jobs and one for failed restore jobs. Gson
 * reads them into the backup member of AgentHealthStats. Both are boxed Integers that stay null
 * when the JSON omits them.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Backup counters of agent nodes.
 */
public class AgentBackupHealthStats {
  public static final String SERIALIZED_NAME_DEVICES_WITH_FAILED_BACKUP_JOBS = "devicesWithFailedBackupJobs";
  @SerializedName(SERIALIZED_NAME_DEVICES_WITH_FAILED_BACKUP_JOBS)
  private Integer devicesWithFailedBackupJobs = null;

  /**
   * Get devicesWithFailedBackupJobs
   * @return devicesWithFailedBackupJobs
  **/
  @ApiModelProperty("")
  public Integer getDevicesWithFailedBackupJobs() {
    return devicesWithFailedBackupJobs;
  }


  /**
   * The restore count has its own JSON key, separate from the backup count, and neither is derived
   * from the other here.
   */
  public static final String SERIALIZED_NAME_DEVICES_WITH_FAILED_RESTORE_JOBS = "devicesWithFailedRestoreJobs";
  @SerializedName(SERIALIZED_NAME_DEVICES_WITH_FAILED_RESTORE_JOBS)
  private Integer devicesWithFailedRestoreJobs = null;

  /**
   * Get devicesWithFailedRestoreJobs
   * @return devicesWithFailedRestoreJobs
  **/
  @ApiModelProperty("")
  public Integer getDevicesWithFailedRestoreJobs() {
    return devicesWithFailedRestoreJobs;
  }
}
