package com.seltaro.labs.pinaka.data.userdataendpoint;

/**
 * Userdataendpoint request.
 *
 * @param <T> response class
 *
 */
public abstract class UserdataendpointRequest<T>
    extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client data abstract client
   * @param method method
   * @param uriTemplate uri template
   * @param content content
   * @param responseClass response class
   */
  public UserdataendpointRequest(Userdataendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The constructor takes only a Userdataendpoint, which is what lets getAbstractGoogleClient
    // cast without checking.
    super(client, method, uriTemplate, content, responseClass);
  }

  @com.google.api.client.util.Key
  private String alt;

  /** Data format for the response.
   *
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response.
   *
   */
  public UserdataendpointRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  @com.google.api.client.util.Key
  private String fields;

  /** Selector specifying which fields to include in a partial response.
   *
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response.
   *
   */
  public UserdataendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  @com.google.api.client.util.Key
  private String key;

  /** API key.
   *
   */
  public String getKey() {
    return key;
  }

  /** API key.
   *
   */
  public UserdataendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /**
   * The Java name differs from the wire name, so the key is given explicitly as oauth_token.
   */
  @com.google.api.client.util.Key("oauth_token")
  private String oauthToken;

  /** OAuth 2.0 token for the current user.
   *
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user.
   *
   */
  public UserdataendpointRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /**
   * This is a Boolean rather than a boolean so that null can mean the parameter is not sent at
   * all.
   */
  @com.google.api.client.util.Key
  private Boolean prettyPrint;

  /** Returns response with indentations and line breaks.
   *
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks.
   *
   */
  public UserdataendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  @com.google.api.client.util.Key
  private String quotaUser;

  /** Available to use for quota purposes for server-side applications.
   *
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications.
   *
   */
  public UserdataendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  @com.google.api.client.util.Key
  private String userIp;

  /** IP address of the site where the request originates.
   *
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates.
   *
   */
  public UserdataendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * This method is final so subclasses cannot widen the client type. The cast holds because the
   * constructor accepts only Userdataendpoint.
   */
  @Override
  public final Userdataendpoint getAbstractGoogleClient() {
    return (Userdataendpoint) super.getAbstractGoogleClient();
  }

  /**
   * This and the next override only narrow the return type for chaining. The superclass returns
   * this, so the cast holds.
   */
  @Override
  public UserdataendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (UserdataendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public UserdataendpointRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (UserdataendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public UserdataendpointRequest<T> set(String parameterName, Object value) {
    return (UserdataendpointRequest<T>) super.set(parameterName, value);
  }
}
