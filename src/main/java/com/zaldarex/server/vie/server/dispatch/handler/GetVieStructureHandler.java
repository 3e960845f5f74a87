/*
 * Builds the structure view of one environment in a domain: the service components and databases
 * on its dashboard, plus client-side details of the domain and environment. The domain and
 * environment are looked up by name, and a missing one stops the request with a localized
 * ServerSideException that names it. A WireFactory converts each dashboard component. Components
 * with nothing to show are dropped, and the rest are sorted into the two lists by component type.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.shared.action.GetVieStructureAction;
import com.zaldarex.server.vie.shared.action.GetVieStructureResult;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetVieStructureHandler extends BaseHandler<GetVieStructureAction, GetVieStructureResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final DashboardService dashboardService;
	
	
	public GetVieStructureHandler(final DomainService domainService, final DashboardService dashboardService, final DomainDetailsFactory domainDetailsFactory) {
		this.domainService = domainService;
		this.dashboardService = dashboardService;
		this.domainDetailsFactory = domainDetailsFactory;
	}

	@Override
	public GetVieStructureResult execute(final GetVieStructureAction action, final ExecutionContext context) throws DispatchException {

		final String domainName = action.getDomainName();
		final Domain domain = domainService.getDomain(domainName);

		if (domain == null) {
			// The message key is resolved through NLSResources with the requested name as its only
			// argument, so the client sees which name was unknown.
			throw new ServerSideException(NLSResources.getInstance().get("getVieStructureHandler_domainNotExist", new Object[] { domainName }));
		}

		final String environmentName = action.getEnvironmentName();
		final Environment environment = domainService.getEnvironment(domain, environmentName);

		if (environment == null) {
			throw new ServerSideException(NLSResources.getInstance().get("getVieStructureHandler_environmentNotExist", new Object[] { environmentName }));
		}

		final List<WireComponent> wireComponents = new ArrayList<WireComponent>();
		final List<WireDatabase> wireDatabases = new ArrayList<WireDatabase>();
		
		final Dashboard dashboard = dashboardService.getDashboard(domain, environment);
		// With no dashboard both lists stay empty, but the domain and environment details are
		// still returned.
		if(dashboard != null) {
			final List<Component> eComponents = dashboard.getComponents();
			
			final WireFactory factory = new WireFactory();
			for(final Component eComponent : eComponents) {
				final WireComponent c = factory.createComponent(eComponent);
				
				// A component counts as empty only when it has no operations, no databases and no
				// stub definitions. A single stub definition is enough to keep it.
				final boolean isEmpty = c.getOperations().size() == 0 &&
										c.getDatabases().size() == 0 &&
										c.hasStubDefinitions() == false;
				if(!isEmpty) {
					// SERVICE components are kept whole, while DB components contribute only their
					// databases, flattened into one list. Any other type matches no case in the
					// switch and is left out.
					switch(eComponent.getType()) {
					case SERVICE:
						wireComponents.add(c);
						break;
					case DB:
						wireDatabases.addAll(c.getDatabases());
						break;
					}
				}
			}
		}
		
		final EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(environment);
		final DomainDetails domainDetails = domainDetailsFactory.toDomainDetails(domain);

		return new GetVieStructureResult(wireComponents, wireDatabases, domainDetails, environmentDetails);
	}

	

}
