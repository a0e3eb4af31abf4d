package com.seltaro.labs.pinaka.data.admindataendpoint.model;

/**
 * Model definition for AdminData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the admindataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class AdminData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String androidId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String secretKey;

  public java.lang.String getAndroidId() {
    return androidId;
  }

  public AdminData setAndroidId(java.lang.String androidId) {
    this.androidId = androidId;
    return this;
  }

  public java.lang.String getSecretKey() {
    return secretKey;
  }

  public AdminData setSecretKey(java.lang.String secretKey) {
    this.secretKey = secretKey;
    return this;
  }

  @Override
  public AdminData set(String fieldName, Object value) {
    return (AdminData) super.set(fieldName, value);
  }

  @Override
  public AdminData clone() {
    return (AdminData) super.clone();
  }

}
