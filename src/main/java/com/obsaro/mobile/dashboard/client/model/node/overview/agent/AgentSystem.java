/*
 * A Gson-mapped value object holding thirteen nullable system properties of an agent node, each
 * bound to a JSON key through a public SERIALIZED_NAME constant. Every property has a getter and a
 * setter, and assetTag also has a chainable setter that returns this. equals and hashCode cover
 * all thirteen fields, so two instances match only when every property matches. toString builds a
 * multi-line dump with one "name: value" row per field and uses toIndentedString so that nested
 * multi-line values stay indented.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.agent;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class AgentSystem   {
  public static final String SERIALIZED_NAME_ASSET_TAG = "assetTag";
  @SerializedName(SERIALIZED_NAME_ASSET_TAG)
  private String assetTag = null;

  public static final String SERIALIZED_NAME_BIOS_SERIAL_NUMBER = "biosSerialNumber";
  @SerializedName(SERIALIZED_NAME_BIOS_SERIAL_NUMBER)
  private String biosSerialNumber = null;

  public static final String SERIALIZED_NAME_CURRENT_TIME_ZONE = "currentTimeZone";
  @SerializedName(SERIALIZED_NAME_CURRENT_TIME_ZONE)
  private String currentTimeZone = null;

  /**
   * Boxed Boolean, like partOfDomain and virtualMachine, so a key absent from the JSON reads back
   * as null rather than false; callers must null-check before unboxing.
   */
  public static final String SERIALIZED_NAME_DAYLIGHT_IN_EFFECT = "daylightInEffect";
  @SerializedName(SERIALIZED_NAME_DAYLIGHT_IN_EFFECT)
  private Boolean daylightInEffect = null;

  public static final String SERIALIZED_NAME_DOMAIN = "domain";
  @SerializedName(SERIALIZED_NAME_DOMAIN)
  private String domain = null;

  public static final String SERIALIZED_NAME_DOMAIN_ROLE = "domainRole";
  @SerializedName(SERIALIZED_NAME_DOMAIN_ROLE)
  private String domainRole = null;

  public static final String SERIALIZED_NAME_MANUFACTURER = "manufacturer";
  @SerializedName(SERIALIZED_NAME_MANUFACTURER)
  private String manufacturer = null;

  public static final String SERIALIZED_NAME_MODEL = "model";
  @SerializedName(SERIALIZED_NAME_MODEL)
  private String model = null;

  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  /**
   * Integer rather than int, so an absent count stays null instead of turning into 0.
   */
  public static final String SERIALIZED_NAME_NUMBER_OF_PROCESSORS = "numberOfProcessors";
  @SerializedName(SERIALIZED_NAME_NUMBER_OF_PROCESSORS)
  private Integer numberOfProcessors = null;

  public static final String SERIALIZED_NAME_PART_OF_DOMAIN = "partOfDomain";
  @SerializedName(SERIALIZED_NAME_PART_OF_DOMAIN)
  private Boolean partOfDomain = null;

  /**
   * Declared as Number, but the only setter accepts a Long. Equality therefore depends on the
   * runtime class of the stored value: Long 5 and Integer 5 are not equal under Objects.equals.
   */
  public static final String SERIALIZED_NAME_TOTAL_PHYSICAL_MEMORY = "totalPhysicalMemory";
  @SerializedName(SERIALIZED_NAME_TOTAL_PHYSICAL_MEMORY)
  private Number totalPhysicalMemory = null;

  public static final String SERIALIZED_NAME_VIRTUAL_MACHINE = "virtualMachine";
  @SerializedName(SERIALIZED_NAME_VIRTUAL_MACHINE)
  private Boolean virtualMachine = null;

  /**
   * Chainable variant of setAssetTag: it assigns the same field and returns this, so calls can be
   * chained, for example new AgentSystem().assetTag("A1").
   */
  public AgentSystem assetTag(String assetTag) {
    this.assetTag = assetTag;
    return this;
  }

   /**
   * Server asset tag.
   * @return assetTag
  **/
  @ApiModelProperty(value = "")
  public String getAssetTag() {
    return assetTag;
  }

  public void setAssetTag(String assetTag) {
    this.assetTag = assetTag;
  }

   /**
   * BIOS serial number.
   * @return biosSerialNumber
  **/
  @ApiModelProperty(value = "")
  public String getBiosSerialNumber() {
    return biosSerialNumber;
  }

  public void setBiosSerialNumber(String biosSerialNumber) {
    this.biosSerialNumber = biosSerialNumber;
  }

  /**
   * Server current time zone.
   * @return currentTimeZone
   **/
  @ApiModelProperty(value = "")
  public String getCurrentTimeZone() {
    return currentTimeZone;
  }

  public void setCurrentTimeZone(String currentTimeZone) {
    this.currentTimeZone = currentTimeZone;
  }

   /**
   * Indicates whether the server clock is observing daylight savings time.
   * @return daylightInEffect
  **/
  @ApiModelProperty(value = "")
  public Boolean getDaylightInEffect() {
    return daylightInEffect;
  }

  public void setDaylightInEffect(Boolean daylightInEffect) {
    this.daylightInEffect = daylightInEffect;
  }

   /**
   * Domain name.
   * @return domain
  **/
  @ApiModelProperty(value = "")
  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

   /**
   * Domain role.
   * @return domainRole
  **/
  @ApiModelProperty(value = "")
  public String getDomainRole() {
    return domainRole;
  }

  public void setDomainRole(String domainRole) {
    this.domainRole = domainRole;
  }

  /**
   * Server manufacturer.
   * @return manufacturer
   **/
  @ApiModelProperty(value = "")
  public String getManufacturer() {
    return manufacturer;
  }

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

   /**
   * Server model.
   * @return model
  **/
  @ApiModelProperty(value = "")
  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

   /**
   * System Name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

   /**
   * Number of processors installed on the server.
   * @return numberOfProcessors
  **/
  @ApiModelProperty(value = "")
  public Integer getNumberOfProcessors() {
    return numberOfProcessors;
  }

  public void setNumberOfProcessors(Integer numberOfProcessors) {
    this.numberOfProcessors = numberOfProcessors;
  }

   /**
   * Indicates whether the system is part of a domain.
   * @return partOfDomain
  **/
  @ApiModelProperty(value = "")
  public Boolean getPartOfDomain() {
    return partOfDomain;
  }

  public void setPartOfDomain(Boolean partOfDomain) {
    this.partOfDomain = partOfDomain;
  }

   /**
   * Total physical memory.
   * @return totalPhysicalMemory
  **/
  @ApiModelProperty(value = "")
  public Number getTotalPhysicalMemory() {
    return totalPhysicalMemory;
  }

  /**
   * The Long argument is stored in the Number field unchanged, and getTotalPhysicalMemory hands
   * back that same object typed as Number.
   */
  public void setTotalPhysicalMemory(Long totalPhysicalMemory) {
    this.totalPhysicalMemory = totalPhysicalMemory;
  }

   /**
   * Indicates whether the ObsaRo node is running on a virtual machine.
   * @return virtualMachine
  **/
  @ApiModelProperty(value = "")
  public Boolean getVirtualMachine() {
    return virtualMachine;
  }

  public void setVirtualMachine(Boolean virtualMachine) {
    this.virtualMachine = virtualMachine;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass instead of instanceof, so an instance of any subclass never equals a plain
    // AgentSystem, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AgentSystem agentSystem = (AgentSystem) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed instances with every
    // field null compare equal.
    return Objects.equals(this.assetTag, agentSystem.assetTag) &&
        Objects.equals(this.biosSerialNumber, agentSystem.biosSerialNumber) &&
        Objects.equals(this.currentTimeZone, agentSystem.currentTimeZone) &&
        Objects.equals(this.daylightInEffect, agentSystem.daylightInEffect) &&
        Objects.equals(this.domain, agentSystem.domain) &&
        Objects.equals(this.domainRole, agentSystem.domainRole) &&
        Objects.equals(this.manufacturer, agentSystem.manufacturer) &&
        Objects.equals(this.model, agentSystem.model) &&
        Objects.equals(this.name, agentSystem.name) &&
        Objects.equals(this.numberOfProcessors, agentSystem.numberOfProcessors) &&
        Objects.equals(this.partOfDomain, agentSystem.partOfDomain) &&
        Objects.equals(this.totalPhysicalMemory, agentSystem.totalPhysicalMemory) &&
        Objects.equals(this.virtualMachine, agentSystem.virtualMachine);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen fields that equals compares. Any field added to or removed from one
    // method must be changed in the other as well, or equal objects could hash differently.
    return Objects.hash(assetTag, biosSerialNumber, currentTimeZone, daylightInEffect, domain, domainRole, manufacturer, model, name, numberOfProcessors, partOfDomain, totalPhysicalMemory, virtualMachine);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AgentSystem {\n");
    
    // Each value goes through toIndentedString, so a null field prints as the word null instead of
    // throwing.
    sb.append("    assetTag: ").append(toIndentedString(assetTag)).append("\n");
    sb.append("    biosSerialNumber: ").append(toIndentedString(biosSerialNumber)).append("\n");
    sb.append("    currentTimeZone: ").append(toIndentedString(currentTimeZone)).append("\n");
    sb.append("    daylightInEffect: ").append(toIndentedString(daylightInEffect)).append("\n");
    sb.append("    domain: ").append(toIndentedString(domain)).append("\n");
    sb.append("    domainRole: ").append(toIndentedString(domainRole)).append("\n");
    sb.append("    manufacturer: ").append(toIndentedString(manufacturer)).append("\n");
    sb.append("    model: ").append(toIndentedString(model)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    numberOfProcessors: ").append(toIndentedString(numberOfProcessors)).append("\n");
    sb.append("    partOfDomain: ").append(toIndentedString(partOfDomain)).append("\n");
    sb.append("    totalPhysicalMemory: ").append(toIndentedString(totalPhysicalMemory)).append("\n");
    sb.append("    virtualMachine: ").append(toIndentedString(virtualMachine)).append("\n");
    // The closing brace sits without a trailing newline, so a parent's toIndentedString indents
    // only the continuation lines of this block.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null value yields the literal text "null", which keeps toString free of
    // NullPointerExceptions on unset fields.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces. For example, "a\nb" becomes "a\n    b",
    // so a nested object's dump lines up under its field name.
    return o.toString().replace("\n", "\n    ");
  }

}
