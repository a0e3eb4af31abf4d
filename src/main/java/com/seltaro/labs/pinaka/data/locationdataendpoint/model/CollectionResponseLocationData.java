package com.seltaro.labs.pinaka.data.locationdataendpoint.model;

/**
 * Model definition for CollectionResponseLocationData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the locationdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseLocationData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<LocationData> items;

  static {
    // creates and caches the null placeholder instance for LocationData
    com.google.api.client.util.Data.nullOf(LocationData.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<LocationData> getItems() {
    // The list is returned as stored, not copied, so changes made to it show up in this object and
    // in what it later serializes.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseLocationData setItems(java.util.List<LocationData> items) {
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
  public CollectionResponseLocationData setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseLocationData set(String fieldName, Object value) {
    return (CollectionResponseLocationData) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone keeps the runtime class.
   */
  @Override
  public CollectionResponseLocationData clone() {
    return (CollectionResponseLocationData) super.clone();
  }

}
