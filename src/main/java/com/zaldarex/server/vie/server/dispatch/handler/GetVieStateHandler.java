/*
 * Answers a request for the live state of one environment by resolving its domain and environment,
 * building wire descriptions of the agents that can run stubs, and then walking the environment's
 * dashboard model to group stub instances under wire components, operations and databases.
 * WireAgentFactory turns agent-store data, engine tasks and dashboard stub instances into wire
 * objects. StateProcessingVisitor keeps "current" component, operation and database fields that
 * route each stub instance it reaches into one of three maps. Static helpers turn task properties
 * and metrics into response-time details and metric maps. The agent list must be filled before the
 * visitor runs, because the visitor matches each stub instance to an agent by searching the
 * agents' wire stubs.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.GetVieStateAction;
import com.zaldarex.server.vie.shared.action.GetVieStateResult;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.KnownMetricTypes;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstanceStatus;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;
import com.zaldarex.server.vie.shared.datamodel.WireSystemStats;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.MetricType;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.SystemStats;
import com.zaldarex.vie.comms1.agent.Task;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Dispatch handler for GetVieStateAction: it holds the services it needs and builds one
 * WireAgentFactory in its constructor, and each execute call uses a fresh visitor and fresh result
 * maps.
 */
public class GetVieStateHandler extends
        BaseHandler<GetVieStateAction, GetVieStateResult> {

    /**
     * Depth-first walk of the dashboard model: dashboard, then components, then a component's stub
     * links before its operations, then each operation's stub links, then stub definitions and
     * stub instances. Each case method calls doSwitch on its children. The visitor is created per
     * request and accumulates results in its maps.
     */
    static class StateProcessingVisitor extends Vie1Switch<Object> {

        /**
         * Shared non-null value returned by every case method. execute ignores the return value of
         * the walk.
         */
        private static final Object DONE = new Object();

        /**
         * Stub instances linked directly to a component. They are collected while no operation or
         * database context is set.
         */
        private final Map<WireComponent, Set<WireStubInstance>> runningComponentStubs;
        /**
         * Stub instances linked to a STANDARD operation, keyed by the WireOperation created for it
         * in caseOperation.
         */
        private final Map<WireOperation, Set<WireStubInstance>> runningOperationStubs;
        /**
         * Stub instances linked to a DB-type operation, keyed by the WireDatabase created for it
         * in caseOperation.
         */
        private final Map<WireDatabase, Set<WireDatabaseStubInstance>> runningDatabaseStubs;

        /**
         * Agents built by WireAgentFactory.populateAgents. This list is searched by locateInstance
         * and is held by reference, not copied.
         */
        private final List<WireAgentInstance> agentInstances;
        private final WireAgentFactory wireAgentFactory;
        private final DashboardService dashboardService;
        private final EnvironmentId environmentId;

        // The component/operation/database currently being visited
        private WireComponent currentComponent = null;
        /**
         * Non-null only while caseOperation is visiting the stub links of a STANDARD operation.
         */
        private WireOperation currentOperation = null;
        /**
         * Non-null only while a DB-type operation's stub links are visited. caseStubInstance
         * checks this field first, so a database context takes priority over an operation context.
         */
        private WireDatabase currentDatabase = null;

        /**
         * Each visitor starts with empty maps. The agent list should already be populated, because
         * locateInstance reads it during the walk.
         */
        public StateProcessingVisitor(List<WireAgentInstance> agentInstances,
                final WireAgentFactory wireAgentFactory,
                final DashboardService dashboardService, EnvironmentId environmentId) {
            runningComponentStubs = new HashMap<WireComponent, Set<WireStubInstance>>();
            runningOperationStubs = new HashMap<WireOperation, Set<WireStubInstance>>();
            runningDatabaseStubs = new HashMap<WireDatabase, Set<WireDatabaseStubInstance>>();
            this.agentInstances = agentInstances;
            this.wireAgentFactory = wireAgentFactory;
            this.dashboardService = dashboardService;
            this.environmentId = environmentId;
        }

        @Override
        public Object caseDashboard(Dashboard dashboard) {
            List<Component> components = dashboard.getComponents();
            for (Component component : components) {
                doSwitch(component);
            }
            return DONE;
        }

        @Override
        public Object caseComponent(final Component component) {

            switch (component.getType()) {
            case DB:
                final WireComponent dbcomp = new WireComponent(component.getName(),
                        new LinkedList<>(),
                        new LinkedList<>(),
                        component.getStubLinks().size() > 0);
                currentComponent = dbcomp;
                break;
            case SERVICE:
                final WireComponent comp = new WireComponent(component.getName(),
                        new LinkedList<>(),
                        new LinkedList<>(),
                        component.getStubLinks().size() > 0);
                currentComponent = comp;
                break;
            default:
                break;
            }

            // Component-level links are visited before any operation. At this point
            // currentOperation and currentDatabase are both null, so their instances land in
            // runningComponentStubs.
            List<StubLink> stubLinks = component.getStubLinks();
            for (StubLink stubLink : stubLinks) {
                doSwitch(stubLink);
            }

            List<Operation> operations = component.getOperations();
            for (Operation operation : operations) {
                doSwitch(operation);
            }

            // Cleared so the context of a finished component never carries into the next one.
            currentComponent = null;
            return DONE;
        }

        @Override
        public Object caseOperation(final Operation operation) {

            switch (operation.getType()) {
            case DB:
                // The WireDatabase points back at its owning component and is also appended to
                // that component's database list.
                final WireDatabase wiredb = new WireDatabase(currentComponent, operation.getName(),
                        operation.getStubLinks().size() > 0);
                currentDatabase = wiredb;
                currentComponent.getDatabases().add(wiredb);
                break;
            case STANDARD:
                final WireOperation wireop = new WireOperation(currentComponent, operation.getName(), operation.getStubLinks().size() > 0);
                currentOperation = wireop;
                currentComponent.getOperations().add(wireop);
                break;
            default:
                break;
            }

            // These links are visited with the operation or database context set, so every
            // instance reached from them is filed under that context.
            List<StubLink> stubLinks = operation.getStubLinks();
            for (StubLink stubLink : stubLinks) {
                doSwitch(stubLink);
            }

            // Both fields are reset. Without this, a STANDARD operation visited after a DB
            // operation would have its instances filed under the earlier database, because
            // caseStubInstance tests currentDatabase first.
            currentOperation = null;
            currentDatabase = null;
            return DONE;
        }

        @Override
        public Object caseStubLink(StubLink link) {
            StubDefinition def = link.getStubDefinition();
            doSwitch(def);
            return DONE;
        }

        @Override
        public Object caseStubDefinition(StubDefinition stubDefinition) {
            List<StubInstance> instances = stubDefinition.getInstances();
            for (StubInstance stubInstance : instances) {
                doSwitch(stubInstance);
            }
            return DONE;
        }

        @Override
        public Object caseStubInstance(final StubInstance stubInstance) {
            StubInstanceId stubInstanceId = new StubInstanceId(
                    stubInstance.getStubInstanceUUID());
            StubInstanceDetails stubInstanceDetails = dashboardService
                    .getStubInstanceDetails(environmentId, stubInstanceId);
            AgentCriteria agentCriteria;
            if (stubInstanceDetails == null) {
                agentCriteria = AgentCriteria.ANY_AGENT;
            } else {
                agentCriteria = stubInstanceDetails.deploymentDescriptor.agentCriteria;
            }
            if (currentDatabase != null) {
                createWireDbStubInstance(stubInstance, agentCriteria);
            } else {
                if (currentOperation != null) {
                    createWireStubInstanceForOperation(stubInstance, agentCriteria);
                } else {
                    createWireStubInstanceForComponent(stubInstance, agentCriteria);
                }
            }
            return DONE;
        }

        /**
         * Builds a full WireStubInstance: the agent hosting it (or null), metrics and response
         * time derived from its task, wire state and scenario flag. It is added to the set for
         * currentComponent.
         */
        private void createWireStubInstanceForComponent(StubInstance stubInstance, AgentCriteria agentCriteria) {
            final StubDefinition definition = stubInstance.getStubDefinition();
            final String project = definition.getUniqueProjectIdentifier();
            final String version = definition.getVersion();
            final Task task = stubInstance.getTaskReference();
            String instanceId = stubInstance.getStubInstanceUUID();
            StubInstanceId instanceUUID = new StubInstanceId(instanceId);

            WireAgentInstance wireAgentInstance = locateInstance(agentInstances,
                    instanceId);
            // True whenever the instance has any scenario attached.
            boolean isRunningInScenario = stubInstance.getScenario() != null;

            final WireStubInstance inst = new WireStubInstance(instanceUUID,
                    definition.getName(), version, stubInstance.getGroupName(), project,
                    wireAgentInstance, createMetrics(stubInstance),
                    createResponseTime(task),
                    wireAgentFactory.createWireState(stubInstance), isRunningInScenario,
                    agentCriteria);

            // The set is created on first use. A component with no stub instances therefore has no
            // entry in the map at all, not an empty set.
            Set<WireStubInstance> stubs = runningComponentStubs.get(currentComponent);
            if (stubs == null) {
                stubs = new HashSet<WireStubInstance>();
                runningComponentStubs.put(currentComponent, stubs);
            }
            stubs.add(inst);
        }

        /**
         * Same construction as the component variant, but the result is filed under
         * currentOperation.
         */
        private void createWireStubInstanceForOperation(StubInstance stubInstance, AgentCriteria agentCriteria) {
            final StubDefinition definition = stubInstance.getStubDefinition();
            final String project = definition.getUniqueProjectIdentifier();
            final String version = definition.getVersion();
            final Task task = stubInstance.getTaskReference();
            String instanceId = stubInstance.getStubInstanceUUID();
            StubInstanceId instanceUUID = new StubInstanceId(instanceId);

            WireAgentInstance wireAgentInstance = locateInstance(agentInstances,
                    instanceId);
            boolean isRunningInScenario = stubInstance.getScenario() != null;

            final WireStubInstance inst = new WireStubInstance(instanceUUID,
                    definition.getName(), version, stubInstance.getGroupName(), project,
                    wireAgentInstance, createMetrics(stubInstance),
                    createResponseTime(task),
                    wireAgentFactory.createWireState(stubInstance), isRunningInScenario,
                    agentCriteria);

            Set<WireStubInstance> stubs = runningOperationStubs.get(currentOperation);
            if (stubs == null) {
                stubs = new HashSet<WireStubInstance>();
                runningOperationStubs.put(currentOperation, stubs);
            }
            stubs.add(inst);
        }

        /**
         * The database variant records the definition UUID and the task id in place of
         * response-time details. The task id is -1 when the instance has no task reference.
         */
        private void createWireDbStubInstance(final StubInstance stubInstance, AgentCriteria agentCriteria) {
            final StubDefinition definition = stubInstance.getStubDefinition();
            final String project = definition.getUniqueProjectIdentifier();
            final String version = definition.getVersion();
            final Task task = stubInstance.getTaskReference();
            String instanceId = stubInstance.getStubInstanceUUID();
            WireAgentInstance wireAgentInstance = locateInstance(agentInstances,
                    instanceId);
            StubInstanceId instanceUUID = new StubInstanceId(instanceId);

            final WireDatabaseStubInstance dbStub = new WireDatabaseStubInstance(
                    instanceUUID, definition.getUuid(), definition.getName(), project,
                    version, stubInstance.getGroupName(), wireAgentInstance, task != null ? task.getId() : -1,
                    createMetrics(stubInstance),
                    wireAgentFactory.createWireState(stubInstance), agentCriteria);

            // Created lazily, so a database without stub instances has no map entry.
            Set<WireDatabaseStubInstance> dbStubs = runningDatabaseStubs
                    .get(currentDatabase);
            if (dbStubs == null) {
                dbStubs = new HashSet<WireDatabaseStubInstance>();
                runningDatabaseStubs.put(currentDatabase, dbStubs);
            }

            dbStubs.add(dbStub);
        }

        /**
         * Returns the live map, not a copy. execute copies its entries into its own map with
         * putAll.
         */
        public Map<WireComponent, Set<WireStubInstance>> getRunningComponentStubs() {
            return runningComponentStubs;
        }

        public Map<WireOperation, Set<WireStubInstance>> getRunningOperationStubs() {
            return runningOperationStubs;
        }

        public Map<WireDatabase, Set<WireDatabaseStubInstance>> getRunningDatabaseStubs() {
            return runningDatabaseStubs;
        }

        /**
         * Builds a probe WireStubInstance from the id alone and asks each agent's wire stub list
         * whether it contains it. A match therefore depends on how WireStubInstance equality
         * treats a probe carrying only an id. Returns the first matching agent in list order, or
         * null when no agent reports the stub. The cost is linear in agents times stubs per
         * instance.
         */
        private WireAgentInstance locateInstance(
                List<WireAgentInstance> agentInstances, String instanceId) {
            WireStubInstance wsi = new WireStubInstance(new StubInstanceId(
                    instanceId));
            for (WireAgentInstance wireAgentInstance : agentInstances) {
                if (wireAgentInstance.getWireStubs().contains(wsi)) {
                    return wireAgentInstance;
                }
            }
            return null;
        }

    }

    private static final Logger logger = Logger
            .getLogger(GetVieStateHandler.class.getName());

    /**
     * Shared timing monitor used for the measurement points taken in WireAgentFactory.
     */
    private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();

    /**
     * Key of the entry that createMetrics sets for transition statuses. It replaces any task
     * metric reported under the same name.
     */
    private final static String STATUS_METRIC_KEY = "taskPhase";

    private final AgentStore agentStore;
    private final DomainService domainService;
    private final DomainDetailsFactory domainDetailsFactory;
    private final DashboardService dashboardService;
    private final ScenarioService scenarioService;

    /**
     * Built from the same services given to the constructor. It fills the agent list and is also
     * passed to the visitor, which uses it to derive stub states.
     */
    private final WireAgentFactory wireAgentFactory;

    public GetVieStateHandler(AgentStore agentStore, DomainService domainService,
            DomainDetailsFactory domainDetailsFactory,
            DashboardService dashboardService, ScenarioService scenarioService) {
        this.agentStore = agentStore;
        this.domainService = domainService;
        this.domainDetailsFactory = domainDetailsFactory;
        this.dashboardService = dashboardService;
        this.scenarioService = scenarioService;
        wireAgentFactory = new WireAgentFactory(domainService,
                domainDetailsFactory, dashboardService);
    }

    @Override
    public GetVieStateResult execute(GetVieStateAction action, ExecutionContext context)
            throws DispatchException {
        // The action carries wire-side domain and environment values; domainDetailsFactory
        // converts them into lookup keys for domainService.
        Domain domain = domainService.getDomain(domainDetailsFactory
                .toRealDomain(action.getDomain()));
        Environment environment = domainService.getEnvironment(domain,
                domainDetailsFactory.toRealEnvironment(domain, action.getEnvironment()));

        logger.fine("Getting the running stubs for " + domain + " and environment"
                + environment);

        EnvironmentId environmentId = new EnvironmentId(domain.getId(),
                environment.getName());
        // The result maps start empty, so with no dashboard the result still has empty maps
        // alongside the agent list.
        Map<WireComponent, Set<WireStubInstance>> runningComponentStubs = new HashMap<WireComponent, Set<WireStubInstance>>();
        Map<WireOperation, Set<WireStubInstance>> runningOperationStubs = new HashMap<WireOperation, Set<WireStubInstance>>();
        Map<WireDatabase, Set<WireDatabaseStubInstance>> runningDatabaseStubs = new HashMap<WireDatabase, Set<WireDatabaseStubInstance>>();
        List<WireAgentInstance> wireAgents = new LinkedList<WireAgentInstance>();
        // Must run before the visitor: it fills each agent's wire stub list, which locateInstance
        // searches.
        wireAgentFactory.populateAgents(domain, environment, agentStore, wireAgents);

        Dashboard dashboard = dashboardService.getDashboard(domain, environment);
        if (dashboard != null) {

            StateProcessingVisitor visitor = new StateProcessingVisitor(wireAgents,
                    wireAgentFactory, dashboardService, environmentId);
            visitor.doSwitch(dashboard);

            // Copies the visitor's entries. The sets themselves are shared with the visitor, which
            // is discarded after this call.
            runningComponentStubs.putAll(visitor.getRunningComponentStubs());
            runningOperationStubs.putAll(visitor.getRunningOperationStubs());
            runningDatabaseStubs.putAll(visitor.getRunningDatabaseStubs());
        }

        EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(environment);

        // Uses a second EnvironmentId with the same domain id and environment name as
        // environmentId.
        List<ScenarioReference> runningScenarios = scenarioService
                .findScenariosRunningInEnvironment(new EnvironmentId(domain.getId(), environment.getName()));
        return new GetVieStateResult(environmentDetails, runningComponentStubs,
                runningOperationStubs, runningDatabaseStubs, runningScenarios,
                wireAgents);
    }

    /**
     * Reads the distribution, minimum and maximum response-time properties from the task. All
     * three must be present and parse as numbers; otherwise it returns null. For example, values
     * "1", "100" and "500" give the ResponseDistribution at index 1, with min 100 and max 500. A
     * missing task or a missing property returns null without logging, while parse and range
     * failures are logged as severe.
     */
    private static ResponseTimeDetails createResponseTime(Task task) {
        if (task == null) {
            return null;
        }

        String typeString = null;
        String min = null;
        String max = null;

        // If a property name appears more than once, the last occurrence wins.
        for (Property property : task.getProperties()) {
            if ("stub.responseDistribution".equals(property
                    .getName())) {
                typeString = property.getValue();
            } else if ("stub.minResponseTime".equals(property
                    .getName())) {
                min = property.getValue();
            } else if ("stub.maxResponseTime".equals(property
                    .getName())) {
                max = property.getValue();
            }
        }
        if (typeString == null || min == null || max == null) {
            return null;
        }

        long minTime;
        try {
            minTime = Long.parseLong(min);
        } catch (NumberFormatException e) {
            logger.severe("min: " + min + " is not parsable to a long");
            return null;
        }
        long maxTime;
        try {
            maxTime = Long.parseLong(max);
        } catch (NumberFormatException e) {
            logger.severe("max: " + max + " is not parsable to a long");
            return null;
        }
        final int typeInt;
        // The distribution is stored as an ordinal. For an enum with N constants, only 0 to N-1
        // are accepted, so a negative value or N itself is rejected before indexing.
        try {
            typeInt = Integer.parseInt(typeString);
            if (typeInt < 0 || typeInt >= ResponseDistribution.values().length) {
                logger.severe("type value is out of range: " + typeInt);
                return null;
            }
        } catch (NumberFormatException e) {
            logger.severe("type is not an number: " + typeString);
            return null;
        }
        // The stored number is tied to the declaration order of ResponseDistribution, so
        // reordering its constants changes how existing values are read.
        ResponseDistribution type = ResponseDistribution.values()[typeInt];
        return new ResponseTimeDetails(type, minTime, maxTime);
    }

    /**
     * DEPLOYING, STOPPING and ERROR produce a single-entry map holding only the localized status,
     * and any task metrics are ignored. Every other status starts from the task's metrics, or an
     * empty map when there is no task. SETTING and RESETTING then overwrite the status key with a
     * label plus a detail message. All remaining statuses return the task metrics unchanged.
     */
    private static Map<String, WireMetricValue> createMetrics(StubInstance instance) {
        VieNLSResources vieMessages = VieNLSResources.getInstance();
        switch (instance.getStatus()) {
        case DEPLOYING:
            return CollectionUtils.singletonMap(STATUS_METRIC_KEY, new WireMetricValue(
                    vieMessages.get("stubStatus_deploying")));
        case STOPPING:
            return CollectionUtils.singletonMap(STATUS_METRIC_KEY, new WireMetricValue(
                    vieMessages.get("stubStatus_stopping")));
        case ERROR:
            // There will be an error message associated with this
            WireMetricValue metric = new WireMetricValue(vieMessages
                    .get("stubStatus_error"), instance.getErrorMessage());
            return CollectionUtils.singletonMap(STATUS_METRIC_KEY, metric);
        default:
            // Pass through.
        }
        final Task task = instance.getTaskReference();
        final List<Metric> metrics;
        if (task != null) {
            metrics = task.getMetrics();
        } else {
            // An instance without a task still yields a mutable, empty map, which lets the SETTING
            // and RESETTING branches below add their entry.
            metrics = new ArrayList<Metric>(0);
        }

        Map<String, WireMetricValue> result = createMetricMap(metrics);
        // Transition states that we should override.
        switch (instance.getStatus()) {
        // The status entry is added or replaced, while the other task metrics are kept. This
        // differs from the early returns above, which discard them.
        case SETTING:
            result.put(STATUS_METRIC_KEY, new WireMetricValue(
                    vieMessages.get("stubStatus_setting"), vieMessages
                    .get("stubStatus_responseTimeSet")));
            break;
        case RESETTING:
            result.put(STATUS_METRIC_KEY, new WireMetricValue(
                    vieMessages.get("stubStatus_resetting"), vieMessages
                    .get("stubStatus_metricsValuesReset")));
            break;
        default:
            // Just pass anything else through.
        }
        return result;
    }

    /**
     * Converts each task metric to a wire value. INTEGER metrics are parsed, so "42" becomes the
     * number 42, while "4x" logs a warning and is kept as the string "4x". All other metric types
     * go through createStringMetric. If two metrics share a name, the later one wins.
     */
    private static Map<String, WireMetricValue> createMetricMap(List<Metric> metrics) {
        Map<String, WireMetricValue> result = new HashMap<String, WireMetricValue>();
        for (Metric metric : metrics) {
            String key = metric.getName();
            String value = metric.getValue();
            WireMetricValue wireMetric;
            if (metric.getType() == MetricType.INTEGER) {
                try {
                    wireMetric = new WireMetricValue(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    logger.warning("Integer metric with key: " + key + " value: " + value
                            + " is not an integer");
                    wireMetric = new WireMetricValue(value);
                }
            } else {
                wireMetric = createStringMetric(metric);
            }
            result.put(key, wireMetric);
        }
        return result;
    }

    /**
     * Only the metric under the known status key is translated. Its raw value is matched against
     * the StubStatus keys, so "Initialising..." becomes the localized initialising label. Any
     * unmatched status value, and every other metric, is passed through as the raw string.
     */
    private static WireMetricValue createStringMetric(Metric metric) {
        if (KnownMetricTypes.STATUS.getMetricKey().equals(metric.getName())) {
            for (StubStatus status : StubStatus.values()) {
                if (status.key.equals(metric.getValue())) {
                    String label = StubStatus.toLabel(status);
                    return new WireMetricValue(label);
                }
            }
        }
        return new WireMetricValue(metric.getValue());
    }

    /**
     * Raw status strings that an engine reports in the status metric, each paired with a localized
     * label. The key does not always match the constant name: INITIALISED is reported as "Running"
     * and FINALISED as "Torn Down".
     */
    public static enum StubStatus {
        PENDING("Pending"), STARTED("Started"), INITIALISING("Initialising..."), INITIALISED(
                "Running"), READY("Ready"), FINALISING("Tearing Down..."), FINALISED(
                "Torn Down"), COMPLETED("Completed");

        /**
         * Compared for exact equality with the metric value in createStringMetric, so case and
         * trailing dots must match.
         */
        private final String key;

        StubStatus(String key) {
            this.key = key;
        }

        /**
         * Each of the eight constants has its own message key. The localized text comes from
         * VieNLSResources at call time.
         */
        public static String toLabel(StubStatus status) {
            VieNLSResources vieMessages = VieNLSResources.getInstance();
            switch (status) {
            case PENDING:
                return vieMessages.get("stubStatus_pending");
            case STARTED:
                return vieMessages.get("stubStatus_started");
            case INITIALISING:
                return vieMessages.get("stubStatus_initialising");
            case INITIALISED:
                return vieMessages.get("stubStatus_running");
            case READY:
                return vieMessages.get("stubStatus_ready");
            case FINALISING:
                return vieMessages.get("stubStatus_tearingDown");
            case FINALISED:
                return vieMessages.get("stubStatus_tornDown");
            case COMPLETED:
                return vieMessages.get("stubStatus_completed");
            default:
                return null;
            }
        }
    }

    /**
     * Converts agent-store data into wire objects. It builds agent instances with their stubs from
     * engine tasks, and maps dashboard stub instance statuses to wire states. It holds no
     * per-request state, so one instance serves every execute call of the handler.
     */
    public static class WireAgentFactory {
        private final DomainService domainService;
        private final DomainDetailsFactory domainDetailsFactory;
        private final DashboardService dashboardService;

        public WireAgentFactory(final DomainService domainService,
                final DomainDetailsFactory domainDetailsFactory,
                final DashboardService dashboardService) {
            this.domainService = domainService;
            this.domainDetailsFactory = domainDetailsFactory;
            this.dashboardService = dashboardService;
        }

        /**
         * Builds a WireAgentInstance for one engine instance of an agent. status must be non-null,
         * because its version is read directly. When the instance has no deployed project, the
         * project fields, domain and environment details stay null, the dedicated flag is false
         * and the JVM option list is empty. The wire stub list starts empty and is filled by
         * populateAgentWireStubs.
         */
        public WireAgentInstance create(Agent agent, AgentStatus status,
                final Instance instance) {
            WireSystemStats wireStats = getWireStats(status);

            String projectUuid = null;
            String projectName = null;
            String version = null;
            DomainDetails domainDetails = null;
            EnvironmentDetails wireEnv = null;
            String deployString = null;
            DeployedProject project = instance.getDeployedProject();
            boolean dedicatedInstance = false;
            List<String> dedicatedDeploymentJvmOptions = new ArrayList<String>();
            // The project's domain and environment are resolved by the names stored on the
            // deployed project, not taken from the request.
            if (project != null) {
                projectUuid = project.getUuid();
                projectName = project.getName();
                version = project.getVersion();
                Domain domain = domainService.getDomain(project.getDomain());
                domainDetails = domainDetailsFactory.toDomainDetails(domain);
                Environment environment = domainService.getEnvironment(domain,
                        project.getEnvironment());
                wireEnv = domainDetailsFactory.toEnvironmentDetails(environment);
                deployString = project.getDeployString();
                dedicatedInstance = project.isDedicatedDeployment();
                dedicatedDeploymentJvmOptions.addAll(project.getDeploymentJvmOptions());
            }
            String instanceName = instance.getName();

            String instanceUuid = instance.getUuid();

            // OK, Warning and Disconnected map to their wire equivalents. A null agent status or
            // any other value leaves the wire status null.
            WireAgentInstanceStatus wireStatus;
            if (agent.getStatus() != null) {
                switch (agent.getStatus()) {
                case OK:
                    wireStatus = WireAgentInstanceStatus.OK;
                    break;
                case Warning:
                    wireStatus = WireAgentInstanceStatus.WARNING;
                    break;
                case Disconnected:
                    wireStatus = WireAgentInstanceStatus.DISCONNECTED;
                    break;
                default:
                    wireStatus = null;
                }
            } else {
                wireStatus = null;
            }

            // Mutable list shared with the returned object, so populateAgentWireStubs can add to
            // it afterwards.
            List<WireStubInstance> wireStubs = new LinkedList<WireStubInstance>();
            return new WireAgentInstance(agent.getId(),
                    agent.getRemoteAddress(), status.getVersion(), instanceName,
                    instanceUuid, projectUuid, projectName, version, domainDetails,
                    wireEnv, deployString, wireStats, wireStubs, wireStatus, agent.getAgentTags(),
                    dedicatedInstance, dedicatedDeploymentJvmOptions);
        }

        public void populateAgentWireStubs(Domain domain, Environment environment,
                Instance instance, EngineInstanceStatus instanceStatus,
                WireAgentInstance wireAgentInstance) {

            EtmPoint etmPoint = etmMonitor
                    .createPoint("WireAgentFactory.populateAgentWireStubs()"); //$NON-NLS-1$
            try {
                List<Task> statusTasks = instanceStatus.getTasks();
                List<Task> tasks;
                // Copies the task list while holding its monitor, so the loop below iterates a
                // private copy rather than the shared list.
                synchronized (statusTasks) {
                    // Take a snapshot of the tasks to avoid synchronization issues.
                    tasks = new ArrayList<Task>(statusTasks);
                }
                for (Task task : tasks) {
                    StubInstanceId stubInstanceUUID = new StubInstanceId(task.getTaskInstanceId());
                    String name = task.getName();
                    String version = instance.getDeployedProject().getVersion();
                    String groupLabel = task.getGroup();
                    // The project id here is the deploy string, whereas the visitor uses the stub
                    // definition's unique project identifier.
                    String projectUniqueId = instance.getDeployedProject().getDeployString();
                    Map<String, WireMetricValue> metrics = createMetricMap(task
                            .getMetrics());
                    ResponseTimeDetails responseTime = createResponseTime(task);
                    boolean runningInScenario = false;
                    AgentCriteria agentCriteria = AgentCriteria.ANY_AGENT;
                    WireStubInstance wireStub = new WireStubInstance(stubInstanceUUID,
                            name, version, groupLabel, projectUniqueId,
                            wireAgentInstance, metrics, responseTime,
                            createWireState(domain, environment, task), runningInScenario, agentCriteria);
                    wireAgentInstance.getWireStubs().add(wireStub);
                }
            } finally {
                etmPoint.collect();
            }
        }

        public WireStubState createWireState(Domain domain, Environment environment,
                Task task) {
            StubInstance stubInstance = dashboardService.getStubInstance(domain,
                    environment, task.getTaskInstanceId());
            if (stubInstance == null) {
                return null;
            }
            return createWireState(stubInstance);
        }

        public WireStubState createWireState(StubInstance stubInstance) {
            // Maps each listed dashboard status to the wire state of the same meaning. Any other
            // status yields null.
            switch (stubInstance.getStatus()) {
            case DEPLOYING:
                return WireStubState.DEPLOYING;
            case SETTING:
                return WireStubState.SETTING;
            case STOPPING:
                return WireStubState.STOPPING;
            case RESETTING:
                return WireStubState.RESETTING;
            case ERROR:
                return WireStubState.ERROR;
            case RUNNING:
                return WireStubState.RUNNING;
            case STOPPED:
                return WireStubState.STOPPED;
            default:
                return null;
            }
        }

        /**
         * Falls back to -1 for numbers and "unknown" for strings when the agent status or its
         * system stats are missing, so callers always receive a non-null object.
         */
        private static WireSystemStats getWireStats(AgentStatus status) {
            WireSystemStats wireStats = new WireSystemStats(-1, "unknown",
                    "unknown", "unknown", -1, -1);
            if (status != null) {
                SystemStats stats = status.getSystemStats();
                if (stats != null) {
                    wireStats = new WireSystemStats(stats.getFreeMemory(),
                            stats.getOsName(), stats.getOsVersion(),
                            stats.getArchitecture(), stats.getProcessors(),
                            stats.getLoadAverage());
                }
            }
            return wireStats;
        }

        /**
         * Considers only agents of the domain and environment that have the RUN_STUBS capability,
         * and skips disconnected agents. For every instance reported in an agent's status, it
         * creates a wire instance and appends it to wireAgents. Stubs are filled in only when the
         * instance has a UUID, the engine status exists, a project is deployed, and that project's
         * domain and environment both resolve. Agents without a status contribute nothing.
         */
        public void populateAgents(Domain domain, Environment environment,
                AgentStore agentStore, List<WireAgentInstance> wireAgents) {
            EtmPoint etmPoint = etmMonitor
                    .createPoint("WireAgentFactory.populateAgents()"); //$NON-NLS-1$
            try {
                // Copied before iterating, so the loop does not walk the store's own collection.
                Collection<Agent> agents = new ArrayList<Agent>(agentStore.getAgents(
                        domain, environment, Capabilities.RUN_STUBS));
                for (Agent agent : agents) {
                    logger.fine("Checking agent " + agent.getRemoteAddress() + " "
                            + agent.getId());
                    // Disconnected agents are dropped here, so on this path create never produces
                    // the DISCONNECTED wire status.
                    if (agent.getStatus() == Agent.Status.Disconnected) {
                        logger.fine("Agent disconnected, ignoring");
                        continue;
                    }
                    final String agentId = agent.getId();
                    AgentStatus agentStatus = agentStore.getStatus(agentId);
                    if (agentStatus != null) {
                        // A copy of the instances, so later changes to the agent status do not
                        // affect this loop.
                        List<Instance> instances = new ArrayList<Instance>(
                                agentStatus.getInstances());
                        for (final Instance instance : instances) {
                            logger.fine("Checking instance " + instance.getName());
                            WireAgentInstance wireAgentInstance = create(agent,
                                    agentStatus, instance);
                            if (instance.getUuid() != null) {
                                final EngineInstanceStatus instanceStatus = agentStore
                                        .getStatus(agentId, instance.getUuid());
                                if (instanceStatus != null) {
                                    final DeployedProject deployedProject = instance
                                            .getDeployedProject();
                                    if (deployedProject != null) {
                                        String domainname = deployedProject.getDomain();
                                        String environmentname = deployedProject
                                                .getEnvironment();
                                        Domain projectDomain = domainService
                                                .getDomain(domainname);
                                        Environment projectEnvironment = domainService
                                                .getEnvironment(projectDomain, environmentname);
                                        // If either lookup fails, the instance is still listed but
                                        // keeps an empty stub list.
                                        if ((projectDomain != null)
                                                && (projectEnvironment != null)) {
                                            populateAgentWireStubs(projectDomain, projectEnvironment,
                                                    instance, instanceStatus,
                                                    wireAgentInstance);
                                        }
                                    }
                                }
                            }
                            // Added whether or not stubs were filled, so idle instances also
                            // appear in the result.
                            wireAgents.add(wireAgentInstance);
                        }
                    }
                }

            } finally {
                // Collected in finally, so the timing is recorded even if building an agent
                // throws.
                etmPoint.collect();

            }
        }

    }

}
