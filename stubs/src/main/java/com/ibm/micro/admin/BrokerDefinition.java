/*
 * Stand-in for IBM MicroBroker's broker definition (com.ibm.micro.admin.BrokerDefinition), which can't be had: the
 * settings of a broker, made by BrokerFactory.createBrokerDefinition and read by LocalBroker when it starts.
 */
package com.ibm.micro.admin;

public class BrokerDefinition {

	private final String name;
	private String dataDirectory;
	private String authenticationModuleName;
	private boolean securityEnabled;
	private int port = 1883;

	BrokerDefinition(final String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	String getDataDirectory() {
		return dataDirectory;
	}

	/**
	 * @param dataDirectory the folder of the broker's persistent state (sessions, subscriptions, queued messages)
	 */
	public void setDataDirectory(final String dataDirectory) {
		this.dataDirectory = dataDirectory;
	}

	String getAuthenticationModuleName() {
		return authenticationModuleName;
	}

	/**
	 * @param authenticationModuleName the name of the JAAS login configuration that checks a client's user name and
	 *           password when it connects
	 */
	public void setAuthenticationModuleName(final String authenticationModuleName) {
		this.authenticationModuleName = authenticationModuleName;
	}

	boolean isSecurityEnabled() {
		return securityEnabled;
	}

	/**
	 * @param securityEnabled whether clients are checked: by the JAAS login when they connect, then by the
	 *           AccessController set through AccessControllerFactory
	 */
	public void setSecurityEnabled(final boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	int getPort() {
		return port;
	}

	/**
	 * @param port the TCP port of MQTT clients; 0 for a free one chosen when the broker starts
	 */
	public void setPort(final int port) {
		this.port = port;
	}
}
