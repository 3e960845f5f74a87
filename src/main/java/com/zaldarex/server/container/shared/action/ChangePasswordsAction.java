/*
 * User-initiated request to set one new password on a set of users; the set and the password are
 * stored as given, with no checks.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

public class ChangePasswordsAction extends BaseUserAction<ChangePasswordsResult>
{
  private Set<User> users;
  private String password;

  ChangePasswordsAction()
  {
  }

  public ChangePasswordsAction(final Set<User> users, final String password)
  {
	this.users = users;
	this.password = password;
  }

  public Set<User> getUsers()
  {
	return users;
  }

  public String getPassword()
  {
	return password;
  }

}
