/*
 * Builds requests that send an error log to the server's errordataendpoint service; the create
 * call takes no key argument. A caller makes a client through Builder, calls create with an
 * ErrorData whose log is set, and then executes the returned request, because create only builds
 * and initializes it.
 */
package com.seltaro.labs.pinaka.data.errordataendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.seltaro.labs.pinaka.data.errordataendpoint.model.ErrorData;

/**
 * Service definition for Errordataendpoint (v1).
 */
@SuppressWarnings("javadoc")
public class Errordataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "errordataendpoint/v1/";

  Errordataendpoint(Builder builder) {
    super(builder);
  }

  /**
   * initialize runs the client's request initializer on the new request; nothing is sent until the
   * caller executes it.
   */
  public Create create(ErrorData content) throws java.io.IOException {
    Create result = new Create(content);
    initialize(result);
    return result;
  }

  public class Create extends AbstractGoogleJsonClientRequest<ErrorData> {
    protected Create(ErrorData content) {
      super(Errordataendpoint.this, "POST", "create", content, ErrorData.class);
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Errordataendpoint build() {
      return new Errordataendpoint(this);
    }
  }
}
