/*
 * Returns a list of domain references; as with the other results, the field is public and the
 * no-argument constructor leaves it null.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainReference;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetDomainReferencesResult implements Result
{
	public List<DomainReference> domains;

	GetDomainReferencesResult()
	{
	}

	public GetDomainReferencesResult(final List<DomainReference> domains)
	{
		this.domains = domains;
	}
}
