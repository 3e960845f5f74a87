/*
 * Implements the scenario service: it looks up, lists, starts, stops, saves, overwrites and
 * deletes scenarios that belong to an environment within a domain. Most entry points first
 * validate the environment through the domain service, then read from the ScenarioStore and build
 * ScenarioReference values whose status comes from the dashboard's copy of the scenario. Starting
 * holds the domain service lock object and, nested inside it, the store's monitor while checking
 * whether another scenario is running; it then turns stub configurations into grouped deployment
 * descriptors, runs agent selection, starts the stubs and records the start. Saving builds a new
 * scenario from the live dashboard, and a name conflict is resolved by checking ownership or the
 * SCENARIO_DELETE permission.
 */
package com.zaldarex.server.vie.server.scenarios;

import com.google.common.annotations.VisibleForTesting;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.EnvironmentExistsResponse;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.server.agent.AgentCommandService;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.agent.selection.StubDeploymentDescriptorGrouper;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dashboard.StubConfigurationConverter;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.ScenarioStatus;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms1.agent.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * The stateless helpers are owned per instance; the collaborators are supplied through the
 * constructor and never replaced.
 */
public class ScenarioServiceImpl implements ScenarioService {

    /**
     * This is the persisted source of scenarios, and startScenario also uses it as a monitor, so
     * other code that synchronizes on the same store object is serialized with the
     * running-scenario check.
     */
    private final ScenarioStore scenarioStore;
    private final DomainService domainService;
    private final AgentCommandService agentCommandService;
    /**
     * Supplies the live dashboard, which is where the displayed scenario status and the running
     * stub instances come from, as opposed to the stored copy.
     */
    private final DashboardService dashboardService;
    private final ContextService contextService;
    private final ServerLogger serverLogger;
    private final AgentResultService agentResultService;
    /**
     * Produces a permission service for each domain; it is used only by userCanChangeScenario.
     */
    private final PermissionsServiceFactory permissionsServiceFactory;

    /**
     * The same converter and grouper instances serve both getScenarioDetails and
     * createAgentSelector, so both produce descriptor groups in the same way.
     */
    private final StubConfigurationConverter stubConfigurationConverter =
            new StubConfigurationConverter();
    private final StubDeploymentDescriptorGrouper stubDescriptorGrouper =
            new StubDeploymentDescriptorGrouper();

    /**
     * The argument order differs from the field order: agentCommandService comes before
     * domainService, and the permissions factory is last.
     */
    public ScenarioServiceImpl(ScenarioStore scenarioStore,
                               AgentCommandService agentCommandService,
                               DomainService domainService,
                               DashboardService dashboardService,
                               ContextService contextService,
                               ServerLogger serverLogger,
                               AgentResultService agentResultService, PermissionsServiceFactory psf) {
        this.scenarioStore = scenarioStore;
        this.agentCommandService = agentCommandService;
        this.domainService = domainService;
        this.dashboardService = dashboardService;
        this.contextService = contextService;
        this.serverLogger = serverLogger;
        this.agentResultService = agentResultService;
        this.permissionsServiceFactory = psf;
    }

    @Override
    public ScenarioReference getScenarioReference(ScenarioId scenarioId) {
        // A null id yields null instead of an exception, whereas startScenario and stopScenario
        // throw ScenarioNotFoundException for null.
        if (scenarioId == null)
            return null;

        // A missing domain or environment throws before the store is consulted, so null is
        // returned only for an unknown scenario in an existing environment.
        checkEnvironmentExistsAndThrowException(scenarioId.environmentId);

        Scenario scenario = scenarioStore.getScenario(scenarioId);
        // deleteScenario and the exception path of startScenario rely on this null result for a
        // scenario the store does not hold.
        if (scenario == null)
            return null;

        return createScenarioReference(scenarioId, scenario);
    }

    /**
     * Takes the environment from the id itself, so the reference always reports the environment
     * the caller asked about.
     */
    private ScenarioReference createScenarioReference(ScenarioId scenarioId, Scenario scenario) {
        EnvironmentId environmentId = scenarioId.environmentId;
        return createScenarioReference(environmentId, scenario);
    }

