package com.seltaro.labs.pinaka.data.requestdataendpoint.model;

/**
 * Model definition for CollectionResponseRequestData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the requestdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseRequestData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<RequestData> items;

  static {
    // creates and caches the null placeholder instance for RequestData
    com.google.api.client.util.Data.nullOf(RequestData.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<RequestData> getItems() {
    // The list is returned as stored, not copied, so changes made to it show up in this object and
    // in what it later serializes.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseRequestData setItems(java.util.List<RequestData> items) {
    // The list is kept by reference, not copied. A null list is left out of the JSON, while an
    // empty list is written as an empty array.
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseRequestData setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseRequestData set(String fieldName, Object value) {
    return (CollectionResponseRequestData) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone keeps the runtime class.
   */
  @Override
  public CollectionResponseRequestData clone() {
    return (CollectionResponseRequestData) super.clone();
  }

}
