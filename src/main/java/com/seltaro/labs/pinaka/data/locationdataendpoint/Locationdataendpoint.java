/*
 * Wraps the locationdataendpoint service as request objects for storing and reading users'
 * reported positions. Each method builds a request, runs the client's initializer on it and hands
 * it back unsent, so the caller must execute it. set posts a new LocationData, update puts a
 * replacement, and sync gets a CollectionResponseLocationData; all three carry the key field. A
 * client is made only through Builder, whose root URL CloudEndpointUtils.updateBuilder can
 * replace.
 */
package com.seltaro.labs.pinaka.data.locationdataendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.CollectionResponseLocationData;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;

/**
 * Service definition for Locationdataendpoint (v1).
 *
 * <p> The key argument of each call travels as the API key query parameter. </p>
 */
@SuppressWarnings("javadoc")
public class Locationdataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "locationdataendpoint/v1/";

  Locationdataendpoint(Builder builder) {
    super(builder);
  }

  /** Creates the record of a phone number that has none. */
  public Set set(String key, LocationData content) throws java.io.IOException {
    Set result = new Set(key, content);
    initialize(result);
    return result;
  }

  public class Set extends AbstractGoogleJsonClientRequest<LocationData> {
    @Key
    private String key;

    protected Set(String key, LocationData content) {
      // POST with the LocationData as the body; the reply is parsed back into a LocationData.
      super(Locationdataendpoint.this, "POST", "set", content, LocationData.class);
      this.key = key;
    }
  }

  /** Replaces the record of a phone number. */
  public Update update(String key, LocationData content) throws java.io.IOException {
    Update result = new Update(key, content);
    initialize(result);
    return result;
  }

  public class Update extends AbstractGoogleJsonClientRequest<LocationData> {
    @Key
    private String key;

    protected Update(String key, LocationData content) {
      super(Locationdataendpoint.this, "PUT", "update", content, LocationData.class);
      this.key = key;
    }
  }

  /** Returns the records stamped after the given time. */
  public Sync sync(String key, long timestamp) throws java.io.IOException {
    Sync result = new Sync(key, timestamp);
    initialize(result);
    return result;
  }

  public class Sync extends AbstractGoogleJsonClientRequest<CollectionResponseLocationData> {
    @Key
    private String key;
    /**
     * A boxed Long, but the constructor always sets it from a primitive argument, so it is never
     * null. It fills the {timestamp} placeholder of the sync path, so sync(key, 1500) asks for
     * sync/1500.
     */
    @Key
    private Long timestamp;

    protected Sync(String key, long timestamp) {
      super(Locationdataendpoint.this, "GET", "sync/{timestamp}", null, CollectionResponseLocationData.class);
      this.key = key;
      this.timestamp = timestamp;
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off the legacy data wrapper, so request and response bodies are
      // plain JSON objects.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Locationdataendpoint build() {
      return new Locationdataendpoint(this);
    }
  }
}
