/*
 * Serializable holder for two security switches, the general one and the domain-level one, with no
 * behaviour beyond keeping the values given to the constructor.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class SecurityConfigDetails implements IsSerializable {

	public boolean securityEnabled;
	public boolean domainLevelSecurityEnabled;

	SecurityConfigDetails() {
	}

	public SecurityConfigDetails(final boolean securityEnabled, final boolean domainLevelSecurityEnabled) {
		this.securityEnabled = securityEnabled;
		this.domainLevelSecurityEnabled = domainLevelSecurityEnabled;
	}
}
