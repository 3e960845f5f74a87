/*
 * Part of the stand-in for IBM MicroBroker (see LocalBroker): the checks of a broker with security on, as Moquette
 * asks for them. A client from outside the server connects with its user name checked by the JAAS login of the
 * definition's module (user name and password to its NameCallback and PasswordCallback), then by the
 * AccessController's rule for connecting to the broker; each topic it publishes on or subscribes to is put to the
 * AccessController too. A client without a user name is checked the same way, with none, once Moquette has let it in,
 * and is disconnected (by its client id) when refused; until then the AccessController refuses it what it refuses to
 * no token. The clients of this process (the broker's name as user name, with its password)
 * may do everything, as MicroBroker's local connections could.
 */
package com.ibm.micro.admin;

import com.ibm.micro.internal.security.access.DecisionRequest;
import com.ibm.micro.spi.AccessController;

import io.moquette.broker.Server;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

class BrokerSecurity extends AbstractInterceptHandler implements IAuthenticator, IAuthorizatorPolicy {

	/**
	 * The system property that names the class of the JAAS configuration (a javax.security.auth.login.Configuration
	 * with a no-argument constructor); the JVM's own configuration is used when it is unset.
	 */
	private static final String CONFIGURATION_PROPERTY = "com.ibm.zaldarex.microbroker.configuration";

	private static final Logger LOGGER = Logger.getLogger(BrokerSecurity.class.getName());
	private static final int TOPIC = 1;
	private static final int BROKER = 3;
	private static final int PUBLISH = 1;
	private static final int SUBSCRIBE = 2;
	private static final int CONNECT = 16;

	private final Server server;
	private final String localUserName;
	private final byte[] localPassword;
	private final String authenticationModuleName;
	private final Configuration configuration;
	private final AccessController accessController;

	BrokerSecurity(final Server server, final String localUserName, final String localPassword, final String authenticationModuleName,
			final AccessController accessController) throws Exception {
		this.server = server;
		this.localUserName = localUserName;
		this.localPassword = localPassword.getBytes(StandardCharsets.UTF_8);
		this.authenticationModuleName = authenticationModuleName;
		final String configurationClass = System.getProperty(CONFIGURATION_PROPERTY);
		this.configuration = configurationClass == null ? null
				: (Configuration) Class.forName(configurationClass).getDeclaredConstructor().newInstance();
		this.accessController = accessController;
	}

	@Override
	public boolean checkValid(final String clientId, final String username, final byte[] password) {
		if (localUserName.equals(username)) {
			return password != null && MessageDigest.isEqual(localPassword, password);
		}
		return isConnectionAllowed(username, password);
	}

	@Override
	public boolean canWrite(final Topic topic, final String user, final String client) {
		return localUserName.equals(user) || isAllowed(user, new DecisionRequest(TOPIC, PUBLISH, topic.toString()));
	}

	@Override
	public boolean canRead(final Topic topic, final String user, final String client) {
		return localUserName.equals(user) || isAllowed(user, new DecisionRequest(TOPIC, SUBSCRIBE, topic.toString()));
	}

	@Override
	public String getID() {
		return "security of broker " + localUserName;
	}

	@Override
	public Class<?>[] getInterceptedMessageTypes() {
		return new Class<?>[] { InterceptConnectMessage.class };
	}

	@Override
	public void onConnect(final InterceptConnectMessage msg) {
		if (msg.isUserFlag()) {
			return;
		}
		boolean allowed = false;
		try {
			allowed = isConnectionAllowed(null, null);
		} finally {
			if (!allowed) {
				server.disconnectClient(msg.getClientID());
			}
		}
	}

	@Override
	public void onSessionLoopError(final Throwable error) {
		LOGGER.log(Level.WARNING, "Error in a session of broker " + localUserName, error);
	}

	private boolean isConnectionAllowed(final String username, final byte[] password) {
		try {
			final LoginContext login = new LoginContext(authenticationModuleName, new Subject(), callbacks -> {
				for (Callback callback : callbacks) {
					if (callback instanceof NameCallback) {
						((NameCallback) callback).setName(username);
					} else if (callback instanceof PasswordCallback) {
						((PasswordCallback) callback).setPassword(password == null ? null : new String(password, StandardCharsets.UTF_8).toCharArray());
					} else {
						throw new UnsupportedCallbackException(callback);
					}
				}
			}, configuration);
			login.login();
		} catch (LoginException e) {
			LOGGER.log(Level.FINE, "Connection refused by the login " + authenticationModuleName, e);
			return false;
		}
		return isAllowed(username, new DecisionRequest(BROKER, CONNECT, null));
	}

	private boolean isAllowed(final String username, final DecisionRequest request) {
		return accessController.checkAccess(accessController.init(username, null), request) == 1;
	}
}
