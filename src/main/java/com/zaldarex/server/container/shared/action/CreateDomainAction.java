/*
 * Carries the name for a new domain; no domain id is passed to the base class.
 */
package com.zaldarex.server.container.shared.action;

public class CreateDomainAction extends BaseUserAction<CreateDomainResult>
{
	private String domainName;

	CreateDomainAction()
	{
	}

	public CreateDomainAction(final String domainName)
	{
		this.domainName = domainName;
	}

	public String getDomainName()
	{
		return domainName;
	}
}
