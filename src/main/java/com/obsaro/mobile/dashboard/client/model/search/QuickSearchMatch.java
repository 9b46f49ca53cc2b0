package com.obsaro.mobile.dashboard.client.model.search;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Map;

/**
 * One search hit. details holds clientName, nodeType and nodeClass for devices.
 */
public class QuickSearchMatch {
  /**
   * Gets or Sets type
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    DEVICE("DEVICE"),

    ORGANIZATION("ORGANIZATION"),

    GROUP("GROUP"),

    POLICY("POLICY"),

    TECHNICIAN_USER("TECHNICIAN_USER"),

    END_USER("END_USER"),

    UNKNOWN("UNKNOWN");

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
     * Input that matches no value, including null, maps to UNKNOWN instead of throwing.
     */
    public static TypeEnum fromValue(String input) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      return UNKNOWN;
    }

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

  /**
   * Returns a drawable resource id for the hit: devices by their node class (as in the device
   * lists), organizations the globe, groups the server icon, anything else the question mark.
   */
  public int iconByType() {
    if (type == TypeEnum.DEVICE) {
      Object nodeClass = details != null ? details.get("nodeClass") : null;
      return nodeClass != null ? ApiManager.getInstance().iconByNodeClass(nodeClass.toString()) : R.drawable.ic_desktop;
    } else if (type == TypeEnum.ORGANIZATION) {
      return R.drawable.ic_globe;
    } else if (type == TypeEnum.GROUP) {
      return R.drawable.ic_server;
    }
    return R.drawable.ic_question;
  }

  public static final String SERIALIZED_NAME_ID = "id";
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


  public static final String SERIALIZED_NAME_MATCH_ATTR = "matchAttr";
  @SerializedName(SERIALIZED_NAME_MATCH_ATTR)
  private String matchAttr = null;

  /**
   * Get matchAttr
   * @return matchAttr
  **/
  @ApiModelProperty("")
  public String getMatchAttr() {
    return matchAttr;
  }


  public static final String SERIALIZED_NAME_MATCH_ATTR_VALUE = "matchAttrValue";
  @SerializedName(SERIALIZED_NAME_MATCH_ATTR_VALUE)
  private String matchAttrValue = null;

  /**
   * Get matchAttrValue
   * @return matchAttrValue
  **/
  @ApiModelProperty("")
  public String getMatchAttrValue() {
    return matchAttrValue;
  }


  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  private String description = null;

  /**
   * Get description
   * @return description
  **/
  @ApiModelProperty("")
  public String getDescription() {
    return description;
  }


  public static final String SERIALIZED_NAME_DETAILS = "details";
  @SerializedName(SERIALIZED_NAME_DETAILS)
  private Map<String, Object> details = null;

  /**
   * Get details
   * @return details
  **/
  @ApiModelProperty("")
  public Map<String, Object> getDetails() {
    return details;
  }
}
