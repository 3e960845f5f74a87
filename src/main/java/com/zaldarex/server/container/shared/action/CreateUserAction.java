/*
 * Carries the name and first password of a user to create; both fields are set once in the
 * constructor and only read after.
 */
package com.zaldarex.server.container.shared.action;

public class CreateUserAction extends BaseUserAction<CreateUserResult>
{
	private String username;
	private String password;

	CreateUserAction()
	{
	}

	public CreateUserAction(final String username, final String password)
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
