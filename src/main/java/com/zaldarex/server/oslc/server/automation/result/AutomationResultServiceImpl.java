/*
 * Adapts agent results to OSLC automation results. get and find look up one stored result by
 * numeric id and map it through transform to an AutomationResult with an about URI, a state and a
 * verdict. findRunningResults resolves a plan id against the environment's dashboard and returns
 * details for each scenario or stub instance that has a stored result. Every URI is built by
 * createUniqueURI from the base URL fixed at construction, so one instance serves one base URL.
 * The state and verdict URIs are shared class constants set once in the static block.
 */
package com.zaldarex.server.oslc.server.automation.result;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId;
import com.zaldarex.server.oslc.server.automation.id.StubUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationResultDetails;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.ScenarioStatus;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.server.vie.shared.agent.AgentResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.lyo.oslc4j.automation.AutomationResult;

public class AutomationResultServiceImpl implements AutomationResultService {

    /**
     * Reports scenarios and stub instances that have no stored result; those are left out of the
     * returned lists rather than failing the call.
     */
    private static final Logger LOG = Logger
            .getLogger(AutomationResultServiceImpl.class.getName());

    /**
     * State URIs of the OSLC automation vocabulary, filled in by the static block below;
     * getStateURI picks one for each result.
     */
    public static final URI state_new;

    public static final URI state_queued;

    public static final URI state_inprogress;

    public static final URI state_cancelling;

    public static final URI state_canceled;

    public static final URI state_complete;

    /**
     * Verdict URIs, also filled in by the static block; getVerdictURI picks one for each result
     * from its status.
     */
    public static URI verdict_unavailable;

    public static URI verdict_passed;

    public static URI verdict_warning;

    public static URI verdict_failed;

    public static URI verdict_error;

