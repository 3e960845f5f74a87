/*
 * Answers GetDomainUsersAction with the users of the domain, each paired with their roles there as
 * a UserRoles entry.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.UserRoles;

import java.util.Collection;

import net.customware.gwt.dispatch.shared.Result;

public class GetDomainUsersResult implements Result
{
	public Collection<UserRoles> userRoles;

	GetDomainUsersResult()
	{
	}

	public GetDomainUsersResult(final Collection<UserRoles> userRoles)
	{
		this.userRoles = userRoles;
	}
}
