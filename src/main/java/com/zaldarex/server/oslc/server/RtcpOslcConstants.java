/*
 * Shared string constants: OSLC occurrence URIs for zero-or-many and zero-or-one properties, plus
 * a usage URI for service virtualization.
 */
package com.zaldarex.server.oslc.server;

public interface RtcpOslcConstants {

    public static final String USAGE_SERVICE_VIRTUALIZATION = "http://jazz.net/ns/qm/rtcp#ServiceVirtualization";


	public static final String OCCURS_ZERO_OR_MANY = "http://open-services.net/ns/core#Zero-or-many";

	public static final String OCCURS_ZERO_OR_ONE = "http://open-services.net/ns/core#Zero-or-one";

}
