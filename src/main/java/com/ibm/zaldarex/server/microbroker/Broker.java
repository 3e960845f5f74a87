/*
 * Configures and runs one embedded MicroBroker instance named RTCPBroker with security enabled.
 * The constructor only records the data directory and port. init installs the JAAS configuration
 * class and the access controller class for the whole process, deletes any broker already
 * registered under the same name, then builds a fresh definition and starts it. shutdown stops
 * whatever init created, so it does nothing until init has run.
 */
package com.ibm.zaldarex.server.microbroker;

import com.ibm.zaldarex.server.microbroker.security.SecurityConstants;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.internal.security.access.AccessControllerFactory;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class Broker {

	private static final Logger LOGGER = Logger.getLogger(Broker.class.getName());
	private static final String BROKER_NAME = "RTCPBroker";

	private volatile LocalBroker broker;

	/**
	 * Default listening port, replaced only when the constructor receives a non-blank port string.
	 */
	private int port = 7883;
	private final String dataDirectory;

	public Broker(final String dataDirectory, final String port) {
		this.dataDirectory = dataDirectory;
		if (StringUtils.isNotBlank(port)) {
			// Surrounding whitespace is trimmed, so " 1883 " yields 1883; a non-numeric value
			// makes the constructor throw NumberFormatException.
			this.port = Integer.parseInt(port.trim());
		}
	}

	public void init() throws Exception {
		// Set down some MicroBroker config
		System.setProperty(SecurityConstants.CONFIGURATION_PROPERTY, SecurityConstants.CONFIGURATION_CLASS);
		// Both settings apply to the whole process and must be in place before the broker is
		// created, because its definition names an authentication module that is resolved through
		// this configuration.
		AccessControllerFactory.setClientAccessControllerClass(SecurityConstants.ACCESS_CONTROLLER_CLASS);
		// A relative path is resolved against the JVM working directory.
		final String dataDir = new File(dataDirectory).getAbsolutePath();
		final BrokerFactory brokerFactory = BrokerFactory.INSTANCE;
		// Deleting first means every start uses a newly created definition rather than one left
		// under the same name.
		if (brokerFactory.exists(BROKER_NAME)) {
			LOGGER.log(Level.FINEST, "Deleting existing broker");
			brokerFactory.delete(BROKER_NAME);
		}
		createBroker(brokerFactory, dataDir);
		broker.start();
	}

	/**
	 * Stops the broker, if it has been created.
	 */
	public synchronized void shutdown() throws Exception {
		if (broker != null) {
			broker.stop(false);
		}
	}

	private void createBroker(final BrokerFactory brokerFactory, final String dataDir) throws Exception {
		LOGGER.log(Level.FINEST, "Creating broker");
		final BrokerDefinition brokerDef = brokerFactory.createBrokerDefinition(BROKER_NAME);
		brokerDef.setDataDirectory(dataDir);
		brokerDef.setAuthenticationModuleName(SecurityConstants.AUTH_MODULE_NAME);
		// With security on, logins go through the RtcpLoginModule entry that RtcpConfiguration
		// supplies for AUTH_MODULE_NAME, and access checks go through RtcpAccessController.
		brokerDef.setSecurityEnabled(true);
		brokerDef.setPort(this.port);
		broker = brokerFactory.create(brokerDef);
	}
}
