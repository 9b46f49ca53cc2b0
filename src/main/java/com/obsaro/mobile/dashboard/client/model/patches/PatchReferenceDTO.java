/*
 * Gson request body naming a single patch by identifier and name. It has setters only and no
 * getters, so it is filled in code, and any field left unset stays null.
 */
package com.obsaro.mobile.dashboard.client.model.patches;

import com.google.gson.annotations.SerializedName;

/**
 * PatchReferenceDTO
 */
public class PatchReferenceDTO {
  public static final String SERIALIZED_NAME_IDENTIFIER = "identifier";
  @SerializedName(SERIALIZED_NAME_IDENTIFIER)
  private String identifier = null;

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }


  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  public void setName(String name) {
    this.name = name;
  }
}
