package com.seltaro.labs.pinaka.data.userdataendpoint.model;

/**
 * Model definition for UserData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the userdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class UserData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String androidId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String emergencyContactName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String emergencyContactNumber;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String fullName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String gcmRegId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer numOfMembers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String phoneNumber;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String postalAddress;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long timestamp;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long yatraStartTime;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAndroidId() {
    // The String fields of this class are sent exactly as given, with no format or length check. A
    // null value leaves the field out of the JSON body.
    return androidId;
  }

  /**
   * @param androidId androidId or {@code null} for none
   */
  public UserData setAndroidId(java.lang.String androidId) {
    this.androidId = androidId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEmergencyContactName() {
    return emergencyContactName;
  }

  /**
   * @param emergencyContactName emergencyContactName or {@code null} for none
   */
  public UserData setEmergencyContactName(java.lang.String emergencyContactName) {
    this.emergencyContactName = emergencyContactName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEmergencyContactNumber() {
    // emergencyContactNumber and phoneNumber are plain strings, not numbers, so leading zeros and
    // a leading plus sign are kept.
    return emergencyContactNumber;
  }

  /**
   * @param emergencyContactNumber emergencyContactNumber or {@code null} for none
   */
  public UserData setEmergencyContactNumber(java.lang.String emergencyContactNumber) {
    this.emergencyContactNumber = emergencyContactNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getFullName() {
    return fullName;
  }

  /**
   * @param fullName fullName or {@code null} for none
   */
  public UserData setFullName(java.lang.String fullName) {
    this.fullName = fullName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGcmRegId() {
    return gcmRegId;
  }

  /**
   * @param gcmRegId gcmRegId or {@code null} for none
   */
  public UserData setGcmRegId(java.lang.String gcmRegId) {
    this.gcmRegId = gcmRegId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getNumOfMembers() {
    // numOfMembers is the only Integer here and is sent as a plain JSON number. There is no range
    // check, so zero or negative values pass through unchanged.
    return numOfMembers;
  }

  /**
   * @param numOfMembers numOfMembers or {@code null} for none
   */
  public UserData setNumOfMembers(java.lang.Integer numOfMembers) {
    // A value outside the int range cannot be set here, and a response holding such a number fails
    // to parse into this field.
    this.numOfMembers = numOfMembers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPhoneNumber() {
    return phoneNumber;
  }

  /**
   * @param phoneNumber phoneNumber or {@code null} for none
   */
  public UserData setPhoneNumber(java.lang.String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPostalAddress() {
    return postalAddress;
  }

  /**
   * @param postalAddress postalAddress or {@code null} for none
   */
  public UserData setPostalAddress(java.lang.String postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getTimestamp() {
    // timestamp and yatraStartTime are @JsonString Longs, so 1000 is written as "1000" and a
    // string in the response is parsed back into a Long.
    return timestamp;
  }

  /**
   * @param timestamp timestamp or {@code null} for none
   */
  public UserData setTimestamp(java.lang.Long timestamp) {
    // A null value omits the field from the JSON body instead of sending 0.
    this.timestamp = timestamp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getYatraStartTime() {
    // Sending this as a string keeps all 64 bits exact for clients that read JSON numbers as
    // doubles, which round above 2^53.
    return yatraStartTime;
  }

  /**
   * @param yatraStartTime yatraStartTime or {@code null} for none
   */
  public UserData setYatraStartTime(java.lang.Long yatraStartTime) {
    this.yatraStartTime = yatraStartTime;
    return this;
  }

  @Override
  public UserData set(String fieldName, Object value) {
    return (UserData) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone keeps the runtime class.
   */
  @Override
  public UserData clone() {
    return (UserData) super.clone();
  }

}
