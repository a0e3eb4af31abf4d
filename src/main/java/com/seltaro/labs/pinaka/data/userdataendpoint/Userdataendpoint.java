/*
 * Wraps the userdataendpoint service for user records looked up by phone number. create posts a
 * UserData, update puts one, get fetches one by phone number and sync fetches a
 * CollectionResponseUserData. Each request passes its key to setKey on the shared request base
 * instead of keeping its own key field. Every method only builds and initializes the request,
 * which the caller must then execute.
 */
package com.seltaro.labs.pinaka.data.userdataendpoint;

import com.seltaro.labs.pinaka.data.userdataendpoint.model.CollectionResponseUserData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

/**
 * Service definition for Userdataendpoint (v1).
 *
 * <p> The key argument of each call travels as the API key query parameter. </p>
 */
@SuppressWarnings("javadoc")
public class Userdataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "userdataendpoint/v1/";

  Userdataendpoint(Builder builder) {
    super(builder);
  }

  public Create create(String key, UserData content) throws java.io.IOException {
    Create result = new Create(key, content);
    initialize(result);
    return result;
  }

  public class Create extends UserdataendpointRequest<UserData> {
    protected Create(String key, UserData content) {
      super(Userdataendpoint.this, "POST", "create", content, UserData.class);
      setKey(key);
    }
  }

  public Update update(String key, UserData content) throws java.io.IOException {
    Update result = new Update(key, content);
    initialize(result);
    return result;
  }

  public class Update extends UserdataendpointRequest<UserData> {
    protected Update(String key, UserData content) {
      // Uses PUT where create uses POST; both send the full UserData as the body.
      super(Userdataendpoint.this, "PUT", "update", content, UserData.class);
      setKey(key);
    }
  }

  /**
   * The Get constructor checks phoneNumber, so a null number throws NullPointerException from this
   * call.
   */
  public Get get(String key, String phoneNumber) throws java.io.IOException {
    Get result = new Get(key, phoneNumber);
    initialize(result);
    return result;
  }

  public class Get extends UserdataendpointRequest<UserData> {
    @com.google.api.client.util.Key
    private String phoneNumber;

    protected Get(String key, String phoneNumber) {
      super(Userdataendpoint.this, "GET", "get/{phoneNumber}", null, UserData.class);
      setKey(key);
      // The number fills the {phoneNumber} placeholder of the path, so get(key, "12345") requests
      // get/12345.
      this.phoneNumber = com.google.api.client.util.Preconditions.checkNotNull(phoneNumber, "Required parameter phoneNumber must be specified.");
    }
  }

  /**
   * sync takes a primitive long, so the boxed timestamp in the sync/{timestamp} path is never
   * null; sync(key, 0) requests sync/0.
   */
  public Sync sync(String key, long timestamp) throws java.io.IOException {
    Sync result = new Sync(key, timestamp);
    initialize(result);
    return result;
  }

  /** Returns the records stamped after the given time. */
  public class Sync extends UserdataendpointRequest<CollectionResponseUserData> {
    @com.google.api.client.util.Key
    private Long timestamp;

    protected Sync(String key, long timestamp) {
      super(Userdataendpoint.this, "GET", "sync/{timestamp}", null, CollectionResponseUserData.class);
      setKey(key);
      this.timestamp = timestamp;
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // DEFAULT_ROOT_URL applies unless CloudEndpointUtils.updateBuilder finds the root URL system
      // property set. The final false turns off the legacy data wrapper.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Userdataendpoint build() {
      return new Userdataendpoint(this);
    }
  }
}