    static {
        // All constants are parsed here at class load. A URISyntaxException is rethrown as
        // IllegalStateException, which makes class initialization fail rather than leave a
        // constant null.
        try {
            state_new = new URI("http://open-services.net/ns/auto#new");
            state_queued = new URI("http://open-services.net/ns/auto#queued");
            state_inprogress = new URI("http://open-services.net/ns/auto#inProgress");
            state_cancelling = new URI("http://open-services.net/ns/auto#canceling");
            state_canceled = new URI("http://open-services.net/ns/auto#canceled");
            state_complete = new URI("http://open-services.net/ns/auto#complete");

            verdict_unavailable = new URI("http://open-services.net/ns/auto#unavailable");
            verdict_passed = new URI("http://open-services.net/ns/auto#passed");
            verdict_warning = new URI("http://open-services.net/ns/auto#warning");
            verdict_failed = new URI("http://open-services.net/ns/auto#failed");
            verdict_error = new URI("http://open-services.net/ns/auto#error");
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefix for every result URI; createUniqueURI adds a slash when one is missing and then
     * appends the result id.
     */
    private final String baseURL;

    private final AgentResultService agentResultService;

    private final DashboardService dashboardService;

    public AutomationResultServiceImpl(String baseURL, String domainId,
            AgentResultService agentResultService, DashboardService dashboardService) {
        this.baseURL = baseURL;
        this.agentResultService = agentResultService;
        this.dashboardService = dashboardService;
    }

    /**
     * Returns null, not an exception, when the agent has no result with this id; otherwise maps
     * the result through transform.
     */
    @Override
    public AutomationResult get(long uniqueId) throws URISyntaxException, InvalidIdTokenException {
        final AgentResult agentResult = agentResultService.get(uniqueId);
        if (agentResult == null) {
            return null;
        }
        return transform(agentResult);
    }

    /**
     * A non-null requestId is looked up as in get and wrapped in a one-element list, or null is
     * returned when no result exists. A null requestId throws UnsupportedOperationException, so
     * listing every result is never attempted.
     */
    @Override
    public List<AutomationResult> find(Long requestId) throws URISyntaxException, InvalidIdTokenException {
        if (requestId != null) {
            final AgentResult agentResult = agentResultService.get(requestId.longValue());
            if (agentResult == null) {
                return null;
            }
            final AutomationResult automationResult = transform(agentResult);
            final List<AutomationResult> result = new ArrayList<>(1);
            result.add(automationResult);
            return result;
        } else {
            throw new UnsupportedOperationException("Cannot query all automation results, list will be too large");
        }
    }

    /**
     * Builds a fresh AutomationResult. about is the base URL plus the numeric id, identifier is
     * the string form of the id object, and created reads the timestamp as milliseconds since the
     * epoch. Exactly one state and one verdict are derived from the same status.
     */
    private AutomationResult transform(AgentResult agentResult) throws URISyntaxException {
        final AutomationResult result = new AutomationResult();
        final URI about = createUniqueURI(baseURL, agentResult.id.id);
        result.setAbout(about);
        result.setIdentifier(String.valueOf(agentResult.id));
        result.setCreated(new Date(agentResult.createdTimestamp));
        result.setTitle(agentResult.name);
        result.setStates(new URI[] { getStateURI(agentResult) });
        result.setVerdicts(new URI[] { getVerdictURI(agentResult) });
        return result;
    }

    /**
     * Only DEPLOYING maps to inProgress. Every other status, including STOPPED, STOPPING and a
     * null status, ends as complete, either through a case or through the fallback return.
     */
    private URI getStateURI(AgentResult agentResult) {
        final WireStubState status = agentResult.status;
        if (status != null) {
            switch (status) {
                case DEPLOYING:
                    return state_inprogress;
                case ERROR:
                    return state_complete;
                case RESETTING:
                    return state_complete;
                case RUNNING:
                    return state_complete;
                case SETTING:
                    return state_complete;
            }
        }
        return state_complete;
    }

    /**
     * DEPLOYING yields unavailable and ERROR yields error; RESETTING, RUNNING, SETTING, STOPPED
     * and STOPPING all yield passed; a null or unlisted status falls back to unavailable. For
     * example, a RUNNING result is reported as complete with the verdict passed.
     */
    private URI getVerdictURI(AgentResult agentResult) {
        final WireStubState status = agentResult.status;
        if (status != null) {
            switch (status) {
                case DEPLOYING:
                    return verdict_unavailable;
                case ERROR:
                    return verdict_error;
                case RESETTING:
                    return verdict_passed;
                case RUNNING:
                    return verdict_passed;
                case SETTING:
                    return verdict_passed;
                case STOPPED:
                    return verdict_passed;
                case STOPPING:
                    return verdict_passed;
            }
        }
        return verdict_unavailable;
    }

    /**
     * Joins base and id with exactly one slash: base results with id 42 gives results/42, and
     * results/ with 42 gives the same. A null base throws URISyntaxException rather than a
     * NullPointerException, and characters that are invalid in a URI make the URI constructor
     * throw.
     */
    public static URI createUniqueURI(String baseURL, long id) throws URISyntaxException {
        if (baseURL == null) {
            throw new URISyntaxException("", "URI should not be null");
        }

        String base;
        if (!baseURL.endsWith("/")) {
            base = baseURL + "/";
        } else {
            base = baseURL;
        }
        final String uri = base + String.valueOf(id);
        return new URI(uri);
    }

    /**
     * Returns an empty list when the plan's environment has no dashboard. Otherwise the plan id
     * string is parsed into a UniqueId. A scenario id selects the first dashboard scenario with
     * the same numeric id, or gives an empty list when none matches. A stub id walks the whole
     * dashboard with a RunningStubCollector, and any other kind of id throws
     * InvalidIdTokenException.
     */
    @Override
    public List<OslcAutomationResultDetails> findRunningResults(OslcAutomationPlanId planId)
            throws URISyntaxException, InvalidIdTokenException {
        final EnvironmentId environmentId = planId.environmentId;
        final Dashboard dashboard = dashboardService.getDashboard(environmentId);
        if (dashboard != null) {
            final UniqueId id = UniqueId.from(planId.id);
            if (id instanceof ScenarioUniqueId) {
                final ScenarioId scenarioId = ((ScenarioUniqueId) id).getScenarioId();
                final List<Scenario> scenarios = dashboard.getScenarios();
                for (Scenario scenario : scenarios) {
                    // Compares the primitive scenario id with the unboxed id value, so the test is
                    // numeric rather than by reference.
                    if (scenario.getId() == scenarioId.id.longValue()) {
                        return convertAndFilterScenarios(environmentId, scenario);
                    }
                }
                return Collections.emptyList();
            } else if (id instanceof StubUniqueId) {
                final RunningStubCollector runningStubCollector =
                        new RunningStubCollector(((StubUniqueId) id).getUniqueProjectIdentifier(),
                                ((StubUniqueId) id).getId());
                // doSwitch fills stubDetails as a side effect, so the list is read only after the
                // walk returns.
                runningStubCollector.doSwitch(dashboard);
                final List<StubDetails> stubDetails = runningStubCollector.stubDetails;
                return convertAndFilterStubInstances(environmentId, stubDetails);
            } else {
                throw new InvalidIdTokenException(planId.id);
            }
        } else {
            return Collections.emptyList();
        }

    }

    /**
     * Yields at most one element. A STOPPED scenario gives nothing. When the agent holds no result
     * for the scenario in this environment, the call only writes a log line. Otherwise the list
     * holds the converted detail.
     */
    private List<OslcAutomationResultDetails> convertAndFilterScenarios(EnvironmentId env, Scenario scenario)
            throws URISyntaxException {
        final List<OslcAutomationResultDetails> result = new ArrayList<>(1);
        if (scenario.getStatus() != ScenarioStatus.STOPPED) {
            final AgentResult agentResult = agentResultService.get(env, scenario);
            if (agentResult != null) {
                final OslcAutomationResultDetails detail = convertScenario(agentResult, scenario);
                result.add(detail);
            } else {
                LOG.severe("no historic result found for env " + env + " and scenario " + scenario.getName());
            }
        }
        return result;
    }

    /**
     * Uses the agent result's id for the URI and the stored id, but the scenario's own id and name
     * for the descriptive fields; toASCIIString escapes any non-ASCII characters coming from the
     * base URL.
     */
    private OslcAutomationResultDetails convertScenario(AgentResult agentResult, Scenario scenario)
            throws URISyntaxException {
        final URI uri = createUniqueURI(baseURL, agentResult.id.id);
        return new OslcAutomationResultDetails(uri.toASCIIString(), scenario.getId(),
                scenario.getName(), agentResult.id, agentResult.status);

    }

    /**
     * Keeps the input order and drops each entry for which convertStubInstance returned null, so
     * an instance without a stored result is simply absent.
     */
    private List<OslcAutomationResultDetails> convertAndFilterStubInstances(EnvironmentId env, List<StubDetails> stubDetails)
            throws URISyntaxException {
        final List<OslcAutomationResultDetails> result = new LinkedList<>();
        for (StubDetails stubDetail : stubDetails) {
            final OslcAutomationResultDetails detail = convertStubInstance(env, stubDetail);
            if (detail != null) {
                result.add(detail);
            }
        }
        return result;
    }

    /**
     * Looks up the result by the instance's UUID wrapped in a StubInstanceId. The detail combines
     * the stub definition's name and version with the component, operation and database flag
     * captured during the dashboard walk. Returns null after logging when no result exists.
     */
    private OslcAutomationResultDetails convertStubInstance(EnvironmentId env, StubDetails stubDetail)
            throws URISyntaxException {
        final StubInstance stubInstance = stubDetail.instance;
        final StubInstanceId stubInstanceId = new StubInstanceId(stubInstance.getStubInstanceUUID());
        final AgentResult agentResult = agentResultService.get(env, stubInstanceId);
        if (agentResult != null) {
            final URI uri = createUniqueURI(baseURL, agentResult.id.id);
            final StubDefinition stubDefinition = stubInstance.getStubDefinition();
            return new OslcAutomationResultDetails(uri.toASCIIString(),
                    stubDefinition.getName(),
                    stubDetail.componentName,
                    stubDetail.operationName,
                    stubDetail.isDatabase,
                    stubDefinition.getVersion(),
                    agentResult.id, agentResult.status);
        } else {
            LOG.severe("no historic result found for env " + env + " and task " + stubInstance.getStubDefinition().getName()
                    + " - " + stubInstanceId.uuid);
            return null;
        }
    }

    /**
     * Walks a dashboard and collects the instances of the matching stub, together with
     * the component and operation they are linked from.
     */
    private static class RunningStubCollector extends Vie1Switch<Boolean> {

        /**
         * Output of the walk: one entry per matching stub instance for each link that reaches its
         * definition, in visit order, so a definition linked twice contributes its instances
         * twice.
         */
        List<StubDetails> stubDetails = new LinkedList<StubDetails>();

        /**
         * Name of the component being walked; set on entry to caseComponent and cleared to null on
         * exit, so it holds a value only during that call.
         */
        String componentName = null;

        /**
         * Name of the operation being walked. It is still null while a component's direct stub
         * links are visited, because those are walked before any operation.
         */
        String operationName = null;

        /**
         * True only while an operation of type DB is walked. It is reset to false after each
         * operation and stays false for stubs linked directly from a component.
         */
        boolean isDatabase;

        /**
         * A definition's instances are collected only when both this value and stubId equal the
         * definition's own values.
         */
        private final String uniqueProjectIdentifier;

        private final String stubId;

        public RunningStubCollector(String uniqueProjectIdentifier, String stubId) {
            this.uniqueProjectIdentifier = uniqueProjectIdentifier;
            this.stubId = stubId;
        }

        /**
         * Entry point of the walk, visiting each component in list order; the Boolean result
         * carries no information, because every case returns TRUE.
         */
        @Override
        public Boolean caseDashboard(Dashboard object) {
            final List<Component> components = object.getComponents();
            for (Component component : components) {
                doSwitch(component);
            }
            return Boolean.TRUE;
        }

        /**
         * Visits the component's own stub links first and then its operations, so operationName is
         * still null for the direct links. The component name must be set before both loops for
         * caseStubDefinition to copy it.
         */
        @Override
        public Boolean caseComponent(Component component) {
            componentName = component.getName();
            final List<StubLink> stubLinks = component.getStubLinks();
            for (StubLink stubLink : stubLinks) {
                final StubDefinition stubDefinition = stubLink.getStubDefinition();
                doSwitch(stubDefinition);
            }
            final List<Operation> operations = component.getOperations();
            for (Operation operation : operations) {
                doSwitch(operation);
            }
            componentName = null;
            return Boolean.TRUE;
        }

        /**
         * Sets the operation context for the stub links beneath it and clears it afterwards, so
         * the next operation or component does not inherit a stale name or DB flag.
         */
        @Override
        public Boolean caseOperation(Operation operation) {
            operationName = operation.getName();
            isDatabase = operation.getType() == OperationType.DB;
            final List<StubLink> stubLinks = operation.getStubLinks();
            for (StubLink stubLink : stubLinks) {
                final StubDefinition stubDefinition = stubLink.getStubDefinition();
                doSwitch(stubDefinition);
            }
            operationName = null;
            isDatabase = false;
            return Boolean.TRUE;
        }

        /**
         * Collects only when both the UUID and the project identifier match. Each instance gets
         * its own StubDetails copy of the current context, so later resets do not alter entries
         * already collected.
         */
        @Override
        public Boolean caseStubDefinition(StubDefinition stubDef) {
            if (stubDef.getUuid().equals(stubId) && stubDef.getUniqueProjectIdentifier().equals(uniqueProjectIdentifier)) {
                final List<StubInstance> instances = stubDef.getInstances();
                for (StubInstance stubInstance : instances) {
                    final StubDetails details = new StubDetails();
                    details.componentName = componentName;
                    details.operationName = operationName;
                    details.instance = stubInstance;
                    details.isDatabase = isDatabase;
                    stubDetails.add(details);
                }
            }
            return Boolean.TRUE;
        }

    }

    /**
     * Holder pairing a stub instance with the component name, operation name and DB flag in effect
     * when it was collected; operationName is null for stubs linked directly from a component.
     */
    private static class StubDetails {
        StubInstance instance;

        String componentName;

        String operationName;

        boolean isDatabase;
    }

}
