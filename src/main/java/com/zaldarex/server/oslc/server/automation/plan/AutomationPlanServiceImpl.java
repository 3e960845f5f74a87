/*
 * Builds automation plans and lightweight OSLC references for the stubs and scenarios of one
 * domain, which is resolved once in the constructor. Incoming ids are parsed by UniqueId.from and
 * dispatched by subtype: stub ids are resolved by walking the domain's environments, dashboards,
 * projects and stub definitions, while scenario ids go straight to the scenario service.
 * Conversion to AutomationPlan is delegated to the two transformers, and the stub transformer is
 * built per environment because the environment name is part of every stub id and URI. Reference
 * lookups take an EnvironmentReference and read the dashboard by its logical identifier rather
 * than through the stored domain.
 */
package com.zaldarex.server.oslc.server.automation.plan;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.Transformer;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId;
import com.zaldarex.server.oslc.server.automation.id.StubUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanReference;
import com.zaldarex.server.oslc.shared.datamodel.OslcScenarioReference;
import com.zaldarex.server.oslc.shared.datamodel.OslcStubDefinitionReference;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.ComponentType;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.lyo.oslc4j.automation.AutomationPlan;

public class AutomationPlanServiceImpl implements AutomationPlanService {
	private final static Logger LOG = Logger.getLogger(AutomationPlanServiceImpl.class.getName());

	private final DashboardService dashboardService;
	private final ScenarioService scenarioService;


	private final Transformer<ScenarioReference, AutomationPlan> scenarioTransformer;

	private final String baseURL;
	/**
	 * Resolved once at construction and never reassigned; every stub lookup reads its environments
	 * from this object on each call.
	 */
	private final Domain domain;

	public AutomationPlanServiceImpl(DashboardService dashboardService, DomainService domainService, ScenarioService scenarioService, String baseURL,
			String domainId)
			throws DomainNotFoundException {
		this.dashboardService = dashboardService;
		this.scenarioService = scenarioService;
		this.baseURL = baseURL;
		this.scenarioTransformer = new ScenarioReferenceToAutomationPlanTransformer();

		// The domain id arrives as text, for example "12", which parses to 12; "abc" or null make
		// parseLong throw NumberFormatException, which is turned into the same
		// DomainNotFoundException as an unknown id.
		long domId;
		try {
			domId = Long.parseLong(domainId);
		} catch (NumberFormatException e) {
			// can't parse domain id, fail
			throw new DomainNotFoundException(domainId);
		}
		domain = domainService.getDomainById(domId);
		if (domain == null) {
			throw new DomainNotFoundException(domainId);
		}

	}

	@Override
	public AutomationPlan get(String uniqueId) throws URISyntaxException, InvalidIdTokenException {
		// Parsing may throw InvalidIdTokenException to the caller; the result is null when the id
		// is well formed but nothing matches it.
		UniqueId identifier = UniqueId.from(uniqueId);
		final AutomationPlan plan;
		if (identifier instanceof StubUniqueId) {
			plan = get((StubUniqueId) identifier);
		} else if (identifier instanceof ScenarioUniqueId){
			plan = get((ScenarioUniqueId) identifier);
		} else {
			// Reached only for a UniqueId subtype other than the two handled here.
			throw new IllegalStateException("Unknown id");
		}
		return plan;
	}

	private AutomationPlan get(ScenarioUniqueId identifier) throws URISyntaxException, InvalidIdTokenException {
		// The transformer returns null for a null reference, so an unknown scenario id yields null
		// rather than an exception.
		ScenarioReference scenarioReference = scenarioService.getScenarioReference(identifier.getScenarioId());
		return scenarioTransformer.transform(baseURL, scenarioReference);
	}

