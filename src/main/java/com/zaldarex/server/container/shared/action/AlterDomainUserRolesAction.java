/*
 * Carries a request to give a set of users a set of roles in one domain; the domain id is handed
 * to the base class constructor.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

public class AlterDomainUserRolesAction extends BaseUserAction<AlterDomainUserRolesResult>
{
	private Set<User> users;
	private Set<Role> roles;

	/**
	 * Leaves the domain, users and roles unset, all null.
	 */
	AlterDomainUserRolesAction()
	{
	}

	public AlterDomainUserRolesAction(final DomainId domainId, final Set<User> users, final Set<Role> roles)
	{
		super(domainId);
		this.users = users;
		this.roles = roles;
	}

	public Set<User> getUsers()
	{
		return users;
	}

	public Set<Role> getRoles()
	{
		return roles;
	}
}
