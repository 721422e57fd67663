package com.pritador.utils.http;

/*
 * HTTP methods that ClientHttp can call; getName gives the verb written into its log lines.
 */
public enum HttpMethod {
	HTTP_GET("GET"),
	HTTP_POST("POST"),
	HTTP_PATCH("PATCH"),
	HTTP_DELETE("DELETE");

	private final String name;

	HttpMethod(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
