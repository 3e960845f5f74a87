/*
 * JAAS configuration that answers only for the broker's login name. Asking for AUTH_MODULE_NAME
 * yields a single REQUIRED RtcpLoginModule entry with an empty options map, and any other name
 * yields null. Broker.init names this class in a system property.
 */
package com.ibm.zaldarex.server.microbroker.security;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class RtcpConfiguration extends Configuration {
	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(final String configName) {
		if (SecurityConstants.AUTH_MODULE_NAME.equals(configName)) {
			return new AppConfigurationEntry[] { getEntry() };
		}
		return null;
	}

	private AppConfigurationEntry getEntry() {
		final Map<String, Object> options = new HashMap<String, Object>();
		return new AppConfigurationEntry(SecurityConstants.RTCP_BROKER_LOGIN_MODULE,
				AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
	}
}
