package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.Permission;

public class GetDomainsAndEnvironmentsAction extends BaseAction<GetDomainsAndEnvironmentsResult>
{
	/** Only the domains where the user has this permission; all domains if null. */
	private Permission requiredPermission;

	/**
	 * Public, unlike most no-argument action constructors. It asks with no required permission, so
	 * all domains come back.
	 */
	public GetDomainsAndEnvironmentsAction()
	{
	}

	public GetDomainsAndEnvironmentsAction(final Permission requiredPermission)
	{
		this.requiredPermission = requiredPermission;
	}

	public Permission getRequiredPermission()
	{
		return requiredPermission;
	}
}
