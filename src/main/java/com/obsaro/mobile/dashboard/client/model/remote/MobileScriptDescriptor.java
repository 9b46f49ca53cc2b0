/*
 * Gson model of one runnable entry, either an ACTION or a SCRIPT as given by type. It also carries
 * a numeric id, a string uid, a name, a category id and a list of parameter strings. The type enum
 * goes through its own adapter, so the JSON holds the plain strings "ACTION" or "SCRIPT". All
 * fields have getters only and start null, so each is filled from JSON or stays null.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.List;

/**
 * A script or action that can be run on a node.
 */
public class MobileScriptDescriptor {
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
     * Exact, case-sensitive lookup: any other string, including lower case or null, throws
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

    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown type string throws here, and the exception propagates out of reading the
        // whole descriptor, not just this field.
        String value = String.valueOf(jsonReader.nextString());
        return TypeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_ID = "id";
  /**
   * The numeric id and the string uid are separate fields, and either may be absent from the JSON
   * on its own.
   */
  @SerializedName(SERIALIZED_NAME_ID)
  private Integer id = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty("")
  public Integer getId() {
    return id;
  }


  public static final String SERIALIZED_NAME_UID = "uid";
  @SerializedName(SERIALIZED_NAME_UID)
  private String uid = null;

  /**
   * Get uid
   * @return uid
  **/
  @ApiModelProperty("")
  public String getUid() {
    return uid;
  }


  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty("")
  public String getName() {
    return name;
  }


  public static final String SERIALIZED_NAME_TYPE = "type";
  @SerializedName(SERIALIZED_NAME_TYPE)
  private TypeEnum type = null;

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty("")
  public TypeEnum getType() {
    return type;
  }


  public static final String SERIALIZED_NAME_CATEGORY_ID = "categoryId";
  /**
   * An Integer, so it is null when the JSON gives no category for this entry.
   */
  @SerializedName(SERIALIZED_NAME_CATEGORY_ID)
  private Integer categoryId = null;

  /**
   * Get categoryId
   * @return categoryId
  **/
  @ApiModelProperty("")
  public Integer getCategoryId() {
    return categoryId;
  }


  public static final String SERIALIZED_NAME_SCRIPT_PARAMETERS = "scriptParameters";
  /**
   * Null rather than empty when the JSON omits the key, so check it before iterating.
   */
  @SerializedName(SERIALIZED_NAME_SCRIPT_PARAMETERS)
  private List<String> scriptParameters = null;

  /**
   * Get scriptParameters
   * @return scriptParameters
  **/
  @ApiModelProperty("")
  public List<String> getScriptParameters() {
    return scriptParameters;
  }
}
