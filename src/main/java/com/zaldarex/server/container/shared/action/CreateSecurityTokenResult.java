/*
 * Returns the authentication record of the new token: the token, its user id, its expiry in epoch
 * milliseconds, and its description.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;

import net.customware.gwt.dispatch.shared.Result;

public class CreateSecurityTokenResult implements Result
{
	public AuthenticationRecord record;

	CreateSecurityTokenResult()
	{
	}

	public CreateSecurityTokenResult(final AuthenticationRecord record)
	{
		this.record = record;
	}
}
