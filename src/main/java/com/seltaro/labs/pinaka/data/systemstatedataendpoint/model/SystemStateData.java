package com.seltaro.labs.pinaka.data.systemstatedataendpoint.model;

/**
 * Model definition for SystemStateData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the systemstatedataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class SystemStateData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer disasterMode;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long serial;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getDisasterMode() {
    // disasterMode is sent as a plain JSON number, unlike serial, and is null when the field is
    // absent from the response.
    return disasterMode;
  }

  /**
   * @param disasterMode disasterMode or {@code null} for none
   */
  public SystemStateData setDisasterMode(java.lang.Integer disasterMode) {
    this.disasterMode = disasterMode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getSerial() {
    // serial is @JsonString, so a value such as 7 is sent as "7", which keeps values beyond 2^53
    // exact for JavaScript clients.
    return serial;
  }

  /**
   * @param serial serial or {@code null} for none
   */
  public SystemStateData setSerial(java.lang.Long serial) {
    this.serial = serial;
    return this;
  }

  /**
   * This narrows the return type for chaining. Unknown field names are kept as extra JSON keys.
   */
  @Override
  public SystemStateData set(String fieldName, Object value) {
    return (SystemStateData) super.set(fieldName, value);
  }

  @Override
  public SystemStateData clone() {
    // The cast holds because the superclass clone keeps the runtime class.
    return (SystemStateData) super.clone();
  }

}
