package com.seltaro.labs.pinaka.data.errordataendpoint.model;

/**
 * Model definition for ErrorData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the errordataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ErrorData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String log;

  public java.lang.String getLog() {
    return log;
  }

  public ErrorData setLog(java.lang.String log) {
    this.log = log;
    return this;
  }

  @Override
  public ErrorData set(String fieldName, Object value) {
    return (ErrorData) super.set(fieldName, value);
  }

  @Override
  public ErrorData clone() {
    return (ErrorData) super.clone();
  }

}
