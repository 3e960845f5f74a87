/*
 * Returns references to the environments of the domain whose id the action carries. The id is
 * resolved to a Domain, its environments are fetched, and each environment's logical identifier is
 * turned back into an EnvironmentReference through the same service.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.action.GetEnvironmentsAction;
import com.zaldarex.server.container.shared.action.GetEnvironmentsResult;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

import java.util.HashSet;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The environments of a domain.
 */
public class GetEnvironmentsHandler extends BaseHandler<GetEnvironmentsAction, GetEnvironmentsResult> {

	private final DomainService domainService;

	public GetEnvironmentsHandler(final DomainService domainService) {
		// The permission handed to BaseHandler is null.
		super(null);
		this.domainService = domainService;
	}

	@Override
	public GetEnvironmentsResult execute(final GetEnvironmentsAction action, final ExecutionContext context) throws DispatchException {
		// A HashSet, so equal references collapse into one and the result has no defined order.
		final Set<EnvironmentReference> environments = new HashSet<EnvironmentReference>();
		// The action exposes domainId as a field, not through a getter.
		for (Environment environment : domainService.getEnvironments(domainService.getDomain(action.domainId))) {
			environments.add(domainService.getEnvironmentReference(environment.getLogicalIdentifier()));
		}
		return new GetEnvironmentsResult(environments);
	}
}
