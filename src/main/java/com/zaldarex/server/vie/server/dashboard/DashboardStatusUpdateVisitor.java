/*
 * Folds one engine status message into the dashboard model, keeping the stub instances under the
 * matching project's stub definitions in step with the tasks the engine reports. caseDashboard
 * must run first: it copies the message's tasks into unprocessedTasks, picks the first project
 * whose unique id and version both match, runs caseStubDefinition on each of its definitions, and
 * then recomputes scenario statuses. Each caseStubDefinition call removes the tasks it uses from
 * unprocessedTasks, so a task not matched by one definition is offered to the next. Instance
 * changes are reported to AgentResultService, and when a removed instance's task carries a
 * security token, the token is revoked through TokenService.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.google.common.annotations.VisibleForTesting;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.ScenarioStatus;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.Task;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

/**
 * Visitor to update the dashboard when an engine WS message is received. This should consume
 * data from the engine status message and update the dashboard in a sensible way.
 */
public class DashboardStatusUpdateVisitor extends Vie1Switch<Dashboard> {
  /**
   * Metric names read by checkForResetMetrics, whose difference shows whether an instance's
   * metrics were reset.
   */
  private static final String COMPLETED_SINCE_RESET_COUNT = "completedSinceResetCount"; //$NON-NLS-1$
    private static final String COMPLETED_COUNT = "completedCount"; //$NON-NLS-1$
    private static final Logger logger = Logger.getLogger(DashboardStatusUpdateVisitor.class.getName());
    /**
     * Shared monitor; each method opens a named point and collects it in a finally block, so
     * timings are recorded even when an exception escapes.
     */
    private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();
    private static final Vie1Factory FACTORY = Vie1Factory.eINSTANCE;
    /**
     * The engine status message being applied; its UUID identifies the engine instance and is
     * stamped on instances created here.
     */
    private final EngineInstanceStatus status;
    private final String projectUniqueId;
    private final String version;
    private final Dashboard dashboard;
    private final AgentStatus agentStatus;
    /**
     * Null until caseDashboard runs; after that it is a private copy that shrinks as tasks are
     * matched to existing or new instances.
     */
    private List<Task> unprocessedTasks;
    private final AgentResultService agentResultService;
    /**
     * Combined with environmentName into a new EnvironmentId on each AgentResultService call.
     */
    private final long domainId;
    private final String environmentName;
    private final TokenService tokenService;

    /**
     * @param domainId the domain Id
     * @param environmentName the environment name
     * @param dashboard the dashboard object to update
     * @param agentStatus the status of the agent that published the event causing the update
     * @param status the status update object
     * @param projectUniqueId the unique project identifier
     * @param version 
     * @param agentResultService
     * @param tokenService
     */
    public DashboardStatusUpdateVisitor(final long domainId, final String environmentName, final Dashboard dashboard,
        final AgentStatus agentStatus, final EngineInstanceStatus status, final String projectUniqueId, final String version, final AgentResultService agentResultService,
        final TokenService tokenService) {
        this.domainId = domainId;
        this.environmentName = environmentName;
        this.dashboard = dashboard;
        this.agentStatus = agentStatus;
        this.status = status;
        this.projectUniqueId = projectUniqueId;
        this.version = version;
        this.agentResultService = agentResultService;
        this.tokenService = tokenService;
    }