    /**
     * Creates a scenario reference from the given domain and environment.
     *
     * @param domain the domain of the scenario
     * @param environment the environment of the scenario
     * @param scenario the scenario for which a reference is to be made
     * @return the scenario reference
     */
    private ScenarioReference createScenarioReference(
        Domain domain, Environment environment, Scenario scenario) {
        return createScenarioReference(
            new EnvironmentId(domain.getId(), environment.getName()),
            scenario);
    }

    /**
     * @param environmentId the environment of the scenario
     * @param scenario the scenario for which a reference is to be made
     * @return the scenario reference, with the status taken from the dashboard
     */
    private ScenarioReference createScenarioReference(EnvironmentId environmentId, Scenario scenario) {
        // The environment reference is fetched again on every call, so the list methods below
        // query the domain service once per scenario.
        EnvironmentReference environmentReference = domainService.getEnvironmentReference(environmentId);

        ScenarioId id = new ScenarioId(environmentId, scenario.getId());
        // The dashboard holds its own Scenario objects, keyed here by the combined environment and
        // scenario id. A scenario that exists in the store but not on the dashboard keeps the
        // default STOPPED status.
        Scenario dashboardScenario = dashboardService.getScenario(id);
        ScenarioStatus status = ScenarioStatus.STOPPED;

        if(dashboardScenario != null) {
            com.zaldarex.server.vie.server.model.vie1.ScenarioStatus dashboardStatus = dashboardScenario.getStatus();
            // Converts the model's ScenarioStatus enum into the shared ScenarioStatus carried by
            // the reference.
            status = dashboardStatus.convert();
        }

        return new ScenarioReference(scenario.getId(), scenario.getName(), scenario.getOwner(), environmentReference, status);
    }

    @Override
    public ScenarioDetails getScenarioDetails(ScenarioId scenarioId) {
        if (scenarioId == null)
            return null;

        checkEnvironmentExistsAndThrowException(scenarioId.environmentId);

        // As in getScenarioReference, an unknown scenario gives null while a missing environment
        // throws.
        Scenario scenario = scenarioStore.getScenario(scenarioId);
        if (scenario == null)
            return null;

        EnvironmentReference enviornmentRef
            = domainService.getEnvironmentReference(scenarioId.environmentId);

        // Convert the stub configurations to stub deployment descriptors
        List<StubDeploymentDescriptor> stubs
            = stubConfigurationConverter.convert(scenarioId.environmentId,
                scenario.getStubConfigurations());

        // Descriptors are grouped the same way as for agent selection in createAgentSelector, so
        // the details view shows the same grouping used at start time.
        Collection<StubDeploymentDescriptorGroup> stubGroups
            = stubDescriptorGrouper.groupStubDeploymentDescriptors(stubs);

        // Unlike the references, the status here is taken from the stored scenario's own status,
        // not from the dashboard copy.
        return new ScenarioDetails(scenario.getId(),
            scenario.getName(), scenario.getOwner(), enviornmentRef,
            scenario.getStatus().convert(),stubGroups);
    }

    @Override
    public List<ScenarioReference> findScenarioReferences(
            DomainId domainId) {

        // Here existence is checked on the fetched Domain object, not on the id, and
        // DomainNotFoundException is thrown with that object.
        Domain domain = domainService.getDomain(domainId);
        checkDomainExistsAndThrowException(domain);

        List<ScenarioReference> result = new LinkedList<ScenarioReference>();

        // A null set of environments gives an empty result instead of an error.
        Set<Environment> environments = domainService.getEnvironments(domain);

        if (environments != null) {
            for (Environment environment: environments) {
                EnvironmentId environmentId
                    = new EnvironmentId(domainId, environment.getName());
                // Results are appended one environment after another in the set's iteration order,
                // with each environment's scenarios in store order.
                List<Scenario> scenarios
                    = scenarioStore.findScenarios(environmentId);

                for (Scenario s: scenarios) {
                    result.add(createScenarioReference(environmentId, s));
                }
            }
        }
        return result;
    }

