/*
 * Collects the domains of the sender's security context and pairs each kept domain with its
 * environments, optionally keeping only those where the sender holds a required permission. Each
 * Domain is converted once to DomainDetails, which serves both as the list entry and as the map
 * key, so the list and map hold the same domains. Environment lookups are made only for domains
 * that pass the filter.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsAction;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsResult;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The domains with their environments: all, or those where the sender has the permission the action names.
 */
public class GetDomainsAndEnvironmentsHandler extends BaseHandler<GetDomainsAndEnvironmentsAction, GetDomainsAndEnvironmentsResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final PermissionsServiceFactory permissionsServiceFactory;

	public GetDomainsAndEnvironmentsHandler(final DomainService domainService, final DomainDetailsFactory domainDetailsFactory,
			final PermissionsServiceFactory permissionsServiceFactory) {
		super(null);
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	@Override
	public GetDomainsAndEnvironmentsResult execute(final GetDomainsAndEnvironmentsAction action, final ExecutionContext context)
			throws DispatchException {
		// A null permission means no filter: every domain from the service is kept.
		final Permission required = action.getRequiredPermission();
		final List<DomainDetails> domains = new ArrayList<DomainDetails>();
		// Keyed by the same DomainDetails instances that go into the list, so each list entry is
		// also the key of its environments.
		final Map<DomainDetails, List<EnvironmentDetails>> environments = new HashMap<DomainDetails, List<EnvironmentDetails>>();
		for (Domain domain : domainService.getDomains(action)) {
			final DomainDetails details = domainDetailsFactory.toDomainDetails(domain);
			// Permissions are fetched per domain by its logical identifier, one lookup per domain.
			// Example: with three domains and the required permission held only in the second, the
			// list and map each end with that one domain.
			if (required == null || permissions(permissionsServiceFactory, action, details.getLogicalIdentifier()).isPermissioned(required)) {
				domains.add(details);
				// getEnvironments returns a Set, so the order of the converted list follows that
				// set's iteration.
				environments.put(details, domainDetailsFactory.toEnvironmentDetailsList(domainService.getEnvironments(domain)));
			}
		}
		return new GetDomainsAndEnvironmentsResult(domains, environments);
	}
}