	private AutomationPlan get(StubUniqueId identifier) throws URISyntaxException, InvalidIdTokenException {
		StubToAutomationPlanTransformer stubTransformer;
		Set<Environment> environments = domain.getEnvironments();
		for (Environment environment : environments) {
			// A new transformer is made for every environment because it carries the environment
			// name, which goes into the plan's identifier and about URI.
			stubTransformer = new StubToAutomationPlanTransformer(environment.getName());
			// The environment name is compared case-sensitively.
			if (!environment.getName().equals(identifier.getEnvName())) {
				continue;
			}
			Dashboard dashboard = dashboardService.getDashboard(domain, environment);
			// An environment without a dashboard has no projects to search, so it is skipped
			// instead of failing.
			if (dashboard == null) {
				continue;
			}
			List<Project> projects = dashboard.getProjects();
			for (Project project : projects) {
				// A stub is found only when environment name, project identifier and stub uuid all
				// match; the first such stub is returned and the remaining loops stop.
				if (project.getUniqueProjectIdentifier().equals(identifier.getUniqueProjectIdentifier())) {
					List<StubDefinition> stubDefinitions = project.getStubDefinitions();
					for (StubDefinition stubDefinition : stubDefinitions) {
						if (stubDefinition.getUuid().equals(identifier.getId())) {
							return stubTransformer.transform(baseURL, stubDefinition);
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public List<AutomationPlan> find(String where) throws URISyntaxException {
		// Stub plans come first in the result, followed by scenario plans; the stub list is a
		// fresh ArrayList, so appending to it is allowed.
		List<AutomationPlan> plans = getStubAutomationPlans(where);
		List<AutomationPlan> scenarioPlans = getScenarioAutomationPlans(where);
		// combine results
		plans.addAll(scenarioPlans);
		return plans;
	}

	private List<AutomationPlan> getStubAutomationPlans(String where) throws URISyntaxException {
		StubToAutomationPlanTransformer stubTransformer;
		Set<Environment> environments = domain.getEnvironments();
		List<AutomationPlan> plans = new ArrayList<AutomationPlan>();
		for (Environment environment : environments) {
			// Each environment gets its own transformer so stub ids and URIs name the environment
			// the stub was found in.
			stubTransformer = new StubToAutomationPlanTransformer(environment.getName());
			Dashboard dashboard = dashboardService.getDashboard(domain, environment);
			// Can be null
			if (dashboard != null) {
				List<Project> projects = dashboard.getProjects();
				for (Project project : projects) {
						List<StubDefinition> stubDefs = project.getStubDefinitions();
						for (StubDefinition stubDefinition : stubDefs) {
							if (matchesWhereString(stubDefinition, where)) {
								// An InvalidIdTokenException drops only this stub and is logged; a
								// URISyntaxException is not caught and aborts the whole search.
								try {
									AutomationPlan plan = stubTransformer.transform(baseURL, stubDefinition);
									plans.add(plan);
								} catch (InvalidIdTokenException e) {
									LOG.severe("Unable to create unique ID due to invalid token: " + e.getToken());
								}
							}
						}
				}
			}
		}
		return plans;
	}

	private List<AutomationPlan> getScenarioAutomationPlans(String where) throws URISyntaxException {
		// Scenarios are looked up by the id of this service's domain and are not filtered by the
		// where string.
		List<ScenarioReference> scenarioReferences = scenarioService.findScenarioReferences(new DomainId(domain.getId()));
		List<AutomationPlan> plans = new ArrayList<>(scenarioReferences.size());
		for (ScenarioReference scenarioReference : scenarioReferences) {
			// As with stubs, a scenario whose id cannot be built is logged and left out, and the
			// loop continues with the next one.
			try {
				AutomationPlan plan = scenarioTransformer.transform(baseURL, scenarioReference);
				plans.add(plan);
			} catch (InvalidIdTokenException e) {
				LOG.severe("Unable to create unique ID due to invalid token: " + e.getToken());
			}
		}
		return plans;
	}

	private boolean matchesWhereString(StubDefinition stubDefinition, String where) {
		// no filtering: every stub definition matches
		return true;
	}

	@Override
	public List<OslcScenarioReference> findOslcScenarioReferences(EnvironmentReference environment) {
		// Scenarios are found through the environment's logical identifier, not through the domain
		// held by this service.
		List<ScenarioReference> scenarioReferences = scenarioService.findScenarioReferences(environment.getLogicalIdentifier());
		return CollectionUtils.transform(scenarioReferences, new Function<ScenarioReference, OslcScenarioReference>() {
			@Override
			public OslcScenarioReference apply(ScenarioReference input) {
				String scenarioUri = null;
				try {
					// Any failure while building the URI is logged and leaves the URI null; the
					// reference is still returned, so every scenario found appears in the result.
					scenarioUri = ScenarioReferenceToAutomationPlanTransformer.createUniqueURI(baseURL, input).toString();
				} catch (Exception e) {
					LOG.log(Level.WARNING, "Cannot create identifier for scenario: " + input.name, e);
				}
				return new OslcScenarioReference(input.id, input.name, input.owner, input.environmentReference, input.status, scenarioUri);
			}
		});
	}

	@Override
	public List<OslcStubDefinitionReference> findOslcStubDefinitionReferences(EnvironmentReference environmentReference, String componentName,
			String operationName) {
		// Component and operation names are matched ignoring case, so "Orders" matches "orders";
		// stubs from every matching operation of every matching component are gathered in order.
		List<OslcStubDefinitionReference> stubs = new LinkedList<>();

		Dashboard dashboard = dashboardService.getDashboard(environmentReference.getLogicalIdentifier());
		for (Component component : dashboard.getComponents()) {
			if (component.getName().equalsIgnoreCase(componentName)) {
				for (Operation operation : component.getOperations()) {
					if (operation.getName().equalsIgnoreCase(operationName)) {
				Collection<OslcStubDefinitionReference> toAdd = buildStubList(operation, environmentReference);
			stubs.addAll(toAdd);
					}
				}

			}
		}
		return stubs;
	}

	@Override
	public List<OslcStubDefinitionReference> findOslcStubDefinitionReferences(EnvironmentReference environmentReference, String componentName) {
		List<OslcStubDefinitionReference> stubs = new LinkedList<>();

		Dashboard dashboard = dashboardService.getDashboard(environmentReference.getLogicalIdentifier());
		for (Component component : dashboard.getComponents()) {
			// Only SERVICE components qualify, and their stubs come from the stub links of the
			// component itself rather than of its operations.
			if (component.getType() == ComponentType.SERVICE && component.getName().equalsIgnoreCase(componentName)) {
				Collection<OslcStubDefinitionReference> toAdd = buildStubList(component, environmentReference);
				stubs.addAll(toAdd);
			}
		}
		return stubs;
	}

	@Override
	public List<OslcStubDefinitionReference> findOslcDatabaseStubDefinitionReferences(EnvironmentReference environmentReference, String componentName, String databaseName) {
		List<OslcStubDefinitionReference> stubs = new LinkedList<>();

		Dashboard dashboard = dashboardService.getDashboard(environmentReference.getLogicalIdentifier());
		for (Component component : dashboard.getComponents()) {

			if (component.getName().equalsIgnoreCase(componentName)) {
				for (Operation operation : component.getOperations()) {
					// Only operations of type DB qualify, so a service operation with the same
					// name as the database is not picked up.
					if (operation.getType() == OperationType.DB && operation.getName().equalsIgnoreCase(databaseName)) {

						Collection<OslcStubDefinitionReference> toAdd = buildStubList(operation, environmentReference);
				stubs.addAll(toAdd);
			}
		}
	}
		}
		return stubs;
	}

	@Override
	public OslcAutomationPlanReference getOslcAutomationPlanReference(UniqueId identifier) {
		OslcAutomationPlanReference plan;
		// Unlike get(String), this method takes an already parsed id and returns a reference
		// without building a full plan.
		if (identifier instanceof StubUniqueId) {
			plan = getOslcAutomationPlanReference((StubUniqueId) identifier);
		} else if (identifier instanceof ScenarioUniqueId) {
			plan = getOslcAutomationPlanReference((ScenarioUniqueId) identifier);
		} else {
			throw new IllegalStateException("Unknown id");
		}
		return plan;
	}

	private OslcAutomationPlanReference getOslcAutomationPlanReference(ScenarioUniqueId identifier) {
		ScenarioReference scenarioReference = scenarioService.getScenarioReference(identifier.getScenarioId());
		// An unknown scenario gives null rather than an exception.
		if (scenarioReference == null) {
			return null;
		}
		// The reference reuses the caller's id string; the last argument is true here and false
		// for stub references.
		return new OslcAutomationPlanReference(scenarioReference.environmentReference.getLogicalIdentifier(),
				identifier.asString(), scenarioReference.name, true);
	}

	private OslcAutomationPlanReference getOslcAutomationPlanReference(StubUniqueId identifier) {
		Set<Environment> environments = domain.getEnvironments();
		for (Environment environment : environments) {
			if (environment.getName().equals(identifier.getEnvName())) {
				// The stub is fetched directly from the dashboard service by domain, environment,
				// project identifier and uuid, so there are no nested loops.
				StubDefinition stubDefinition = dashboardService.getStubDefinition(domain, environment, identifier.getUniqueProjectIdentifier(),
						identifier.getId());
				if (stubDefinition != null) {
					// The environment id is rebuilt from the domain id and the environment name
					// because the stub definition is not linked to an EnvironmentReference here.
					EnvironmentId environmentId = new EnvironmentId(domain.getId(), environment.getName());
					return new OslcAutomationPlanReference(environmentId, identifier.asString(), stubDefinition.getName(), false);
				}
			}
		}
		return null;
	}

	/**
	 * Build a list of {@code OslcStubDefinitionReference} objects according to the specified
	 * {@code Stubbable stubbable}.
	 * @param stubbable can be a database operation, a service port or a service operation; 
	 * from this the list of StubLinks is extracted (if any) and the relative {@code OslcStubDefinitionReference} is built; 
	 * @param environmentReference contains the ID of the environment on which the stub is being used in
	 * @return a list containing all the {@code OslcStubDefinitionReference} objects of the current {@code stubbable}
	 */
	private Collection<OslcStubDefinitionReference> buildStubList(Stubbable stubbable,EnvironmentReference environmentReference) {
		// One reference is made per stub link; two links to the same definition therefore give two
		// entries, and a stubbable without links gives an empty collection.
		Collection<OslcStubDefinitionReference> result = new ArrayList<>(stubbable.getStubLinks().size());
		for (StubLink link : stubbable.getStubLinks()) {
			StubDefinition def = link.getStubDefinition();
			Project project = def.getProject();
			// Version and project id come from the project that owns the linked definition, not
			// from the stubbable.
			String version = project.getVersion();
			String projectId = project.getUniqueProjectIdentifier();
			String uri = null;
			try {
				// The environment name from the reference goes into the URI; if building it fails,
				// the warning is logged and the reference is still added with a null URI.
				uri = StubToAutomationPlanTransformer.createUniqueURI(baseURL, environmentReference.name, def).toString();
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Cannot create identifier for stub: " + def.getName(), e);
			}
			OslcStubDefinitionReference stubDefinitionRef = new OslcStubDefinitionReference(environmentReference, projectId, def.getUuid(),
					def.getName(), version, uri);
			result.add(stubDefinitionRef);
		}
		return result;
	}
}