    /**
     * Returns the constructor's dashboard in every case, not the visited object; when no project
     * matches, nothing is changed and unprocessedTasks keeps every task from the message.
     */
    @Override
    public Dashboard caseDashboard(final Dashboard object) {
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.caseDashboard()"); //$NON-NLS-1$
        try {
            List<Task> tasks = status.getTasks();
            // The copy is taken while holding the task list's monitor, so it is not read half-way
            // through a change by code that locks the same list; later removals act only on the
            // copy.
            synchronized (tasks) {
                unprocessedTasks = new ArrayList<Task>(tasks);
            }
            List<Project> projects = object.getProjects();
            for (Project project : projects) {
                EtmPoint insideLoopPoint = etmMonitor.createPoint("inside loop"); //$NON-NLS-1$
                try {
                    // Both the unique id and the version must match; a project whose identifier or
                    // version is null would throw here.
                    if (!project.getUniqueProjectIdentifier().equals(projectUniqueId) || !project.getVersion().equals(version)) {
                        continue;
                    }
                    List<StubDefinition> stubDefs = project.getStubDefinitions();
                    for (StubDefinition stubDefinition : stubDefs) {
                        caseStubDefinition(stubDefinition);
                    }
                    // Scenario statuses are recomputed only when a matching project was found.
                    updateScenarioStatus(dashboard);
                    // Only the first matching project is processed; any later project with the
                    // same id and version is left as it was.
                    return dashboard;
                } finally {
                    insideLoopPoint.collect();
                }
            }
            return dashboard;
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Derives each scenario's status from its instances with this precedence: any ERROR wins at
     * once, then any DEPLOYING, then any of SETTING, RESETTING or RUNNING, which count as RUNNING,
     * then STOPPING. For example [RUNNING, DEPLOYING] gives DEPLOYING, [STOPPING, RESETTING] gives
     * RUNNING, and [RUNNING, ERROR] gives ERROR.
     */
    @VisibleForTesting
    void updateScenarioStatus(Dashboard dashboard) {
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.updateScenarioStatus()"); //$NON-NLS-1$
        try {
            List<Scenario> scenarios = dashboard.getScenarios();
            scenarioLoop: for (Scenario scenario : scenarios) {
                    List<StubInstance> stubInstances = scenario.getStubInstances();
                    if (stubInstances.isEmpty()) {
                        // if the scenario has no instances then it must be stopped
                        scenario.setStatus(ScenarioStatus.STOPPED);
                        continue;
                    }
                    boolean anyRunning = false;
                    boolean anyStopping = false;
                    boolean anyDeploying = false;
                    for (StubInstance stubInstance : stubInstances) {
                        switch (stubInstance.getStatus()) {
                            case DEPLOYING:
                                anyDeploying = true;
                                break;
                            case ERROR:
                                scenario.setStatus(ScenarioStatus.ERROR);
                                // scenario in error state, move on to the next scenario
                                continue scenarioLoop;
                            case SETTING:
                            case RESETTING:
                            case RUNNING:
                                anyRunning = true;
                                break;
                            case STOPPING:
                                anyStopping = true;
                                break;
                            default:
                                // do nothing
                        }
                    }
                    // If no instance was in any of the listed states, for example all STOPPED, the
                    // scenario keeps whatever status it already had.
                    if (anyDeploying) {
                        scenario.setStatus(ScenarioStatus.DEPLOYING);
                    } else if (anyRunning) {
                        scenario.setStatus(ScenarioStatus.RUNNING);
                    } else if (anyStopping) {
                        scenario.setStatus(ScenarioStatus.STOPPING);
                    }
            }
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Matches the unprocessed tasks against this definition's instances in two ways: by task
     * instance id against each instance's stubInstanceUUID, which refreshes the existing instance,
     * or by the task's uuid against the definition's uuid, which creates a new instance. Tasks
     * that match neither way stay in unprocessedTasks for the next definition. Returns the
     * constructor's dashboard.
     */
    @Override
    public Dashboard caseStubDefinition(final StubDefinition object) {
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.caseStubDefinition()"); //$NON-NLS-1$
        try {
            Map<String, StubInstance> instancesByTaskUUID = new HashMap<String, StubInstance>();
            Map<String, Task> tasksByInstanceId = new HashMap<String, Task>();
            List<StubInstance> existingInstances = object.getInstances();
            for (StubInstance stubInstance : existingInstances) {
                String stubInstanceUUID = stubInstance.getStubInstanceUUID();
                // An instance without a UUID is never found by a task here.
                if (stubInstanceUUID != null) {
                    instancesByTaskUUID.put(stubInstanceUUID, stubInstance);
                }
            }
            for (Iterator<Task> iterator = unprocessedTasks.iterator(); iterator.hasNext();) {
                Task task = iterator.next();

                String instanceId = task.getTaskInstanceId();
                // Recorded before any matching, so this map holds every task still unprocessed,
                // including ones that belong to other definitions; it later decides which
                // instances still have a live task.
                tasksByInstanceId.put(instanceId, task);

                String tasksStubDefinitionUuid = task.getUuid();
                // A task with a null instance id can never refresh an existing instance; it can
                // only create a new one.
                if (instanceId != null) {
                    StubInstance stubInstance = instancesByTaskUUID.get(instanceId);
                    if (stubInstance != null) {
                        updateStubInstance(stubInstance, task);
                        iterator.remove();
                        continue;
                    }
                }
                // remaining tasks will be added as new if they match our stub definition
                // those that don't match should stay in the list for another caseStubDefinition call
                if (tasksStubDefinitionUuid != null && tasksStubDefinitionUuid.equals(object.getUuid())) {
                    StubInstance instance = createStubInstance(object, task);
                    // The new instance is not put into the lookup map, so in this call it is not
                    // matched by instance id; it is matched that way when the next status message
                    // arrives.
                    existingInstances.add(instance);
                    iterator.remove();
                }
            }
            // iteration on existing but with new task list to work out the ones which need removing
            removeStoppedStubInstances(tasksByInstanceId, existingInstances);
            return dashboard;
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * @param stubDefinition
     * @param task
     * @return the stub instance
     */
    public StubInstance createStubInstance(final StubDefinition stubDefinition, final Task task) {
        // New instances start as RUNNING. stubInstanceUUID is set to the task instance id, which
        // is the key later messages are matched on, and instanceId is set to the engine instance
        // UUID, which removeStoppedStubInstances uses to decide ownership.
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.createStubInstance()"); //$NON-NLS-1$
        try {
            StubInstance instance = FACTORY.createStubInstance();
            instance.setStatus(StubInstanceStatus.RUNNING);
            instance.setStubDefinition(stubDefinition);
            instance.setStubInstanceUUID(task.getTaskInstanceId());
            instance.setTaskReference(task);
            instance.setUniqueProjectString(projectUniqueId);
            instance.setGroupName(task.getGroup());
            instance.setAgentId(agentStatus.getId());
            instance.setInstanceId(status.getUuid());
            // A scenario is linked only when the task carries this property and its value parses
            // to the id of a dashboard scenario; otherwise the instance has no scenario.
            Property property = task.getProperty("stub.scenario"); //$NON-NLS-1$
            if (property != null) {
                List<Scenario> scenarios = dashboard.getScenarios();
                Scenario scenario = findScenario(stubDefinition, task, property, scenarios);
                instance.setScenario(scenario);
            }
            // Reports the RUNNING status to the result service.
            agentResultService.updateStub(new EnvironmentId(domainId, environmentName), task, instance.getStatus());
            return instance;
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Will remove any stopped tasks which do not have an instance listed in tasksByInstanceId
     * from existingInstances.
     *
     * @param existingInstances
     */
    public void removeStoppedStubInstances(final Map<String, Task> tasksByInstanceId, final Collection<StubInstance> existingInstances) {
        // An instance is kept if this message still reports a task with its UUID. Otherwise it is
        // removed only when its instanceId equals this engine's UUID and it is neither DEPLOYING
        // nor ERROR. Instances owned by other engine instances are never removed by this message,
        // and instances in those two states stay until they change.
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.removeStoppedStubInstances()"); //$NON-NLS-1$
        try {
            // Removals are collected first and applied afterwards, so existingInstances is not
            // changed while it is being iterated.
            List<StubInstance> toRemove = new LinkedList<StubInstance>();
            for (StubInstance stubInstance : existingInstances) {
                String stubInstanceUUID = stubInstance.getStubInstanceUUID();
                Task task = tasksByInstanceId.get(stubInstanceUUID);
                if (task != null) {
                    continue;
                }
                String agentInstanceUuid = status.getUuid();
                boolean agentMatches = agentInstanceUuid != null && agentInstanceUuid.equals(stubInstance.getInstanceId());
                boolean isDeployingState = stubInstance.getStatus().equals(StubInstanceStatus.DEPLOYING);
                boolean isErrorState = stubInstance.getStatus().equals(StubInstanceStatus.ERROR);
                if (agentMatches && !isDeployingState && !isErrorState) {
                    toRemove.add(stubInstance);
                }
            }
            for (StubInstance stubInstance : toRemove) {
                // Clears the scenario link before the instance is dropped from the definition.
                stubInstance.setScenario(null);
                existingInstances.remove(stubInstance);
                // Uses the overload that takes the instance UUID, because the instance has no live
                // task in this message.
                agentResultService.updateStub(new EnvironmentId(domainId, environmentName),
                    stubInstance.getStubInstanceUUID(), StubInstanceStatus.STOPPED);
                // The token is read from the last task stored on the instance, since the current
                // message holds no task for it.
                Task taskReference = stubInstance.getTaskReference();
                if (taskReference != null) {
                    String securityToken = taskReference.getSecurityToken();
                    if (securityToken != null) {
                        tokenService.revokeToken(new SecurityToken(securityToken));
                    }
                }
            }
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Gets the list of unprocessed tasks. If the method caseDashboard was called
     * this will never be null but may be an empty list.
     *
     * @return the task in the dashboard or null if caseDashboard not called
     */
    public List<Task> getUnprocessedTasks() {
        // Returns the field itself, not a copy, so changes a caller makes are seen by later
        // caseStubDefinition calls.
        return unprocessedTasks;
    }

    /**
     * @param stubInstance
     * @param task
     */
    public void updateStubInstance(final StubInstance stubInstance, final Task task) {
        // Moves an instance toward RUNNING when the new task shows that a pending operation has
        // finished, and reports to the result service only when the status actually changed.
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.updateStubInstance()"); //$NON-NLS-1$
        try {
            // Both checks compare against the instance's previous task, so they must run before
            // setTaskReference replaces it; run afterwards, they would compare the new task with
            // itself and always return false.
            boolean settingsChanged = checkForChangedSettings(stubInstance, task);
            boolean metricsReset = checkForResetMetrics(stubInstance, task);
            stubInstance.setTaskReference(task);
            // ensure that the relevant statuses are reset; by design, we do nothing in some cases
            boolean statusChanged = false;
            // DEPLOYING becomes RUNNING on the first task report. SETTING and RESETTING become
            // RUNNING only once the matching change shows in the task. ERROR, RUNNING and STOPPING
            // are left unchanged.
            switch (stubInstance.getStatus()) {
                case DEPLOYING:
                    stubInstance.setStatus(StubInstanceStatus.RUNNING);
                    statusChanged = true;
                    break;
                case ERROR:
                    logger.info("Attempted to update a stub in error state to running."); //$NON-NLS-1$
                    // do nothing, this stub is errored
                    break;
                case SETTING:
                    if (settingsChanged) {
                        stubInstance.setStatus(StubInstanceStatus.RUNNING);
                        statusChanged = true;
                        logger.info("Settings changed, going back to running"); //$NON-NLS-1$
                    }
                    break;
                case RESETTING:
                    if (metricsReset) {
                        stubInstance.setStatus(StubInstanceStatus.RUNNING);
                        statusChanged = true;
                        logger.info("Metrics Reset, going back to running"); //$NON-NLS-1$
                    }
                    break;
                case RUNNING:
                case STOPPING:
                    // do nothing
                    break;
                default:
                    logger.warning("Stub instance with unknown status: " + stubInstance.getStatus()); //$NON-NLS-1$
                    // do nothing
            }
            if (statusChanged) {
                agentResultService.updateStub(new EnvironmentId(domainId, environmentName), task, stubInstance.getStatus());
            }
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * A reset is detected when completedCount minus completedSinceResetCount differs between the
     * old and new task. For example, old values 100 and 40 give 60, and new values 110 and 50 also
     * give 60, so no reset; new values 105 and 0 give 105, so the reset is detected. Values that
     * are not integers are ignored, a repeated metric name keeps its last value, and a missing
     * metric in either task gives false.
     */
    private boolean checkForResetMetrics(final StubInstance stubInstance, final Task task) {
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.checkForResetMetrics()"); //$NON-NLS-1$
        try {
            Task existingTask = stubInstance.getTaskReference();
            if (existingTask == null) {
                return false;
            }
            List<Metric> existingMetrics = existingTask.getMetrics();
            Map<String, Integer> existingMetricValues = new HashMap<String, Integer>();
            for (Metric metric : existingMetrics) {
                String v = metric.getValue();
                if (v != null) {
                    try {
                        Integer i = Integer.parseInt(v);
                        existingMetricValues.put(metric.getName(), i);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
            Integer handled = existingMetricValues.get(COMPLETED_COUNT);
            Integer sinceReset = existingMetricValues.get(COMPLETED_SINCE_RESET_COUNT);
            if (handled == null || sinceReset == null) {
                return false;
            }
            int diff = handled.intValue() - sinceReset.intValue();
            Map<String, Integer> newMetricValues = new HashMap<String, Integer>();
            for (Metric metric : task.getMetrics()) {
                String v = metric.getValue();
                if (v != null) {
                    try {
                        Integer i = Integer.parseInt(v);
                        newMetricValues.put(metric.getName(), i);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }

            }
            handled = newMetricValues.get(COMPLETED_COUNT);
            sinceReset = newMetricValues.get(COMPLETED_SINCE_RESET_COUNT);
            if (handled == null || sinceReset == null) {
                return false;
            }
            int newdiff = handled.intValue() - sinceReset.intValue();

            if (diff == newdiff) {
                return false;
            }
            logger.info("Metrics reset from old values"); //$NON-NLS-1$
            return true;
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Compares the response distribution, minimum, maximum and updated-marker properties between
     * the previous and new task, and returns true on any difference. Missing properties count as
     * an empty string, or as "0" for the updated marker. Because the marker is compared too,
     * resending identical times with a changed marker still counts as a change.
     */
    private boolean checkForChangedSettings(final StubInstance stubInstance, final Task task) {
        EtmPoint etmPoint = etmMonitor.createPoint("DashboardStatusUpdateVisitor.checkForChangedSettings()"); //$NON-NLS-1$
        try {
            Task existingTask = stubInstance.getTaskReference();
            if (existingTask == null) {
                return false;
            }
            EList<Property> existingProperties = existingTask.getProperties();

            String currentType = ""; //$NON-NLS-1$
            String currentMin = ""; //$NON-NLS-1$
            String currentMax = ""; //$NON-NLS-1$
            String currentUpdated = "0"; //$NON-NLS-1$
            for (Property property : existingProperties) {
                if ("stub.responseDistribution".equals(property.getName())) { //$NON-NLS-1$
                    currentType = property.getValue();
                } else if ("stub.maxResponseTime".equals(property.getName())) { //$NON-NLS-1$
                    currentMax = property.getValue();
                } else if ("stub.minResponseTime".equals(property.getName())) { //$NON-NLS-1$
                    currentMin = property.getValue();
                } else if ("stub.responseTimeUpdated".equals(property.getName())) { //$NON-NLS-1$
                    currentUpdated = property.getValue();
                }
            }
            String newType = ""; //$NON-NLS-1$
            String newMin = ""; //$NON-NLS-1$
            String newMax = ""; //$NON-NLS-1$
            String newUpdated = "0"; //$NON-NLS-1$
            for (Property property : task.getProperties()) {
                if ("stub.responseDistribution".equals(property.getName())) { //$NON-NLS-1$
                    newType = property.getValue();
                } else if ("stub.maxResponseTime".equals(property.getName())) { //$NON-NLS-1$
                    newMax = property.getValue();
                } else if ("stub.minResponseTime".equals(property.getName())) { //$NON-NLS-1$
                    newMin = property.getValue();
                } else if ("stub.responseTimeUpdated".equals(property.getName())) { //$NON-NLS-1$
                    newUpdated = property.getValue();
                }
            }
            if (!newType.equals(currentType)) {
                return true;
            }
            if (!newMin.equals(currentMin)) {
                return true;
            }
            if (!newMax.equals(currentMax)) {
                return true;
            }
            if (newUpdated.equals(currentUpdated)) {
                return false;
            }

            return true;
        } finally {
            etmPoint.collect();
        }
    }

    /**
     * Parses the property value as a long and scans every scenario, so if two scenarios share the
     * id, the last one wins. Returns null when no scenario matches, and also when parsing fails,
     * in which case a warning is logged with the task instance id and the definition name.
     */
    private Scenario findScenario(final StubDefinition stubDefinition, final Task task, final Property property, final List<Scenario> scenarios) {
        Scenario foundScenario = null;
        try {
            long id = Long.parseLong(property.getValue());
            for (Scenario scenario : scenarios) {
                if (scenario.getId() == id) {
                    foundScenario = scenario;
                }
            }
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING,
                "Could not parse scenario ID \""  + property.getValue() + "\" for stub instance " //$NON-NLS-1$  //$NON-NLS-2$
                        + task.getTaskInstanceId() + " " + stubDefinition.getName(), e); //$NON-NLS-1$
        }
        return foundScenario;
    }

}
