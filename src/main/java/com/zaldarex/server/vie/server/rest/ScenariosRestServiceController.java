/*
 * Serves a REST resource for scenarios in domains and environments: listing them with optional
 * filters, reading one scenario with its stub configurations, starting it and stopping it. Each
 * request handler first checks a specific permission and throws ForbiddenException when it is
 * denied. It then turns path or query strings into domain, environment and scenario identifiers,
 * calls ScenarioService, and maps that service's exceptions to REST exceptions. Private helpers
 * convert internal detail objects into REST objects and build links as relative, percent-encoded
 * paths. A timestamp map keyed by host is shared across requests and limits how often serverLog
 * writes to the activity log.
 */
package com.zaldarex.server.vie.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.server.rest.DomainNotFoundRestException;
import com.zaldarex.server.container.server.rest.DomainOrEnvironmentNotFoundRestException;
import com.zaldarex.server.container.server.rest.InvalidDataException;
import com.zaldarex.server.container.server.rest.NotFoundException;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.server.rest.scenarios.Scenario;
import com.zaldarex.server.vie.server.rest.scenarios.ScenarioSettings;
import com.zaldarex.server.vie.server.rest.scenarios.Scenarios;
import com.zaldarex.server.vie.server.rest.scenarios.StartScenario;
import com.zaldarex.server.vie.server.rest.scenarios.StopStubsOption;
import com.zaldarex.server.vie.server.rest.stubs.Agent;
import com.zaldarex.server.vie.server.rest.stubs.AgentAttribute;
import com.zaldarex.server.vie.server.rest.stubs.BehaviourInstance;
import com.zaldarex.server.vie.server.rest.stubs.Configuration;
import com.zaldarex.server.vie.server.rest.stubs.Engine;
import com.zaldarex.server.vie.server.rest.stubs.Parameter;
import com.zaldarex.server.vie.server.rest.stubs.Stub;
import com.zaldarex.server.vie.server.scenarios.ScenarioAlreadyRunningInEnvironmentException;
import com.zaldarex.server.vie.server.scenarios.ScenarioNotFoundException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.server.scenarios.StartScenarioResponse;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.EngineJvmOption;
import com.zaldarex.server.vie.shared.datamodel.ScenarioDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.util.UriUtils;

@Controller
public class ScenariosRestServiceController {

	private static final Logger logger = Logger.getLogger(ScenariosRestServiceController.class.getName());

	/**
	 * Despite its name, this is only used by serverLog to write activity-log entries for REST
	 * clients.
	 */
	private final ActivityLogService agentLogService;
	private final ScenarioService scenarioService;
	private final DashboardService dashboardService;
	private final DomainService domainService;
	private final PermissionCheckService permissionCheckService;

	/**
	 * Maps a client host to the time in milliseconds of its last serverLog call. It is a
	 * concurrent map because one controller instance serves concurrent requests that may log at
	 * the same time.
	 */
	private final Map<String, Long> registeredErrorMap = new ConcurrentHashMap<String, Long>();

	public ScenariosRestServiceController(DomainService domainService, DashboardService dashboardService,
			ScenarioService scenarioService, ActivityLogService agentLogService,
			PermissionCheckService permissionCheckService) {
		this.dashboardService = dashboardService;
		this.agentLogService = agentLogService;
		this.domainService = domainService;
		this.scenarioService = scenarioService;
		this.permissionCheckService = permissionCheckService;
	}

