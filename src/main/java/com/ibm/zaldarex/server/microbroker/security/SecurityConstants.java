package com.ibm.zaldarex.server.microbroker.security;

/**
 * Holds a number of security constants related to the broker
 */
public class SecurityConstants {
	/**
	 * Name of the login configuration used by the broker
	 */
	public static final String AUTH_MODULE_NAME = "RTCPAuth";
	/**
	 * System property to hold configuration name
	 */
	public static final String CONFIGURATION_PROPERTY = "com.ibm.zaldarex.microbroker.configuration";
	/**
	 * Default name of the configuration class to use.
	 */
	public static final String CONFIGURATION_CLASS = "com.ibm.zaldarex.server.microbroker.security.RtcpConfiguration";
	/**
	 * Name of the class to use to control access
	 */
	public static final String ACCESS_CONTROLLER_CLASS = "com.ibm.zaldarex.server.microbroker.security.RtcpAccessController";
	/**
	 * Class used for authentication and authorization
	 */
	public static final String RTCP_BROKER_LOGIN_MODULE = "com.ibm.zaldarex.server.microbroker.security.RtcpLoginModule";
}
