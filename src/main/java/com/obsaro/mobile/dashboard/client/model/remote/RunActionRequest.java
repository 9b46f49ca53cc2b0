/*
 * Holds the body of a request to run an action or a script. Gson writes the fields under the keys
 * in the SERIALIZED_NAME constants, and writes the type through TypeEnum.Adapter as its plain
 * string. Callers fill the fields only through setters, and runAs also has a chaining form.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * RunActionRequest
 */
public class RunActionRequest {
  /**
   * Gets or Sets type
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    ACTION("ACTION"),

    SCRIPT("SCRIPT");

    private String value;

    TypeEnum(String value) {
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
     * Compares input with each constant's string in declaration order, so "SCRIPT" gives SCRIPT.
     * The match is case-sensitive, so "script" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static TypeEnum fromValue(String input) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    /**
     * Writes and reads the type as its bare string, so SCRIPT becomes "SCRIPT". Reading goes
     * through fromValue, so an unknown string makes the parse fail.
     */
    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return TypeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_TYPE = "type";
  @SerializedName(SERIALIZED_NAME_TYPE)
  private TypeEnum type = null;

  public void setType(TypeEnum type) {
    this.type = type;
  }


  public static final String SERIALIZED_NAME_ID = "id";
  @SerializedName(SERIALIZED_NAME_ID)
  private Integer id = null;

  public void setId(Integer id) {
    this.id = id;
  }


  public static final String SERIALIZED_NAME_UID = "uid";
  @SerializedName(SERIALIZED_NAME_UID)
  private String uid = null;

  public void setUid(String uid) {
    this.uid = uid;
  }


  public static final String SERIALIZED_NAME_PARAMETERS = "parameters";
  @SerializedName(SERIALIZED_NAME_PARAMETERS)
  private String parameters = null;

  public void setParameters(String parameters) {
    this.parameters = parameters;
  }


  public static final String SERIALIZED_NAME_RUN_AS = "runAs";
  @SerializedName(SERIALIZED_NAME_RUN_AS)
  private String runAs = null;

  /**
   * Does the same as setRunAs but returns this, so calls can be chained, as in new
   * RunActionRequest().runAs(name).
   */
  public RunActionRequest runAs(String runAs) {
    this.runAs = runAs;
    return this;
  }

  public void setRunAs(String runAs) {
    this.runAs = runAs;
  }
}
