/*
 * Returns a domain id and the set of permissions held there, which the field names as the user's;
 * the no-argument constructor leaves both null.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetPermissionsResult implements Result
{
	public DomainId domainId;
	public Set<Permission> usersPermissions;

	GetPermissionsResult()
	{
	}

	public GetPermissionsResult(final DomainId domainId, final Set<Permission> usersPermissions)
	{
		this.domainId = domainId;
		this.usersPermissions = usersPermissions;
	}
}
