/*
 * Asks for the users of one domain, passing the domain id on to the base class.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

public class GetDomainUsersAction extends BaseUserAction<GetDomainUsersResult>
{
	GetDomainUsersAction()
	{
	}

	public GetDomainUsersAction(final DomainId domainId)
	{
		super(domainId);
	}
}
