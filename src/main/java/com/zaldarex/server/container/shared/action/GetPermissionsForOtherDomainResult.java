/*
 * Returns a set of permissions paired with the id of the domain they hold for; both fields are
 * public and set together by the constructor.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetPermissionsForOtherDomainResult implements Result
{
	public DomainId domainId;
	public Set<Permission> permissions;

	GetPermissionsForOtherDomainResult()
	{
	}

	public GetPermissionsForOtherDomainResult(final DomainId domainId, final Set<Permission> permissions)
	{
		this.domainId = domainId;
		this.permissions = permissions;
	}
}
