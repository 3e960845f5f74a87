/*
 * Reply to a role change that returns one User, supplied at construction; the no-argument form is
 * for GWT serialization.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;

import net.customware.gwt.dispatch.shared.Result;

public class AlterRolesResult implements Result
{
  private User user;

  AlterRolesResult()
  {
  }

  public AlterRolesResult(final User user)
  {
	this.user = user;
  }

  public User getUser()
  {
	return user;
  }
}
