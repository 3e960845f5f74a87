/*
 * Caches the session token read from a cookie, writes it with an expiry and removes it; callers
 * share INSTANCE.
 */
package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;

import java.util.Date;

public class Cookies implements ICookies {
	public static final ICookies INSTANCE = new Cookies();

	private static SecurityToken token = null;

	private long expiresMillis = -1;

	private static final String COOKIE_NAME = "ghsessionid";

	@Override
	public SecurityToken getToken() {
		// Once past the expiry set by setToken, the cached token is dropped and read again from
		// the cookie; while expiresMillis is -1 the cache never expires.
		if (expiresMillis != -1 && expiresMillis < System.currentTimeMillis()) {
			token = null;
			expiresMillis = -1;
		}
		if (token == null) {
			token = new SecurityToken(com.google.gwt.user.client.Cookies.getCookie(COOKIE_NAME));
		}
		return token;
	}

	@Override
	public void setToken(SecurityToken sessionID, long timeoutMillis) {
		token = sessionID;

		expiresMillis = System.currentTimeMillis() + timeoutMillis;
		Date expires = new Date(expiresMillis);
		// The cookie is written with path "/" and not secure-only, and clearToken removes it with
		// the same path.
		com.google.gwt.user.client.Cookies.setCookie(COOKIE_NAME, sessionID.stringValue(), expires, null, "/", false);
	}

	@Override
	public void clearToken() {
		token = null;
		com.google.gwt.user.client.Cookies.removeCookie(COOKIE_NAME, "/");
	}
}
