/*
 * Log levels for a stub configuration, sendable through GWT RPC.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum LogLevel implements IsSerializable {
	NONE, NORMAL, DEBUG;
}
