/*
 * Stand-in for IBM MicroBroker's access-control handle (com.ibm.micro.internal.security.access.AccessCtrlHandle), which
 * can't be had: what an AccessController knows of one connected user, made by its init method.
 */
package com.ibm.micro.internal.security.access;

import com.ibm.micro.logging.Logger;

public abstract class AccessCtrlHandle {

	/**
	 * The user name the client connected with (the broker's clients send their security token as the user name).
	 */
	protected final String username;

	public AccessCtrlHandle(final String username, final Environment environment) {
		this.username = username;
	}

	public abstract void dump(String request, Logger logger);
}
