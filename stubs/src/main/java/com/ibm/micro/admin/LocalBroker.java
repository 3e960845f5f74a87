/*
 * Stand-in for IBM MicroBroker's broker of this process (com.ibm.micro.admin.LocalBroker), which can't be had. It runs
 * the Moquette MQTT broker with the settings of its BrokerDefinition: its port (on every address of the machine), its
 * data directory, and, with security on, the checks of BrokerSecurity (the JAAS login of the definition's module and
 * the AccessController set through AccessControllerFactory).
 * The code using MicroBroker takes its clients in the same process (local://NAME) to pass those checks: they give no
 * token, and publish on topics that the access rule refuses to anyone. The clients of com.ibm.micro.client reach the
 * broker over TCP on the loopback address, with the broker's name as user name and, as password, a random secret made
 * at each start that only code in this process can read (getLocalPassword).
 */
package com.ibm.micro.admin;

import com.ibm.micro.internal.security.access.AccessControllerFactory;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;

public class LocalBroker {

	private final BrokerDefinition definition;
	private Server server;
	private String localPassword;

	LocalBroker(final BrokerDefinition definition) {
		this.definition = definition;
	}

	public synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		final Properties properties = new Properties();
		properties.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(definition.getPort()));
		properties.setProperty(IConfig.DATA_PATH_PROPERTY_NAME, definition.getDataDirectory());
		properties.setProperty(IConfig.PERSISTENT_QUEUE_TYPE_PROPERTY_NAME, "h2");
		properties.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
		// a client may give a user name (its token) without a password; one without a user name is checked once connected,
		// found by its client id (which every client must give, as in MQTT 3.1)
		properties.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
		final byte[] secret = new byte[24];
		new SecureRandom().nextBytes(secret);
		final String password = Base64.getEncoder().encodeToString(secret);
		final Server started = new Server();
		final BrokerSecurity security = definition.isSecurityEnabled() ? new BrokerSecurity(started, definition.getName(), password,
				definition.getAuthenticationModuleName(), AccessControllerFactory.createClientAccessController()) : null;
		try {
			if (security != null) {
				started.startServer(new MemoryConfig(properties), Collections.singletonList(security), null, security, security);
			} else {
				started.startServer(new MemoryConfig(properties));
			}
		} catch (Exception | Error e) {
			started.stopServer();
			throw e;
		}
		server = started;
		localPassword = password;
	}

	/**
	 * Stops the broker if it runs, closing its clients' connections; immediate or not makes no difference here.
	 */
	public synchronized void stop(final boolean immediate) throws Exception {
		if (server != null) {
			server.stopServer();
			server = null;
			localPassword = null;
		}
	}

	/**
	 * @return the address that the clients of this process reach the broker at, or null when it doesn't run
	 */
	public synchronized String getLocalURI() {
		return server == null ? null : "tcp://127.0.0.1:" + server.getPort();
	}

	/**
	 * @return the password of the clients of this process, who connect with the broker's name as user name; null when
	 *         it doesn't run
	 */
	public synchronized char[] getLocalPassword() {
		return localPassword == null ? null : localPassword.toCharArray();
	}
}
