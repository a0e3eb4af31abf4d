package com.seltaro.labs.pinaka.data.locationdataendpoint.model;

/**
 * Model definition for LocationData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the locationdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class LocationData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Double latitude;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Double longitude;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long timestamp;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String userPhoneNumber;

  public java.lang.Double getLatitude() {
    return latitude;
  }

  public LocationData setLatitude(java.lang.Double latitude) {
    this.latitude = latitude;
    return this;
  }

  public java.lang.Double getLongitude() {
    return longitude;
  }

  public LocationData setLongitude(java.lang.Double longitude) {
    this.longitude = longitude;
    return this;
  }

  public java.lang.Long getTimestamp() {
    return timestamp;
  }

  public LocationData setTimestamp(java.lang.Long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public java.lang.String getUserPhoneNumber() {
    return userPhoneNumber;
  }

  public LocationData setUserPhoneNumber(java.lang.String userPhoneNumber) {
    this.userPhoneNumber = userPhoneNumber;
    return this;
  }

  @Override
  public LocationData set(String fieldName, Object value) {
    return (LocationData) super.set(fieldName, value);
  }

  @Override
  public LocationData clone() {
    return (LocationData) super.clone();
  }

}
