/*
 * Carries a user name and password for a login; it extends BaseAction directly, unlike the user
 * actions beside it.
 */
package com.zaldarex.server.container.shared.action;

public class AuthenticationAction extends BaseAction<AuthenticationResult>
{
	private String username;
	private String password;

	AuthenticationAction()
	{
	}

	public AuthenticationAction(final String username, final String password)
	{
		this.username = username;
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}
}
