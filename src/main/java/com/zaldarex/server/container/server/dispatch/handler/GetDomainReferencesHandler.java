/*
 * Builds the list of domains offered for choice. It asks DomainService for the domains of the
 * action's security context and reduces each to a DomainReference of id and name, in the order the
 * service returns them.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.action.GetDomainReferencesAction;
import com.zaldarex.server.container.shared.action.GetDomainReferencesResult;
import com.zaldarex.server.container.shared.datamodel.DomainReference;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The domains to choose from, by name.
 */
public class GetDomainReferencesHandler extends BaseHandler<GetDomainReferencesAction, GetDomainReferencesResult> {

	private final DomainService domainService;

	public GetDomainReferencesHandler(final DomainService domainService) {
		// BaseHandler is given a null permission for this action.
		super(null);
		this.domainService = domainService;
	}

	@Override
	public GetDomainReferencesResult execute(final GetDomainReferencesAction action, final ExecutionContext context) throws DispatchException {
		final List<DomainReference> domains = new ArrayList<DomainReference>();
		// The action is passed as the caller's security context for the lookup, not as null, which
		// DomainService reserves for the server itself.
		for (Domain domain : domainService.getDomains(action)) {
			// Only id and name go to the client; the boxed id is unboxed with longValue.
			domains.add(new DomainReference(domain.getId().longValue(), domain.getName()));
		}
		return new GetDomainReferencesResult(domains);
	}
}
