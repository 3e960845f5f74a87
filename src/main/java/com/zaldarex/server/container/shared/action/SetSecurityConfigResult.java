/*
 * Returns a set of permissions in answer to a change of security settings; the field is public and
 * null after the no-argument constructor.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class SetSecurityConfigResult implements Result
{
	public Set<Permission> permissions;

	SetSecurityConfigResult()
	{
	}

	public SetSecurityConfigResult(final Set<Permission> permissions)
	{
		this.permissions = permissions;
	}
}
