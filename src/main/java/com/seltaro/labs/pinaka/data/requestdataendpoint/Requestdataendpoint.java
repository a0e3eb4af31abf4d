/*
 * Wraps the requestdataendpoint service, matching the location client call for call but carrying
 * RequestData. set, update and sync each construct a request, pass it through initialize so the
 * client's request initializer applies, and return it without sending it; executing it is the
 * caller's step. Requests go to DEFAULT_ROOT_URL plus requestdataendpoint/v1/ unless the builder's
 * root URL is changed first.
 */
package com.seltaro.labs.pinaka.data.requestdataendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.CollectionResponseRequestData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;

/**
 * Service definition for Requestdataendpoint (v1).
 *
 * <p> The key argument of each call travels as the API key query parameter. </p>
 */
@SuppressWarnings("javadoc")
public class Requestdataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "requestdataendpoint/v1/";

  Requestdataendpoint(Builder builder) {
    super(builder);
  }

  /** Creates the record of a phone number that has none. */
  public Set set(String key, RequestData content) throws java.io.IOException {
    Set result = new Set(key, content);
    initialize(result);
    return result;
  }

  public class Set extends AbstractGoogleJsonClientRequest<RequestData> {
    @Key
    private String key;

    protected Set(String key, RequestData content) {
      super(Requestdataendpoint.this, "POST", "set", content, RequestData.class);
      this.key = key;
    }
  }

  /** Replaces the record of a phone number. */
  public Update update(String key, RequestData content) throws java.io.IOException {
    Update result = new Update(key, content);
    initialize(result);
    return result;
  }

  public class Update extends AbstractGoogleJsonClientRequest<RequestData> {
    @Key
    private String key;

    protected Update(String key, RequestData content) {
      // Uses PUT where set uses POST; both send the whole RequestData as the body and parse the
      // reply as RequestData.
      super(Requestdataendpoint.this, "PUT", "update", content, RequestData.class);
      this.key = key;
    }
  }

  /** Returns the records stamped after the given time. */
  public Sync sync(String key, long timestamp) throws java.io.IOException {
    Sync result = new Sync(key, timestamp);
    initialize(result);
    return result;
  }

  public class Sync extends AbstractGoogleJsonClientRequest<CollectionResponseRequestData> {
    @Key
    private String key;
    /**
     * Never null, since the constructor boxes a primitive long. Its value goes into the
     * sync/{timestamp} path, so a timestamp of 0 requests sync/0.
     */
    @Key
    private Long timestamp;

    protected Sync(String key, long timestamp) {
      super(Requestdataendpoint.this, "GET", "sync/{timestamp}", null, CollectionResponseRequestData.class);
      this.key = key;
      this.timestamp = timestamp;
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // DEFAULT_ROOT_URL and DEFAULT_SERVICE_PATH are the starting values;
      // CloudEndpointUtils.updateBuilder can swap the root URL on this builder before build is
      // called. The trailing false turns off the legacy data wrapper.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Requestdataendpoint build() {
      return new Requestdataendpoint(this);
    }
  }
}