    @Override
    public List<ScenarioReference> findScenarioReferences(EnvironmentId environmentId) {

        checkEnvironmentExistsAndThrowException(environmentId);

        List<Scenario> scenarios = scenarioStore.findScenarios(environmentId);

        // Maps each stored scenario one to one, so the result has the same size and order as the
        // store's list.
        return CollectionUtils.transform(scenarios, new Function<Scenario, ScenarioReference>() {
            @Override
            public ScenarioReference apply(Scenario scenario) {
                return createScenarioReference(environmentId, scenario);
            }
        });
    }

    @Override
    public List<ScenarioReference> findScenarioReferencesByExample(final ScenarioReference example) {
        // No environment check is made here, and every returned reference is built with the
        // example's environment, whatever environment the store matched. Both the example and its
        // environmentReference are dereferenced once for each returned scenario.
        List<Scenario> scenarios = scenarioStore.findScenariosByExample(example);

        return CollectionUtils.transform(scenarios, new Function<Scenario, ScenarioReference>() {
            @Override
            public ScenarioReference apply(Scenario scenario) {
                return createScenarioReference(example.environmentReference.getLogicalIdentifier(), scenario);
            }
        });
    }


    @Override
    public List<ScenarioReference> findScenariosRunningInEnvironment(EnvironmentId environmentId) {

        // Check the environment exists
        checkEnvironmentExistsAndThrowException(environmentId);

        // An environment without a dashboard has nothing running, so an empty list is returned and
        // no exception is thrown.
        Dashboard dashboard = dashboardService.getDashboard(environmentId);
        if (dashboard == null)
            return Collections.emptyList();

        List<Scenario> scenarios = dashboard.getScenarios();

        LinkedList<ScenarioReference> runningScenarios = new LinkedList<ScenarioReference>();
        for (Scenario scenario : scenarios) {
            // Any status other than STOPPED counts as running, and each such scenario's reference
            // gets its status from the dashboard again.
            if (scenario.getStatus() != com.zaldarex.server.vie.server.model.vie1.ScenarioStatus.STOPPED) {
                runningScenarios.add(createScenarioReference(environmentId, scenario));
            }
        }

        return runningScenarios;
    }


