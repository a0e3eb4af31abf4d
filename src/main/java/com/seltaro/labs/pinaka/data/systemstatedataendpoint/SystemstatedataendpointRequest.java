package com.seltaro.labs.pinaka.data.systemstatedataendpoint;

/**
 * Systemstatedataendpoint request.
 *
 * @param <T> response class
 *
 */
public abstract class SystemstatedataendpointRequest<T>
    extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client data abstract client
   * @param method method
   * @param uriTemplate uri template
   * @param content content
   * @param responseClass response class
   */
  public SystemstatedataendpointRequest(Systemstatedataendpoint client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The constructor takes only a Systemstatedataendpoint, which is what lets
    // getAbstractGoogleClient cast without checking.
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
  public SystemstatedataendpointRequest<T> setAlt(String alt) {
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
  public SystemstatedataendpointRequest<T> setFields(String fields) {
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
  public SystemstatedataendpointRequest<T> setKey(String key) {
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
  public SystemstatedataendpointRequest<T> setOauthToken(String oauthToken) {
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
  public SystemstatedataendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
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
  public SystemstatedataendpointRequest<T> setQuotaUser(String quotaUser) {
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
  public SystemstatedataendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * This method is final so subclasses cannot widen the client type. The cast holds because the
   * constructor accepts only Systemstatedataendpoint.
   */
  @Override
  public final Systemstatedataendpoint getAbstractGoogleClient() {
    return (Systemstatedataendpoint) super.getAbstractGoogleClient();
  }

  /**
   * This and the next override only narrow the return type so chained setters keep this class. The
   * superclass returns this, so the cast holds.
   */
  @Override
  public SystemstatedataendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (SystemstatedataendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public SystemstatedataendpointRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (SystemstatedataendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public SystemstatedataendpointRequest<T> set(String parameterName, Object value) {
    return (SystemstatedataendpointRequest<T>) super.set(parameterName, value);
  }
}
