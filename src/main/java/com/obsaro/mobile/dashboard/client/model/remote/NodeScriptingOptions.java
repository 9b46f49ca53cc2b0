/*
 * Gson model grouping a list of ScriptCategory entries, a list of MobileScriptDescriptor entries,
 * and the MobileCredentialOptions offered alongside them. All three fields have getters only and
 * start null, so each is filled from its JSON key or stays null.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * NodeScriptingOptions
 */
public class NodeScriptingOptions {
  public static final String SERIALIZED_NAME_CATEGORIES = "categories";
  @SerializedName(SERIALIZED_NAME_CATEGORIES)
  private List<ScriptCategory> categories = null;

  /**
   * Get categories
   * @return categories
  **/
  @ApiModelProperty("")
  public List<ScriptCategory> getCategories() {
    return categories;
  }


  public static final String SERIALIZED_NAME_SCRIPTS = "scripts";
  /**
   * Scripts and categories arrive as two separate flat lists, and nothing in this class groups the
   * scripts under their categories.
   */
  @SerializedName(SERIALIZED_NAME_SCRIPTS)
  private List<MobileScriptDescriptor> scripts = null;

  /**
   * Get scripts
   * @return scripts
  **/
  @ApiModelProperty("")
  public List<MobileScriptDescriptor> getScripts() {
    return scripts;
  }


  public static final String SERIALIZED_NAME_CREDENTIAL_OPTIONS = "credentialOptions";
  @SerializedName(SERIALIZED_NAME_CREDENTIAL_OPTIONS)
  private MobileCredentialOptions credentialOptions = null;

  /**
   * Get credentialOptions
   * @return credentialOptions
  **/
  @ApiModelProperty("")
  public MobileCredentialOptions getCredentialOptions() {
    return credentialOptions;
  }
}