    @Override
    public StartScenarioResponse startScenario(ScenarioId scenarioId,
                                               StopStubsChoice stopStubsChoice, boolean overrideErrors)
            throws ServerSideException, ScenarioNotFoundException,
            ScenarioAlreadyRunningInEnvironmentException,
                DomainOrEnvironmentNotFoundException {

        // A null id is reported as a not-found scenario carrying a null id.
        if (scenarioId == null)
            throw new ScenarioNotFoundException(scenarioId);

        EnvironmentId environmentId = scenarioId.environmentId;

        // The domain service lock object is held for the whole start, including agent selection
        // and the stub start calls, so starts and stops guarded by the same lock run one at a
        // time.
        synchronized(domainService.getLockObject()) {
            checkEnvironmentExistsAndThrowException(environmentId);

            Scenario scenario = scenarioStore.getScenario(scenarioId);
            if (scenario == null)
                throw new ScenarioNotFoundException(scenarioId);

            Domain domain = domainService.getDomain(environmentId.domainId);
            Environment environment = domainService.getEnvironment(environmentId);
            // The domain service can throw here for the current user, before anything is logged or
            // any stub is stopped.
            domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, environment);

            log(VieNLSResources.getInstance().get("ScenarioServiceImpl_starting", scenario.getName()), domain, environment);

            // Stub stopping and the running-scenario check run under the store's monitor, on one
            // dashboard object fetched once.
            synchronized (scenarioStore) {
                Dashboard dashboard = dashboardService.getDashboard(environmentId);
                // Stubs are stopped according to the choice before the running check below, so
                // stop requests are already issued when that check then throws.
                optionallyStopStubs(domain, environment, scenario, dashboard, stopStubsChoice);

                List<Scenario> scenarios = dashboard.getScenarios();

                // Make sure there isn't a running scenario
                Scenario runningScenario = null;
                // The loop keeps the last non-stopped scenario it finds; a single one is enough to
                // refuse the start.
                for (Scenario ds : scenarios) {
                    if (ds.getStatus() != com.zaldarex.server.vie.server.model.vie1.ScenarioStatus.STOPPED) {
                        runningScenario = ds;
                    }
                }
                if (runningScenario != null) {
                    ScenarioId runningScenarioId
                            = new ScenarioId(environmentId, runningScenario.getId());
                    // The exception's reference comes from getScenarioReference, which validates
                    // the environment again and is null if the store has no scenario with the
                    // dashboard's id.
                    throw new ScenarioAlreadyRunningInEnvironmentException(getScenarioReference(runningScenarioId));
                }
            }

            // Create the agent selector and add the stub deployment information to it
            AgentSelector agentSelector = createAgentSelector(environmentId, scenario);

            // Perform the agent selection to find agents to use for the deployment
            DeploymentPattern deploymentPattern = agentSelector.performSelection();
            // With overrideErrors set, an unsuccessful pattern is still passed on, so only the
            // stubs the selection could place are started.
            if (deploymentPattern.isSuccess() || overrideErrors) {

                // For each associated stub, start the stub on the selected agent
                Collection<AgentCommandService.StartStubResponse> responses =
                        agentCommandService.startStubs(deploymentPattern, scenarioId);

                // Only the stub instance ids from the start responses are kept for the start
                // record.
                List<StubInstanceId> startedStubIds = new LinkedList<>();
                for (AgentCommandService.StartStubResponse response : responses) {
                    startedStubIds.add(response.stubInstanceId);
                }

                // Record the scenario start with the started stubs and update the dashboard
                long resultId =
                        agentResultService.recordScenarioStart(environmentId, scenario, startedStubIds);
                dashboardService.updateScenarioStatus(environmentId);

                AgentResultId agentResultId = new AgentResultId(environmentId, resultId);
                return new StartScenarioResponse(deploymentPattern, agentResultId);
            } else {
                // we didn't manage to deploy the whole pattern
                return new StartScenarioResponse(deploymentPattern);
            }
        }
    }

    /**
     * ALL collects every instance of every stub definition in every dashboard project; OPERATIONS
     * collects only the instances the visitor links to this scenario's operations. Any other
     * value, including null, returns without stopping anything.
     */
    private void optionallyStopStubs(Domain domain, Environment environment, Scenario scenario, Dashboard dashboard, StopStubsChoice stopStubsChoice) {

        List<StubInstance> stubInstancesToStop = new LinkedList<>();

        if (stopStubsChoice == StopStubsChoice.ALL) {
            /* Stop all stubs in the dashboard regardless of whether this
             * scenario touched or not.
             * First get all the stub instances out of the dashboard.
             */
            List<Project> projects = dashboard.getProjects();
            for (Project project : projects) {
                List<StubDefinition> stubDefinitions = project.getStubDefinitions();
                for (StubDefinition stubDefinition : stubDefinitions) {
                    List<StubInstance> instances = stubDefinition.getInstances();
                    stubInstancesToStop.addAll(instances);
                }
            }
        } else if (stopStubsChoice == StopStubsChoice.OPERATIONS) {
            /* Limit stubs to be stopped to those touched by
             * this scenario.  First get a list of stub instances
             * touched by the scenario.
             */
            StubsForScenarioOperationsVisitor visitor = new StubsForScenarioOperationsVisitor(scenario);
            // The visitor walks the whole dashboard and gathers the matching instances, which are
            // read back through getStubInstances.
            visitor.doSwitch(dashboard);
            Collection<StubInstance> stubInstances = visitor.getStubInstances();
            stubInstancesToStop.addAll(stubInstances);
        } else {
            // No stubs are to be stopped
            return;
        }

        // Stop each stub instance
        for (StubInstance stubInstance : stubInstancesToStop) {
            // Each stop names the instance by its UUID and its definition's name, within the given
            // domain and environment.
            agentCommandService.stopStubOnAgent(stubInstance.getStubInstanceUUID(),
                    stubInstance.getStubDefinition().getName(), domain, environment);
        }
    }

    @Override
    public void stopScenario(ScenarioId scenarioId)  throws ScenarioNotFoundException{

        // As in startScenario, a null id is reported as not found.
        if (scenarioId == null)
            throw new ScenarioNotFoundException(scenarioId);

        // Check the environment exists
        domainService.environmentExists(scenarioId.environmentId);

        Scenario scenario = scenarioStore.getScenario(scenarioId);
        if (scenario == null)
            throw new ScenarioNotFoundException(scenarioId);

        // Domain and environment are fetched before the lock is taken; only the lock check, the
        // stops and the status update run under it.
        Domain domain = domainService.getDomain(scenarioId.environmentId.domainId);
        Environment environment = domainService.getEnvironment(scenarioId.environmentId);

        synchronized(domainService.getLockObject()) {

            domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, environment);

            log(VieNLSResources.getInstance().get("ScenarioServiceImpl_stopping", scenario.getName()), domain, environment);

            // Stop all of the stubs associated with the scenario
            List<StubInstance> stubInstances = new ArrayList<>(scenario.getStubInstances());
            for (StubInstance stubInstance : stubInstances) {
                StubDefinition stubDefinition = stubInstance.getStubDefinition();
                // The name is null when an instance has no definition, and the stop request is
                // still sent.
                String stubName = stubDefinition == null ? null : stubDefinition.getName();
                // Instances in ERROR are cleared straight from the dashboard rather than sent to
                // an agent, as if the agent had stopped them.
                if (stubInstance.getStatus() == StubInstanceStatus.ERROR) {
                    // If the stub status is error then pretend the agent has successfully stopped it
                    dashboardService.clearStubInstance(domain, environment, stubInstance.getStubInstanceUUID());
                } else {
                    agentCommandService.stopStubOnAgent(stubInstance.getStubInstanceUUID(), stubName, domain, environment);
                }
            }
            // Update the scenario status on the dashboard
            dashboardService.updateScenarioStatus(scenarioId.environmentId);
        }
    }

    @Override
    public ScenarioId saveScenarioFromCurrentDashboardStatus(
            EnvironmentId environmentId, String scenarioName)
            throws ScenarioAlreadyExistsException, NoStubsRunningException,
            ScenarioOverwriteNotAllowedException,IllegalArgumentException {
        // Null, empty and whitespace-only names are all rejected before the environment is
        // checked.
        if (StringUtils.isBlank(scenarioName))
            throw new IllegalArgumentException(VieNLSResources.getInstance().get("ScenarioServiceImpl_blankName"));

        checkEnvironmentExistsAndThrowException(environmentId);

        ScenarioId createdScenarioId = null;
        // The name lookup finds most conflicts, but the store can also reject the save, and its
        // exception carries the existing scenario, which is then handled the same way.
        Scenario conflictingScenario = scenarioStore.getScenario(environmentId, scenarioName);

        if (conflictingScenario == null) {
            try {
                createdScenarioId = createAndSaveScenario(environmentId, scenarioName);
                // The creation is logged only after the store has accepted the save.
                log(VieNLSResources.getInstance().get("ScenarioServiceImpl_creating", scenarioName), environmentId);
            } catch (ScenarioAlreadyExistsStoreException e) {
                conflictingScenario = e.getScenario();
            }
        }

        if (conflictingScenario != null) {
            ScenarioReference conflictingScenarioReference = createScenarioReference(environmentId, conflictingScenario);
            // This method never overwrites. The exception type tells the caller whether the
            // current user would be allowed to: ScenarioAlreadyExistsException if so,
            // ScenarioOverwriteNotAllowedException if not.
            if (userCanChangeScenario(getCurrentUser(), conflictingScenarioReference)) {
                throw new ScenarioAlreadyExistsException(conflictingScenarioReference);
            } else {
                throw new ScenarioOverwriteNotAllowedException(conflictingScenarioReference);
            }
        }
        // Non-null only when a new scenario was created; every conflict ends in an exception
        // above.
        return createdScenarioId;
    }

    @Override
    public ScenarioId saveOrOverwriteScenarioFromCurrentDashboardStatus(EnvironmentId environmentId, String scenarioName)
        throws ScenarioOverwriteNotAllowedException, NoStubsRunningException {

        // Blank names are rejected with their own message, separate from the one used by the
        // save-only method.
        if(StringUtils.isBlank(scenarioName)) {
            throw new IllegalArgumentException(VieNLSResources.getInstance().get("ScenarioServiceImpl_blankNameWhenOverwriting"));
        }

        checkEnvironmentExistsAndThrowException(environmentId);

        ScenarioId createdScenarioId = null;
        // Conflict detection works exactly as in saveScenarioFromCurrentDashboardStatus, including
        // a conflict reported by the store's exception.
        Scenario conflictingScenario = scenarioStore.getScenario(environmentId, scenarioName);

        if(conflictingScenario == null) {
            try {
                createdScenarioId = createAndSaveScenario(environmentId, scenarioName);
                log(VieNLSResources.getInstance().get("ScenarioServiceImpl_creating", scenarioName), environmentId);
            } catch (ScenarioAlreadyExistsStoreException e) {
                conflictingScenario = e.getScenario();
            }
        }
        if(conflictingScenario != null) {
            // An overwrite keeps the existing scenario's id, so callers get the same id back as
            // before.
            ScenarioId scenarioId = new ScenarioId(environmentId, conflictingScenario.getId());
            User currentUser = getCurrentUser();
            // This overload looks up the reference again through getScenarioReference before
            // applying the owner or permission rule.
            if(userCanChangeScenario(currentUser, environmentId, conflictingScenario)) {
                log(VieNLSResources.getInstance().get("ScenarioServiceImpl_updating", scenarioName), environmentId);
                // A fresh scenario is built from the current dashboard, which can throw
                // NoStubsRunningException before the stored one is touched.
                Scenario scenario = createScenario(environmentId, scenarioName);
                scenarioStore.updateScenario(scenarioId, scenario);
                return scenarioId;
            } else {
                throw new ScenarioOverwriteNotAllowedException(createScenarioReference(environmentId, conflictingScenario));
            }
        }
        return createdScenarioId;
    }

    @Override
    public void deleteScenario(ScenarioId scenarioId) throws ScenarioNotFoundException, ScenarioDeleteNotAllowedException {
        // Validates the environment and turns an unknown scenario into a null, which becomes
        // ScenarioNotFoundException here.
        ScenarioReference scenarioReference = getScenarioReference(scenarioId);
        if(scenarioReference == null) {
            throw new ScenarioNotFoundException(scenarioId);
        }
        if(userCanChangeScenario(getCurrentUser(), scenarioReference)) {
            log(VieNLSResources.getInstance().get("ScenarioServiceImpl_deleting", scenarioReference.name), scenarioId.environmentId);
            // The scenario is removed from the store first and then from the dashboard, and only
            // after the ownership or permission check has passed.
            scenarioStore.deleteScenario(scenarioId);
            dashboardService.deleteScenario(scenarioId);
        } else {
            throw new ScenarioDeleteNotAllowedException(scenarioReference);
        }
    }

    private ScenarioId createAndSaveScenario(EnvironmentId environmentId,String scenarioName) throws ScenarioAlreadyExistsStoreException, NoStubsRunningException {
        Scenario scenario = createScenario(environmentId, scenarioName);
        // The store assigns and returns the new id, or throws ScenarioAlreadyExistsStoreException
        // when the name is already taken.
        return scenarioStore.saveScenario(environmentId, scenario);
    }

    private Scenario createScenario(EnvironmentId environmentId, String scenarioName) throws
            NoStubsRunningException {
        Scenario scenario = Vie1Factory.eINSTANCE.createScenario();
        scenario.setName(scenarioName);
        // The current user becomes the owner, which is what userCanChangeScenario later compares
        // against.
        scenario.setOwner(getCurrentUser().getName());

        // The dashboard is passed to the visitor without a null check.
        Dashboard dashboard = dashboardService.getDashboard(environmentId);

        // Copy stub instances into the scenario
        CreateScenarioVisitor createScenarioVisitor = new CreateScenarioVisitor(scenario);
        // The visitor copies the dashboard's stub instances into the new scenario and records
        // whether it found any.
        createScenarioVisitor.doSwitch(dashboard);

        // Make sure scenario from a running dashboard has actual running instances
        if (!createScenarioVisitor.isAnyStubInstanceFound())
            throw new NoStubsRunningException(domainService.getEnvironmentReference(environmentId));
        return scenario;
    }

    private User getCurrentUser() {
        // Both the owner name and the permission token come from the current command context.
        return contextService.getCommandContext().getUser();
    }

    /**
     * Visible for unit testing purposes.
     * @param environmentId environment id
     * @param scenario the scenario
     * @return the base agent selector
     */
    @VisibleForTesting
    AgentSelector createAgentSelector(EnvironmentId environmentId, Scenario scenario) {
        // Convert the list of stub configurations to stub deployment descriptors
        ArrayList<StubDeploymentDescriptor> deploymentDescriptors
                = new ArrayList<StubDeploymentDescriptor>(scenario.getStubConfigurations().size());
        // Configurations without a task are skipped, so the descriptor list can be shorter than
        // the list that sized it.
        for (StubConfiguration config: scenario.getStubConfigurations()) {
            Task task = config.getTask();
            if (task != null) {
                StubDeploymentDescriptor deploymentDescriptor =
                        stubConfigurationConverter.convert(environmentId, config);
                deploymentDescriptors.add(deploymentDescriptor);
            }
        }

        // Descriptors are grouped before selection, and the selector receives the groups rather
        // than the individual descriptors.
        Collection<StubDeploymentDescriptorGroup> groups =
                stubDescriptorGrouper.groupStubDeploymentDescriptors(deploymentDescriptors);
        // The agent command service creates a selector scoped to the environment, and the groups
        // are added before performSelection is called.
        AgentSelector agentSelector = agentCommandService.createAgentSelector(environmentId);
        agentSelector.addAll(groups);
        return agentSelector;
    }

    private void checkDomainExistsAndThrowException(Domain domain) {
        boolean response = domainService.domainExists(domain);
        // Thrown with the Domain object that was checked, not with an id.
        if (!response)
            throw new DomainNotFoundException(domain);
    }

    private void checkEnvironmentExistsAndThrowException(EnvironmentId environmentId) {
        EnvironmentExistsResponse response = domainService.environmentExists(environmentId);

        switch (response) {
            // A null environment id is handled here, producing an exception with a null domain id.
            case DOMAIN_NOT_FOUND: throw new DomainNotFoundException(environmentId == null ? null : environmentId.domainId);
            case ENVIRONMENT_NOT_FOUND: throw new EnvironmentNotFoundException(environmentId);
            case EXISTS: return;
            // Any response other than the two failure values is treated as existing.
            default: return;
        }

    }

    private boolean userCanChangeScenario(User currentUser, EnvironmentId envId, Scenario scenario) {
        // Goes through getScenarioReference, which validates the environment again and reads the
        // store again.
        ScenarioReference scenarioRef = getScenarioReference(new ScenarioId(envId, scenario
            .getId()));
        return userCanChangeScenario(currentUser, scenarioRef);
    }

    /**
     * Allowed when the user holds SCENARIO_DELETE in the scenario's domain or has the owner's
     * name. For example, an owner "ops" and a current user "dev" without the permission gives
     * false, while the same user always gives true. Because StringUtils.equals treats two nulls as
     * equal, a null owner matches a null user name.
     */
    private boolean userCanChangeScenario(User currentUser, ScenarioReference scenario) {
        String scenarioOwner = scenario.owner;
        SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
        PermissionsService permissionService =
            permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, scenario.getLogicalIdentifier().environmentId.domainId));
        return permissionService.isPermissioned(Permission.SCENARIO_DELETE) || StringUtils.equals(currentUser.getName(), scenarioOwner);
    }

    private void log(String message, Domain domain, Environment environment) {
        Map<String, String> domainAndEnvMap = new HashMap<>();
        // Logs under the fixed keys "Domain" and "Environment", using the names of the model
        // objects.
        domainAndEnvMap.put("Domain", domain.getName());
        domainAndEnvMap.put("Environment", environment.getName());
        serverLogger.info(message, domainAndEnvMap);
    }

    private void log(String message, EnvironmentId environmentId) {
        Map<String, String> domainAndEnvMap = new HashMap<>();
        // Resolves the names through an environment reference, so this variant costs one domain
        // service lookup per message.
        EnvironmentReference environmentReference = domainService.getEnvironmentReference(environmentId);
        domainAndEnvMap.put("Domain", environmentReference.domain.name);
        domainAndEnvMap.put("Environment", environmentReference.name);
        serverLogger.info(message, domainAndEnvMap);
    }

}
