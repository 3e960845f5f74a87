/*
 * Response distribution choices, sendable through GWT RPC.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum ResponseDistribution implements IsSerializable {
	FIXED, UNIFORM, GAUSSIAN, AS_PUBLISHED, NO_DELAY
}
