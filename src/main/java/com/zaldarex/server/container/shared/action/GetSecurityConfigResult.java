/*
 * Returns the server's security settings, the user security and domain-level security flags,
 * wrapped in one SecurityConfigDetails.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;

import net.customware.gwt.dispatch.shared.Result;

public class GetSecurityConfigResult implements Result
{
	public SecurityConfigDetails config;

	GetSecurityConfigResult()
	{
	}

	public GetSecurityConfigResult(final SecurityConfigDetails config)
	{
		this.config = config;
	}
}
