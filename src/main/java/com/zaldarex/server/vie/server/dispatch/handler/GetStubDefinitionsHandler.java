/*
 * Collects the stub definitions attached to whichever dashboard items the action selects in one
 * domain and environment. The wire domain and environment are first mapped to real objects. Up to
 * three optional selectors are then applied in turn against that environment's dashboard: an
 * operation inside a named component, a whole component, and a database name matched against
 * operation names. Each match contributes the stubs of its stub links, converted by buildStubList,
 * and every match is appended to the single collection returned to the client.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dispatch.WireStubFactory;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.shared.action.GetStubDefinitionsAction;
import com.zaldarex.server.vie.shared.action.GetStubDefinitionsResult;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetStubDefinitionsHandler extends BaseHandler<GetStubDefinitionsAction, GetStubDefinitionsResult> {

	static final private Logger logger = Logger.getLogger(GetStubDefinitionsHandler.class.getName());
	
	private final DomainService domainService;
	private final WireStubFactory wireStubFactory = new WireStubFactory();
	private final DomainDetailsFactory domainDetailsFactory;
	private final DashboardService dashboardService;

	public GetStubDefinitionsHandler(final DomainService domainService, final DomainDetailsFactory domainDetailsFactory, final DashboardService dashboardService) {
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.dashboardService = dashboardService;
	}

	@Override
	public GetStubDefinitionsResult execute(final GetStubDefinitionsAction action, final ExecutionContext context) throws DispatchException {
		final Domain domain = domainService.getDomain(domainDetailsFactory.toRealDomain(action.getDomain()));
		// The environment is resolved against the domain found on the previous line, so these two
		// lookups must run in this order.
		final Environment environment = domainService.getEnvironment(domain, domainDetailsFactory.toRealEnvironment(domain, action.getEnvironment()));
		
		final WireOperation wireOperation = action.getWireOperation();
		final WireComponent wireComponent = action.getWireComponent();
		final WireDatabase wireDatabase = action.getWireDatabase();
		// The selectors are not exclusive: a request with several set gets the stubs of each. A
		// stub linked to more than one matched item appears once per match, since nothing removes
		// duplicates.
		Collection<WireStubDefinition> stubs = new LinkedList<WireStubDefinition>();

		if(wireOperation != null) {
			final Dashboard dashboard = dashboardService.getDashboard(domain, environment);
			for(final Component component : dashboard.getComponents()) {
			// Names are compared ignoring case. Every component, and every operation inside it,
			// whose name matches contributes, not only the first.
			if(component.getName().equalsIgnoreCase(wireOperation.getComponent().getName())) {
				for(final Operation operation : component.getOperations()) {
					if(operation.getName().equalsIgnoreCase(wireOperation.getName())) {
						final Collection<WireStubDefinition> toAdd = buildStubList(operation);
						stubs.addAll(toAdd);
					}
				}
			}
			}
		}

		if(wireComponent != null) {
			final Dashboard dashboard = dashboardService.getDashboard(domain, environment);
			for(final Component component : dashboard.getComponents()) {
			// Each component whose name matches, ignoring case, contributes the links returned by
			// its own getStubLinks.
			if(component.getName().equalsIgnoreCase(wireComponent.getName())) {
				final Collection<WireStubDefinition> toAdd = buildStubList(component);
				stubs.addAll(toAdd);
			}
			}
		}

		if(wireDatabase != null) {
			final Dashboard dashboard = dashboardService.getDashboard(domain, environment);
			for(final Component component : dashboard.getComponents()) {
			// When the database has no component, every component is searched; when it has one,
			// only components whose name matches it ignoring case are searched. The database name
			// is matched against operation names, so a database named ORDERS finds an operation
			// named orders.
			if(wireDatabase.getComponent() != null && !component.getName().equalsIgnoreCase(wireDatabase.getComponent().getName())) {
				continue;
			}
				for(final Operation operation : component.getOperations()) {
					if(operation.getName().equalsIgnoreCase(wireDatabase.getName())) {
						final Collection<WireStubDefinition> toAdd = buildStubList(operation);
						stubs.addAll(toAdd);
					}
				}
			}
		}
		final Map<String, List<Operation>> operations = new HashMap<String, List<Operation>>();
		for(WireStubDefinition stubDef : stubs) {
			operations.put(stubDef.getUuid(), new ArrayList<Operation>());
		}
		for(final Component component : dashboardService.getDashboard(domain, environment).getComponents()) {
			for(final Operation operation : component.getOperations()) {
				for(final StubLink stubLink : operation.getStubLinks()) {
					if(operations.containsKey(stubLink.getStubDefinition().getUuid())) {
						operations.get(stubLink.getStubDefinition().getUuid()).add(operation);
					}
				}
			}
		}
		return new GetStubDefinitionsResult(stubs);
	}

	/**
	 * Turns each stub link of an operation or component into a WireStubDefinition, tagged with the
	 * version and unique identifier of the project that owns the linked definition. The result is
	 * presized to the link count and keeps link order.
	 */
	private Collection<WireStubDefinition> buildStubList(final Stubbable stubbable) {
		final Collection<WireStubDefinition> result = new ArrayList<WireStubDefinition>(stubbable.getStubLinks().size());
		for(final StubLink link : stubbable.getStubLinks()) {
			final StubDefinition def = link.getStubDefinition();
				
			final Project project = def.getProject();
			final String version = project.getVersion();
			final String projectId = project.getUniqueProjectIdentifier();
			final WireStubDefinition wireStub = wireStubFactory.create(def, version, projectId);
			result.add(wireStub);
		}
		return result;
	}

}