	/**
	 * Lists scenarios of a domain, or of a single environment when env is given. The other
	 * parameters are optional filters that must all match.
	 */
	@RequestMapping(value = "/", method = RequestMethod.GET)
	public @ResponseBody Scenarios queryScenarios(@RequestParam(required = false) String domain,
			@RequestParam(required = false) String env, @RequestParam(required = false) String scenarioName,
			@RequestParam(required = false) String scenarioId, @RequestParam(required = false) String owner) {
		if (!permissionCheckService.checkPermission(Permission.API_SCENARIOS_QUERY, null)) {
			throw new ForbiddenException();
		}
		logger.finest("Get Scenarios for parameters: " + domain + ", " + env + ", " + scenarioName + ", " + scenarioId
				+ ", " + owner);

		// The domain is looked up by the string given, and an unknown domain gives
		// DomainNotFoundRestException before any environment or ID parsing happens.
		Domain dom = domainService.getDomain(domain);
		if (dom == null) {
			throw new DomainNotFoundRestException(domain);
		}
		DomainId domainId = new DomainId(dom.getId());

		EnvironmentId environmentId = null;
		// When env is given, it is checked for existence before the lookup. The EnvironmentId is
		// built from the numeric domain ID and the environment name, not from the returned
		// Environment object.
		if (env != null) {
			Environment environment = domainService.getEnvironment(dom, env);
			if (environment == null) {
				throw new DomainOrEnvironmentNotFoundRestException(
						VieNLSResources.getInstance().get("ScenariosRestServiceController_EnvNotFound", env));
			}
			environmentId = new EnvironmentId(dom.getId(), env);
		}
		Long scenarioIdNo = null;
		// A scenarioId that is not a number, such as "abc", is rejected with InvalidDataException
		// instead of silently matching nothing.
		if (scenarioId != null) {
			try {
				scenarioIdNo = Long.parseLong(scenarioId);
			} catch (NumberFormatException e) {
				logger.log(Level.WARNING, "Could not parse scenario ID: " + scenarioId, e);
				throw new InvalidDataException(e.getMessage());
			}
		}
		try {
			List<ScenarioReference> scenarioReferences;
			// With no env, references come from every environment in the domain. Each entry's href
			// therefore uses the scenario's own environment, not a request parameter.
			if (environmentId == null) {
				scenarioReferences = scenarioService.findScenarioReferences(domainId);
			} else {
				scenarioReferences = scenarioService.findScenarioReferences(environmentId);
			}
			Scenarios scenarios = new Scenarios();
			for (ScenarioReference scenarioReference : scenarioReferences) {
				if (acceptScenario(scenarioReference, scenarioName, scenarioIdNo, owner)) {
					String href = buildHref(scenarioReference.environmentReference.getLogicalIdentifier(),
							String.valueOf(scenarioReference.id));
					Scenario scenario = new Scenario(String.valueOf(scenarioReference.id), scenarioReference.name,
							scenarioReference.owner, href);
					scenarios.addScenario(scenario);
				}
			}
			return scenarios;
		} catch (DomainOrEnvironmentNotFoundException e) {
			throw new DomainOrEnvironmentNotFoundRestException(e.getMessage());
		}
	}

	/**
	 * Builds the link from the numeric domain ID. The stub-definition link below uses the domain
	 * name instead.
	 */
	private String buildHref(EnvironmentId environmentId, String scenarioId) {
		return buildHref(String.valueOf(environmentId.domainId.id), environmentId.name, scenarioId);
	}

