/*
 * Carries a user name and the new password to set for it; unlike the role action, no domain is
 * passed to the base class.
 */
package com.zaldarex.server.container.shared.action;

public class ChangePasswordAction extends BaseUserAction<ChangePasswordResult>
{
	private String username;
	private String password;

	ChangePasswordAction()
	{
	}

	public ChangePasswordAction(final String username, final String password)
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
