/*
 * User-initiated request naming the set of users to delete, stored as given and returned by
 * getUsers.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

public class DeleteUsersAction extends BaseUserAction<DeleteUsersResult>
{
  private Set<User> users;

  DeleteUsersAction()
  {
  }

  public DeleteUsersAction(final Set<User> users)
  {
	this.users = users;
  }

  public Set<User> getUsers()
  {
	return this.users;
  }
}
