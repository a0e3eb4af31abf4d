package com.seltaro.labs.pinaka.data.requestdataendpoint.model;

/**
 * Model definition for RequestData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the requestdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RequestData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long evacuationRequest;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long foodRequest;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long medicalRequest;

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

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getEvacuationRequest() {
    // evacuationRequest, foodRequest, medicalRequest and timestamp are @JsonString, so they travel
    // as JSON strings. For example, 42 is written as "42" and read back into a Long.
    return evacuationRequest;
  }

  /**
   * @param evacuationRequest evacuationRequest or {@code null} for none
   */
  public RequestData setEvacuationRequest(java.lang.Long evacuationRequest) {
    // A null value leaves the field out of the JSON body rather than sending 0.
    this.evacuationRequest = evacuationRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getFoodRequest() {
    return foodRequest;
  }

  /**
   * @param foodRequest foodRequest or {@code null} for none
   */
  public RequestData setFoodRequest(java.lang.Long foodRequest) {
    this.foodRequest = foodRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getMedicalRequest() {
    return medicalRequest;
  }

  /**
   * @param medicalRequest medicalRequest or {@code null} for none
   */
  public RequestData setMedicalRequest(java.lang.Long medicalRequest) {
    this.medicalRequest = medicalRequest;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getTimestamp() {
    // Sending this as a string keeps all 64 bits intact for clients that read JSON numbers as
    // doubles, which lose precision above 2^53.
    return timestamp;
  }

  /**
   * @param timestamp timestamp or {@code null} for none
   */
  public RequestData setTimestamp(java.lang.Long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUserPhoneNumber() {
    // userPhoneNumber is a plain JSON string with no format check here, so any text, including an
    // empty string, is passed through.
    return userPhoneNumber;
  }

  /**
   * @param userPhoneNumber userPhoneNumber or {@code null} for none
   */
  public RequestData setUserPhoneNumber(java.lang.String userPhoneNumber) {
    this.userPhoneNumber = userPhoneNumber;
    return this;
  }

  @Override
  public RequestData set(String fieldName, Object value) {
    return (RequestData) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone keeps the runtime class.
   */
  @Override
  public RequestData clone() {
    return (RequestData) super.clone();
  }

}
