/*
 * Wraps the systemstatedataendpoint service, which reads and writes SystemStateData records;
 * neither call takes a key argument. get builds a GET for one record by id, and set builds a POST
 * of a whole record. Both return the request after initialize has applied the client's
 * initializer, and the caller executes it.
 */
package com.seltaro.labs.pinaka.data.systemstatedataendpoint;

import com.seltaro.labs.pinaka.data.systemstatedataendpoint.model.SystemStateData;

/**
 * Service definition for Systemstatedataendpoint (v1).
 */
@SuppressWarnings("javadoc")
public class Systemstatedataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "systemstatedataendpoint/v1/";

  Systemstatedataendpoint(Builder builder) {
    super(builder);
  }

  public Get get(Long id) throws java.io.IOException {
    Get result = new Get(id);
    initialize(result);
    return result;
  }

  public class Get extends SystemstatedataendpointRequest<SystemStateData> {
    @com.google.api.client.util.Key
    private Long id;

    protected Get(Long id) {
      super(Systemstatedataendpoint.this, "GET", "get/{id}", null, SystemStateData.class);
      // A null id fails here with NullPointerException, before any request is returned. Otherwise
      // the id fills the {id} placeholder, so id 1 gives the path get/1.
      this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }
  }

  public Set set(SystemStateData content) throws java.io.IOException {
    Set result = new Set(content);
    initialize(result);
    return result;
  }

  public class Set extends SystemstatedataendpointRequest<SystemStateData> {
    protected Set(SystemStateData content) {
      super(Systemstatedataendpoint.this, "POST", "set", content, SystemStateData.class);
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false leaves bodies as plain JSON, without the legacy data wrapper.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Systemstatedataendpoint build() {
      return new Systemstatedataendpoint(this);
    }
  }
}
