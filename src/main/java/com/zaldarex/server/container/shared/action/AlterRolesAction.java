/*
 * User-initiated request to add and remove roles for one user. After either public constructor
 * both role sets are non-null, because a null argument becomes an empty set.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collections;
import java.util.Set;

public class AlterRolesAction extends BaseUserAction<AlterRolesResult>
{
  private User user;
  private Set<Role> rolesToAdd;
  private Set<Role> rolesToRemove;

  AlterRolesAction()
  {
  }

  /**
   * Add-only form; the removal set becomes empty.
   */
  public AlterRolesAction(final User user, final Set<Role> rolesToAdd)
  {
	this(user, rolesToAdd, null);
  }

  public AlterRolesAction(final User user, final Set<Role> rolesToAdd, final Set<Role> rolesToRemove)
  {
	this.user = user;
	// Collections.emptySet is immutable, so mutating a returned set in the null case throws
	// UnsupportedOperationException.
	this.rolesToAdd = rolesToAdd == null ? Collections.<Role> emptySet() : rolesToAdd;
	this.rolesToRemove = rolesToRemove == null ? Collections.<Role> emptySet() : rolesToRemove;
  }

  public Set<Role> getRolesToAdd()
  {
	return rolesToAdd;
  }

  public Set<Role> getRolesToRemove()
  {
	return rolesToRemove;
  }

  public User getUser()
  {
	return user;
  }
}
