/*
 * Finds scenario references that match a query-by-example template built from the action. The
 * template's owner is the requesting user's name when a user is given. The environment is then
 * taken from the action, from each environment of one domain, or from each environment of every
 * domain returned for the action. One search runs per environment, and the results are
 * concatenated.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.GetScenariosAction;
import com.zaldarex.server.vie.shared.action.GetScenariosResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetScenariosHandler extends BaseHandler<GetScenariosAction, GetScenariosResult> {

	private final DomainService domainService;
	private final ScenarioService scenarioService;

	public GetScenariosHandler(DomainService domainService, ScenarioService scenarioService) {
		this.domainService = domainService;
		this.scenarioService = scenarioService;
	}

	@Override
	public GetScenariosResult execute(final GetScenariosAction action, final ExecutionContext context) throws DispatchException {
		List<ScenarioReference> scenarioDetails;
		// One template is reused for every search, and only its environmentReference changes
		// between them, so the owner filter stays the same across all environments.
		ScenarioReference example = new ScenarioReference(null);
		if (action.user!=null) {
			example.owner = action.user.getName();
		}
		// An explicit environment takes precedence over domainId: a single search runs and the
		// domain fields are not consulted.
		if (action.environment!=null) {
			example.environmentReference = action.environment;
			scenarioDetails = scenarioService.findScenarioReferencesByExample(example);
		} else {
			List<Domain> domains;
			if (action.domainId!=null) {
				Domain domain = domainService.getDomain(action.domainId);
				scenarioDetails = findScenariosByExampleForDomain(domain, example);
			} else {
				domains = domainService.getDomains(action);
				scenarioDetails = new LinkedList<ScenarioReference>();
				for (Domain domain : domains) {
					scenarioDetails.addAll(findScenariosByExampleForDomain(domain, example));
				}
			}
		}

		return new GetScenariosResult(scenarioDetails);
	}

	private List<ScenarioReference> findScenariosByExampleForDomain(Domain domain, ScenarioReference example) {
		Set<Environment> environments = domainService.getEnvironments(domain);
		List<ScenarioReference> scenarioDetails = new LinkedList<ScenarioReference>();
		for (Environment environment : environments) {
			// Overwrites the shared template's environment for this pass, resolving the reference
			// from the domain id and the environment name. A domain with no environments yields an
			// empty list.
			example.environmentReference = domainService.getEnvironmentReference(new EnvironmentId(domain.getId().longValue(), environment.getName()));
			scenarioDetails.addAll(scenarioService.findScenarioReferencesByExample(example));
		}
		return scenarioDetails;
	}

}
