/*
 * Names the security token to delete; it is separate from the sender's own session token, which
 * BaseAction holds.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;

public class DeleteSecurityTokenAction extends BaseUserAction<DeleteSecurityTokenResult>
{
	private SecurityToken token;

	DeleteSecurityTokenAction()
	{
	}

	public DeleteSecurityTokenAction(final SecurityToken token)
	{
		this.token = token;
	}

	public SecurityToken getToken()
	{
		return token;
	}
}