	/**
	 * Produces "<domainId>/<envName>/<scenarioId>/" with each segment percent-encoded, matching
	 * the getScenarioDefinition path. For example, domain 7, environment "QA 1" and scenario 42
	 * give "7/QA%201/42/". If encoding fails, it logs the error and returns null, so the Scenario
	 * is created with a null href.
	 */
	private String buildHref(String domainId, String environmentName, String scenarioId) {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(UriUtils.encodePathSegment(domainId, "utf-8"));
			builder.append("/");
			builder.append(UriUtils.encodePathSegment(environmentName, "utf-8"));
			builder.append("/");
			builder.append(UriUtils.encodePathSegment(scenarioId, "utf-8"));
			builder.append("/");

			return builder.toString();
		} catch (IllegalArgumentException e) {
			logger.log(Level.SEVERE, "Could not encode URI for scenario", e);

			return null;
		}
	}

	/**
	 * A null filter places no constraint. Non-null filters are compared with case-sensitive
	 * equals, and a scenario is accepted only if every given filter matches.
	 */
	private boolean acceptScenario(ScenarioReference scenarioReference, String scenarioName, Long scenarioId,
			String owner) {
		if (scenarioName != null) {
			if (!scenarioReference.name.equals(scenarioName)) {
				return false;
			}
		}
		if (scenarioId != null) {
			if (!scenarioReference.id.equals(scenarioId)) {
				return false;
			}
		}
		if (owner != null) {
			if (!scenarioReference.owner.equals(owner)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns one scenario with its stubs converted to REST form. The environment name in the path
	 * is percent-decoded first, so "QA%201" refers to environment "QA 1".
	 */
	@RequestMapping(value = "/{domainId}/{envName}/{id}/", method = RequestMethod.GET)
	public @ResponseBody Scenario getScenarioDefinition(@PathVariable String domainId, @PathVariable String envName,
			@PathVariable String id) throws UnsupportedEncodingException {
		if (!permissionCheckService.checkPermission(Permission.API_SCENARIOS_QUERY, null)) {
			throw new ForbiddenException();
		}
		logger.finest("Get Scenario with id " + id);

		String decodedEnvName = UriUtils.decode(envName, "UTF-8");

		ScenarioId scenId = getScenarioIdOrThrowException(domainId, decodedEnvName, id);

		ScenarioDetails scenarioDetails;
		try {
			scenarioDetails = scenarioService.getScenarioDetails(scenId);
		} catch (DomainOrEnvironmentNotFoundException e) {
			throw new DomainOrEnvironmentNotFoundRestException(e.getMessage());
		}

		// A scenario the service does not return becomes NotFoundException.
		if (scenarioDetails == null) {
			throw new NotFoundException();
		}

		Collection<StubDeploymentDescriptorGroup> stubs = scenarioDetails.stubs;
		ArrayList<Stub> restStubs = new ArrayList<Stub>(stubs.size());
		for (StubDeploymentDescriptorGroup stubGroup : stubs) {
			StubConfigurationDetails stub = stubGroup.stubConfiguration;
			StubDefinitionReference stubDefinition = dashboardService
					.getStubDefinitionReference(stub.stubDefinitionId);
			// Stubs whose definition the dashboard service cannot resolve are left out of the
			// result, so the stub list can be shorter than scenarioDetails.stubs.
			if (stubDefinition != null) {
				// Log level, response time, performance optimisation and worker thread count are
				// converted by the same static helpers the stubs controller uses, so both
				// resources report these settings in the same form.
				Configuration config = new Configuration(convertInputTags(stub.inputTags),
						convertBehaviours(stub.behaviours), StubsRestServiceController.convertLogLevel(stub.logLevel),
						StubsRestServiceController.convertResponseTime(stub.responseTime),
						StubsRestServiceController.convertStubPerformanceOptimisationState(stub.performanceOptimisationState),
						StubsRestServiceController.convertStubWorkerThreadCount(stub.workerThreadCount));

				ArrayList<Agent> agents = convertAgentCriteria(stubGroup.agentCriteria);
				Engine engine = convertEngineCriteria(stubGroup.engineCriteria);
				Stub restStub = new Stub(String.valueOf(stubDefinition.id), stubDefinition.name,
						stubDefinition.version, buildStubDefinitionHref(stubDefinition), config, agents, engine);
				restStubs.add(restStub);
			}
		}

		return new Scenario(id, scenarioDetails.name, scenarioDetails.owner, scenarioDetails.status,
				restStubs);
	}

	/**
	 * If two tags share a key, the later one in iteration order overwrites the earlier one.
	 * Because the source is a Set, that order is not defined.
	 */
	private Map<String, String> convertInputTags(Set<StubInputTagDetails> inputTags) {
		Map<String, String> map = new HashMap<String, String>();
		for (StubInputTagDetails stubInputTagDetails : inputTags) {
			map.put(stubInputTagDetails.key, stubInputTagDetails.value);
		}
		return map;
	}

	/**
	 * Groups flat (behaviour, parameter, value) triples into one BehaviourInstance per behaviour
	 * name. For example, [(A,p1,x),(B,p2,y),(A,p3,z)] becomes A{p1=x,p3=z} and B{p2=y}. Parameters
	 * keep their input order within a behaviour, but behaviours come out in HashMap order, not
	 * input order.
	 */
	private List<BehaviourInstance> convertBehaviours(List<Triple<String, BehaviourParameterDetails, String>> behaviours) {
		HashMap<String, BehaviourInstance> behaviourNameToInstance = new HashMap<String, BehaviourInstance>();
		for (Triple<String, BehaviourParameterDetails, String> behaviour : behaviours) {
			String behaviourName = behaviour.getFirst();
			BehaviourInstance behaviourInstance = behaviourNameToInstance.get(behaviourName);
			if (behaviourInstance == null) {
				behaviourInstance = new BehaviourInstance(behaviourName, new ArrayList<Parameter>());
				behaviourNameToInstance.put(behaviourName, behaviourInstance);
			}
			String parameterName = behaviour.getSecond().name;
			String parameterValue = behaviour.getThird();
			behaviourInstance.parameters.add(new Parameter(parameterName, parameterValue));
		}

		return new ArrayList<BehaviourInstance>(behaviourNameToInstance.values());
	}

	/**
	 * Reports the agent count as the size of the explicit agents collection when one is present,
	 * and otherwise as the stored agentCount. The count is paired with the tag attributes.
	 */
	private ArrayList<Agent> convertAgentCriteria(AgentGroupCriteria agentCriteria) {
		List<AgentAttribute> attributes = convertAgentAttributes(agentCriteria);

		// Only one agent entry is ever added to this list.
		ArrayList<Agent> agents = new ArrayList<Agent>();
		if (agentCriteria.agents != null) {
			agents.add(new Agent(agentCriteria.agents.size(), attributes));
		} else {
			agents.add(new Agent(agentCriteria.agentCount, attributes));
		}
		return agents;
	}

	/**
	 * A null criteria object or null tag set yields an empty list, so callers always receive a
	 * list.
	 */
	private List<AgentAttribute> convertAgentAttributes(AgentGroupCriteria agentCriteria) {
		if (agentCriteria == null || agentCriteria.agentTags == null) {
			return new ArrayList<AgentAttribute>(0);
		}
		List<AgentAttribute> convertedAttributes = new ArrayList<AgentAttribute>(agentCriteria.agentTags.size());
		for (String fromItem : agentCriteria.agentTags) {
			convertedAttributes.add(new AgentAttribute(fromItem));
		}
		return convertedAttributes;
	}

	/**
	 * A null criteria gives an Engine with no properties set. Otherwise the dedicated flag is
	 * copied and each JVM option is reduced to its string value, keeping its order.
	 */
	private Engine convertEngineCriteria(EngineCriteria engineCriteria) {
		Engine engine = new Engine();
		if (engineCriteria != null) {
			engine.setIsDedicated(engineCriteria.isDedicated());
			List<String> jvmOptionValues = new ArrayList<String>(engineCriteria.getJvmOptions().size());
			for (EngineJvmOption jvmOption : engineCriteria.getJvmOptions()) {
				jvmOptionValues.add(jvmOption.getValue());
			}
			engine.setJvmOptions(jvmOptionValues);
		}

		return engine;
	}

	/**
	 * Builds a relative link to the stub definition:
	 * "../../../../stubs/<domainName>/<envName>/<projectId>/<stubId>/". The four "../" steps climb
	 * above the three segments of the scenario path and the level containing them, so the link
	 * resolves to a sibling stubs resource. Returns null if encoding fails.
	 */
	private String buildStubDefinitionHref(StubDefinitionReference stubDefinition) {
		String domainName = stubDefinition.environmentReference.domain.name;
		String envName = stubDefinition.environmentReference.name;
		String uniqueProjectIdentifier = stubDefinition.uniqueProjectIdentifier;
		try {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("../");
			stringBuilder.append("../");
			stringBuilder.append("../");
			stringBuilder.append("../");
			stringBuilder.append("stubs/");
			stringBuilder.append(UriUtils.encodePathSegment(domainName, "utf-8"));
			stringBuilder.append("/");
			stringBuilder.append(UriUtils.encodePathSegment(envName, "utf-8"));
			stringBuilder.append("/");
			stringBuilder.append(UriUtils.encodePathSegment(uniqueProjectIdentifier, "utf-8"));
			stringBuilder.append("/");
			stringBuilder.append(UriUtils.encodePathSegment(stubDefinition.id, "utf-8"));
			stringBuilder.append("/");

			return stringBuilder.toString();
		} catch (IllegalArgumentException e) {
			logger.log(Level.SEVERE, "Could not encode URI for scenario", e);

			return null;
		}
	}

	/**
	 * Starts a scenario asynchronously and answers 202 ACCEPTED. The optional settings only choose
	 * which already-running stubs are stopped first.
	 */
	@RequestMapping(value = "/{domainId}/{envName}/{id}/", method = RequestMethod.POST)
	@ResponseStatus(HttpStatus.ACCEPTED)
	public void startScenario(@PathVariable String domainId, @PathVariable String envName, @PathVariable String id,
			@RequestBody StartScenario startScenario, HttpServletRequest request) throws UnsupportedEncodingException {

		if (!permissionCheckService.checkPermission(Permission.API_SCENARIOS_START, null)) {
			throw new ForbiddenException();
		}

		logger.finest("Starting Scenario: " + id);

		String decodedEnvName = UriUtils.decode(envName, "UTF-8");

		ScenarioId scenId = getScenarioIdOrThrowException(domainId, decodedEnvName, id);

		// When there are no settings or no stop option, NONE is kept, so no running stubs are
		// stopped.
		StopStubsChoice stopStubsChoice = StopStubsChoice.NONE;

		ScenarioSettings scenarioSettings = startScenario.getSettings();
		if (scenarioSettings != null) {
			StopStubsOption stopStubsOption = scenarioSettings.getStopStubsOption();
			if (stopStubsOption != null) {
				switch (stopStubsOption) {
				case ALL:
					stopStubsChoice = StopStubsChoice.ALL;
					break;
				case OPERATIONS:
					stopStubsChoice = StopStubsChoice.OPERATIONS;
					break;
				// Any option value other than ALL or OPERATIONS is rejected instead of being
				// treated as NONE.
				default:
					throw new UnexpectedErrorException();
				}
			}
		}

		try {
			StartScenarioResponse startScenarioReponse = scenarioService.startScenario(scenId, stopStubsChoice, false);
			// An unsuccessful start is turned into an error from the first agent-selection
			// problem. Problem types not listed below fall through, and the request still
			// completes with 202.
			if (!startScenarioReponse.isSuccess()) {
				List<AgentSelectionProblem> problems = startScenarioReponse.deploymentPattern.agentSelectionSummary.problems;
				// Only the first problem is reported
				AgentSelectionProblem firstProblem = problems.get(0);
				Set<String> agentTags = firstProblem.stubDeploymentDescriptor.agentCriteria.agentTags;
				String agentHost = firstProblem.stubDeploymentDescriptor.agentCriteria.agent.hostname;
				switch (firstProblem.type) {
				case AGENT_CRITERIA_NOT_SATISFIED:
					// Message precedence for unmet agent criteria: required tags are listed first
					// if there are any, then a named host that was not found, and otherwise a
					// generic message.
					if (!agentTags.isEmpty()) {
						throw new NoAgentAvailableException(
								VieNLSResources.getInstance().get("ScenariosRestServiceController_notEnoughAgentsWithAttributes",
										scenId, StringUtils.join(agentTags, VieNLSResources.getInstance().get("StubsRestServiceController_comma"))));
					} else if (agentHost != null) {
						throw new NoAgentAvailableException(
								VieNLSResources.getInstance().get("ScenariosRestServiceController_agentHostNotFound", agentHost));
					} else {
						throw new NoAgentAvailableException(
								VieNLSResources.getInstance().get("ScenariosRestServiceController_NoAgentsFound"));
					}

				case REUSED_AGENT_FOR_SAME_STUB:
					throw new NoAgentAvailableException(
							VieNLSResources.getInstance().get("ScenariosRestServiceController_agentAlreadyRunningStub"));

				case ENGINE_CRITERIA_NOT_SATISFIED:
					throw new NoAgentAvailableException(
							VieNLSResources.getInstance().get("ScenariosRestServiceController_noEnginesSupportDedicatedDeployments",
									scenId));
				default:
					break;
				}
			}
		} catch (NoAgentAvailableException e) {
			throw new NoAgentsAvailableRestException(
					VieNLSResources.getInstance().get("ScenariosRestServiceController_NoAgentsFound"));
		} catch (ServerSideException e) {
			throw new IllegalStateException(e);
		} catch (ScenarioNotFoundException e) {
			throw new ScenarioNotFoundRestException();
		} catch (ScenarioAlreadyRunningInEnvironmentException e) {
			throw new ScenarioAlreadyRunningRestException();
		} catch (DomainOrEnvironmentNotFoundException e) {
			throw new DomainOrEnvironmentNotFoundRestException(e.getMessage());
		}
	}

	/**
	 * Parses the numeric domain and scenario IDs from the path and pairs them with the
	 * already-decoded environment name. A non-numeric value, such as a domain of "prod", throws
	 * UnexpectedErrorException with a localized message.
	 */
	private ScenarioId getScenarioIdOrThrowException(String domainId, String envName, String id) {
		long domId;
		try {
			domId = Long.parseLong(domainId);
		} catch (NumberFormatException e) {
			throw new UnexpectedErrorException(
					VieNLSResources.getInstance().get("ScenariosRestServiceController_DomainIdNotNumber"));
		}
		long scenarioId;
		try {
			scenarioId = Long.parseLong(id);
		} catch (NumberFormatException e) {
			throw new UnexpectedErrorException(
					VieNLSResources.getInstance().get("ScenariosRestServiceController_ScenarioIdNotNumber"));
		}

		EnvironmentId environmentId = new EnvironmentId(domId, envName);
		return new ScenarioId(environmentId, scenarioId);
	}

	/**
	 * Stops a running scenario. When the service reports it as not found, the handler looks up the
	 * domain and then the environment, so the client is told which level is missing: domain,
	 * environment, or the scenario itself.
	 */
	@Deprecated
	@RequestMapping(value = "/{domainId}/{envName}/{id}/", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.ACCEPTED)
	public void stopScenario(@PathVariable String domainId, @PathVariable String envName, @PathVariable String id)
			throws UnsupportedEncodingException {
		if (!permissionCheckService.checkPermission(Permission.API_SCENARIOS_STOP, null)) {
			throw new ForbiddenException();
		}
		logger.finest("Stopping Scenario: " + id);
		String decodedEnvName = UriUtils.decode(envName, "UTF-8");
		ScenarioId scenId = getScenarioIdOrThrowException(domainId, decodedEnvName, id);
		try {
			scenarioService.stopScenario(scenId);
		} catch (ScenarioNotFoundException e) {
			Domain domain = domainService.getDomain(scenId.environmentId.domainId);
			if (domain == null) {
				throw new DomainNotFoundRestException(scenId.environmentId.domainId);
			}
			Environment environment = domainService.getEnvironment(scenId.environmentId);
			if (environment == null) {
				throw new DomainOrEnvironmentNotFoundRestException(
						VieNLSResources.getInstance().get("ScenariosRestServiceController_EnvNotFound", decodedEnvName));
			}
			throw new ScenarioNotFoundRestException();
		}
	}

	/**
	 * Same effect as stopScenario, reached through the ".../instance" path. It repeats the
	 * permission check inside the delegated call.
	 */
	@RequestMapping(value = "/{domainId}/{envName}/{id}/instance", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.ACCEPTED)
	public void stopScenarioInstance(@PathVariable String domainId, @PathVariable String envName,
			@PathVariable String id) throws UnsupportedEncodingException {
		if (!permissionCheckService.checkPermission(Permission.API_SCENARIOS_STOP, null)) {
			throw new ForbiddenException();
		}
		logger.finest("Stopping Scenario (new method): " + id);
		String decodedEnvName = UriUtils.decode(envName, "UTF-8");
		stopScenario(domainId, decodedEnvName, id);
	}

	/**
	 * Returns the client host as the servlet container reports it. It is used as the key for log
	 * throttling.
	 */
	protected String getRequestHost(HttpServletRequest request) {
		return request.getRemoteHost();
	}

	/**
	 * Writes an activity-log entry for a host only if that host has no entry from the last 12
	 * seconds. The timestamp is refreshed on every call, logged or not. For example, calls at 0 s,
	 * 5 s and 10 s log only at 0 s, and a call at 23 s logs again because 10 s plus 12 s is
	 * earlier.
	 */
	protected void serverLog(String host, com.zaldarex.vie.comms.logger.Logger.LogEvent.Level level, String message) {
		expireRegisteredErrorMap();
		Long lastRecordTime = registeredErrorMap.get(host);
		long timestamp = System.currentTimeMillis();
		if (lastRecordTime == null) {
			agentLogService.log(timestamp, timestamp, level.name(), "REST_CLIENT", host, "", message, null);
		}
		registeredErrorMap.put(host, timestamp);
	}

	/**
	 * Drops hosts whose last record is more than 12 seconds old. An entry exactly 12 seconds old
	 * is kept because the comparison is strict. Keys are collected first and removed afterwards,
	 * so the map is not changed while its key set is being iterated.
	 */
	private void expireRegisteredErrorMap() {
		long currentTime = System.currentTimeMillis();
		List<String> toRemove = new LinkedList<String>();
		for (String host : registeredErrorMap.keySet()) {
			Long recordedTime = registeredErrorMap.get(host);
			long expireTime = recordedTime + TimeUnit.SECONDS.toMillis(12);
			if (expireTime < currentTime) {
				toRemove.add(host);
			}
		}
		for (String key : toRemove) {
			registeredErrorMap.remove(key);
		}
	}
}
