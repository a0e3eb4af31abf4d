package com.seltaro.labs.pinaka.common;

import com.google.api.client.googleapis.services.AbstractGoogleClient;

/**
 * Points the endpoint clients at their server.
 */
public class CloudEndpointUtils {

	/**
	 * Setting (a system property) that holds the server's root URL, e.g.
	 * http://127.0.0.1:8080/_ah/api/. When it is unset, each client keeps its default root URL.
	 */
	public static final String ROOT_URL_SETTING = "skr.endpoint.rootUrl";

	public static <B extends AbstractGoogleClient.Builder> B updateBuilder(B builder) {
		String rootUrl = System.getProperty(ROOT_URL_SETTING);
		if (rootUrl != null && rootUrl.length() > 0) {
			builder.setRootUrl(rootUrl);
		}
		return builder;
	}
}
