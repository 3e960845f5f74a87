/*
 * Asks for a new security token for the given user, with a free-text description; the reply is a
 * CreateSecurityTokenResult holding the record made.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;

public class CreateSecurityTokenAction extends BaseUserAction<CreateSecurityTokenResult>
{
	private User user;
	private String description;

	CreateSecurityTokenAction()
	{
	}

	public CreateSecurityTokenAction(final User user, final String description)
	{
		this.user = user;
		this.description = description;
	}

	public User getUser()
	{
		return user;
	}

	public String getDescription()
	{
		return description;
	}
}
