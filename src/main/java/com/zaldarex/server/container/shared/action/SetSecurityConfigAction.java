/*
 * Carries the user and domain-level security flags to store, together with a count of domains that
 * the sender sets; only the settings have a getter.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;

public class SetSecurityConfigAction extends BaseUserAction<SetSecurityConfigResult>
{
	private SecurityConfigDetails config;
	private int domainCount;

	SetSecurityConfigAction()
	{
	}

	public SetSecurityConfigAction(final SecurityConfigDetails config, final int domainCount)
	{
		this.config = config;
		this.domainCount = domainCount;
	}

	public SecurityConfigDetails getConfig()
	{
		return config;
	}
}
