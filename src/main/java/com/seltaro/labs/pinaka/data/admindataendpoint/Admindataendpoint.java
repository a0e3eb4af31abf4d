package com.seltaro.labs.pinaka.data.admindataendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.seltaro.labs.pinaka.data.admindataendpoint.model.AdminData;

/**
 * Service definition for Admindataendpoint (v1).
 *
 * <p> The key argument of each call travels as the API key query parameter. </p>
 */
@SuppressWarnings("javadoc")
public class Admindataendpoint extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://srikedarrescue.appspot.com/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "admindataendpoint/v1/";

  Admindataendpoint(Builder builder) {
    super(builder);
  }

  /** Accepts only a secret key that the server made; any other fails with an error status. */
  public Login login(String key, AdminData content) throws java.io.IOException {
    Login result = new Login(key, content);
    initialize(result);
    return result;
  }

  public class Login extends AbstractGoogleJsonClientRequest<AdminData> {
    @Key
    private String key;

    protected Login(String key, AdminData content) {
      super(Admindataendpoint.this, "POST", "login", content, AdminData.class);
      this.key = key;
    }
  }

  /** Has the server make new admin secret keys. */
  public GenerateKeys generateKeys(String key) throws java.io.IOException {
    GenerateKeys result = new GenerateKeys(key);
    initialize(result);
    return result;
  }

  public class GenerateKeys extends AbstractGoogleJsonClientRequest<Void> {
    @Key
    private String key;

    protected GenerateKeys(String key) {
      super(Admindataendpoint.this, "POST", "generateKeys", null, Void.class);
      this.key = key;
    }
  }

  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Admindataendpoint build() {
      return new Admindataendpoint(this);
    }
  }
}
