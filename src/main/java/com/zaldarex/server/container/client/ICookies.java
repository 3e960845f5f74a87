/*
 * Holds the client's current security token, which can be read, stored together with a long value,
 * and cleared.
 */
package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;

public interface ICookies {

	public SecurityToken getToken();
	
	public void setToken(SecurityToken token, long l);

	public void clearToken();
	
}
