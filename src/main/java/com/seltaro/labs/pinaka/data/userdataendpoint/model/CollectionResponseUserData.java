package com.seltaro.labs.pinaka.data.userdataendpoint.model;

/**
 * Model definition for CollectionResponseUserData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the userdataendpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseUserData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<UserData> items;

  static {
    // creates and caches the null placeholder instance for UserData
    com.google.api.client.util.Data.nullOf(UserData.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<UserData> getItems() {
    // The list is returned as stored, not copied, so changes made to it show up in this object and
    // in what it later serializes.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseUserData setItems(java.util.List<UserData> items) {
    // The list is kept by reference. A null list is left out of the JSON, while an empty list is
    // written as an empty array.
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
  public CollectionResponseUserData setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseUserData set(String fieldName, Object value) {
    return (CollectionResponseUserData) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone keeps the runtime class.
   */
  @Override
  public CollectionResponseUserData clone() {
    return (CollectionResponseUserData) super.clone();
  }

}
