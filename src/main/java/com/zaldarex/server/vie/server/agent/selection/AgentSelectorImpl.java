/*
 * Works out which agents each queued group of stubs should be deployed to, and records the outcome
 * in a DeploymentPattern. Callers first queue groups through add, addAll or
 * addClonedStubDeploymentDescriptor, then call performSelection. That call fetches stub-capable
 * agents once, may narrow them to agents supporting dedicated engines, and routes each group
 * either through tag-based selection or through selection of named agents. The pattern field is
 * rebuilt on each selection run and shared by the private helpers, which add agent-to-stub
 * assignments, append problems and raise the summary status from SUCCESS towards WARNING or ERROR.
 */
package com.zaldarex.server.vie.server.agent.selection;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Iterators;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.agent.AgentQueryService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem.AgentSelectionProblemType;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.EngineId;
import com.zaldarex.server.vie.shared.datamodel.EngineStubDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgentSelectorImpl implements AgentSelector {

    private final AgentQueryService agentService;
    private final DashboardService dashboardService;

    private final Domain domain;
    private final Environment environment;

    /**
     * Groups accumulate across add calls and are never cleared, so a second performSelection
     * processes every group queued so far; getStubDeploymentDescriptorGroups returns this same
     * list, not a copy.
     */
    private final List<StubDeploymentDescriptorGroup> deploymentGroups = new LinkedList<StubDeploymentDescriptorGroup>();
    /**
     * Replaced by a fresh pattern at the start of each performSelection; the private helpers write
     * into it, so they may only run after that assignment.
     */
    private DeploymentPattern pattern;

    public AgentSelectorImpl(AgentQueryService agentService, DashboardService dashboardService, Domain domain, Environment environment) {
        this.agentService = agentService;
        this.dashboardService = dashboardService;
        this.domain = domain;
        this.environment = environment;
    }

    /**
     * Adds a group of stubs to deploy.
     * 
     * @param stubConfigGroup
     */
    @Override
    public void add(StubDeploymentDescriptorGroup stubConfigGroup) {
        deploymentGroups.add(stubConfigGroup);
    }

    @Override
    public void addAll(Collection<StubDeploymentDescriptorGroup> groups) {
        for (StubDeploymentDescriptorGroup group : groups) {
            // Each group goes through add in iteration order, which is also the order selection
            // later processes them in.
            add(group);
        }
    }

    @Override
    public void addClonedStubDeploymentDescriptor(StubInstanceId stubInstanceId, AgentGroupCriteria agentGroupCriteria) {
        // Looks up the existing instance in this selector's own domain and environment; an unknown
        // id leaves the queue unchanged and raises no error.
        StubInstanceDetails stubInstance = dashboardService.getStubInstanceDetails(new EnvironmentId(domain.getId(), environment.getName()), stubInstanceId);
        if(stubInstance == null) {
            return;
        }

        StubConfigurationDetails stubConfiguration = stubInstance.deploymentDescriptor.stubConfiguration;
        EngineCriteria engineCriteria = stubInstance.deploymentDescriptor.engineCriteria;

        // The clone keeps the instance's engine criteria and stub configuration but takes its
        // agent placement entirely from the supplied criteria.
        StubDeploymentDescriptorGroup stubDeploymentGroup = new StubDeploymentDescriptorGroup(agentGroupCriteria, engineCriteria, stubConfiguration);
        add(stubDeploymentGroup);
    }

    @Override
    public Collection<StubDeploymentDescriptorGroup> getStubDeploymentDescriptorGroups() {
        return deploymentGroups;
    }

    @Override
    public int getTotalStubInstancesCount() {
        int count = 0;
        // Named agents, when given, take precedence over agentCount: for example a group naming
        // two agents plus a group with agentCount 3 and no named agents gives a total of 5.
        for (StubDeploymentDescriptorGroup group : deploymentGroups) {
            AgentGroupCriteria agentCriteria = group.agentCriteria;
            if (agentCriteria.agents != null) {
                count += agentCriteria.agents.size();
            }
            else {
                count += agentCriteria.agentCount;
            }
        }
        return count;
    }

    /**
     * Calculates the agents that the stubs should be deployed to.
     * 
     * @return a DeploymentPattern detailing the agents and stubs to be run on them.
     */
    @Override
    public DeploymentPattern performSelection() {
        // Only agents advertising the RUN_STUBS capability are candidates; the same collection is
        // reused for every group, so one agent can receive stubs from several groups.
        Collection<Agent> agents = agentService.getAgents(domain, environment, Capabilities.RUN_STUBS);

        pattern = new DeploymentPattern();
        // Status starts at SUCCESS with an empty problem list and zero assigned instances; the
        // expected total is computed up front from the queued groups.
        pattern.agentSelectionSummary = new AgentSelectionSummary(DeploymentPatternStatus.SUCCESS, new LinkedList<AgentSelectionProblem>(), 0, getTotalStubInstancesCount());

        for (StubDeploymentDescriptorGroup group : deploymentGroups) {
            selectionAnAgentForDeploymentGroup(agents, group);
        }

        // Multimap size counts every agent-descriptor entry, so an agent given two stubs counts
        // twice; the figure falls short of the total when stubs were reported as problems instead
        // of placed.
        pattern.agentSelectionSummary.assignedStubInstances = pattern.agentStubs.size();

        return pattern;
    }

    private void selectionAnAgentForDeploymentGroup(Collection<Agent> agents, StubDeploymentDescriptorGroup group) {
        Collection<Agent> agentsToSelectFrom = agents;

        // The dedicated-engine filter runs first so that, when no agent qualifies, the whole group
        // is reported as failing instead of going through tag or named selection.
        if (requiresAgentFilteringByEngineCriteria(group)) {
            agentsToSelectFrom = filterAgentsThatDontSupportDedicatedEngines(agents);
            if (agentsToSelectFrom.isEmpty()) {
                createAndRegisterEngineCriteriaProblems(group);
                return; // don't continue with agent selection.
            }
        }

        AgentGroupCriteria agentCriteria = group.agentCriteria;
        // A non-null tag set, even an empty one, selects by tags; only a null tag set falls back
        // to the named agents.
        if (agentCriteria.agentTags != null) {
            performSelectionByAgentTags(agentsToSelectFrom, group);
        }
        else {
            performSelectionBySpecificAgents(agentsToSelectFrom, group);
        }
    }

    private boolean requiresAgentFilteringByEngineCriteria(StubDeploymentDescriptorGroup group) {
        return group.engineCriteria.isDedicated();
    }

    private void createAndRegisterEngineCriteriaProblems(StubDeploymentDescriptorGroup group) {
        // A set gathers the failed descriptors; because the expanded iterator returns one shared
        // descriptor instance for the whole group, a tag-based group contributes a single problem
        // whatever its agentCount.
        Set<StubDeploymentDescriptor> failedStubDeployments = new HashSet<StubDeploymentDescriptor>();
        if (group.agentCriteria.agentTags != null) {
            Iterator<StubDeploymentDescriptor> stubDeploymentsIterator = new StubConfigGroupsExpandedIterator(group);

            while (stubDeploymentsIterator.hasNext()) {
                failedStubDeployments.add(stubDeploymentsIterator.next());
            }
        }
        else {
            // For named agents one descriptor is built per agent, so each named agent yields its
            // own problem entry.
            Set<AgentIdAndHost> selectedAgents = group.agentCriteria.agents;
            for (AgentIdAndHost agent : selectedAgents) {
                failedStubDeployments.add(new StubDeploymentDescriptor(new AgentCriteria(agent), group.engineCriteria, group.stubConfiguration));
            }
        }

        for (StubDeploymentDescriptor failedDeployment : failedStubDeployments) {
            pattern.getProblems().add(new AgentSelectionProblem(AgentSelectionProblemType.ENGINE_CRITERIA_NOT_SATISFIED, failedDeployment));
        }

        // An engine-criteria failure always lifts the status to ERROR.
        setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus.ERROR);
    }

    private Collection<Agent> filterAgentsThatDontSupportDedicatedEngines(Collection<Agent> agents) {
        // Removes from a copy while iterating the original, so the collection being looped over is
        // never modified and the caller's collection stays intact.
        List<Agent> filteredAgents = new ArrayList<Agent>(agents);
        for (Agent agent : agents) {
            if (!agentSupportsDedicatedEngines(agent)) {
                filteredAgents.remove(agent);
            }
        }
        return filteredAgents;
    }

    private boolean agentSupportsDedicatedEngines(Agent agent) {

        // The decision rests on the live status reported by the agent service rather than on the
        // Agent object; an agent with no known status is treated as lacking support.
        AgentStatus agentStatus = agentService.getStatus(agent.getId());
        if (agentStatus != null) {
            return agentStatus.getCapabilities().contains("com.ibm.rational.rit.capabilities.vie.dedicatedEngines");
        }
        else {
            return false;
        }

    }

    /**
     * Performs agent selection for an agent group criteria by specific agents.
     * 
     * @param availableAgents
     *            all available agents that can used when allocating agents
     * @param group
     */
    private void performSelectionBySpecificAgents(Collection<Agent> availableAgents, StubDeploymentDescriptorGroup group) {

        // Keyed by logical identifier because selected agents are matched on that id; if two
        // available agents share one, the later overwrites the earlier.
        Map<AgentId, Agent> availableAgentsById = new HashMap<AgentId, Agent>();
        for (Agent agent : availableAgents) {
            availableAgentsById.put(agent.getLogicalIdentifier(), agent);
        }

        // Selected agents that are not available on their ip.
        Set<AgentId> unusedAvailableAgents = new HashSet<AgentId>(availableAgentsById.keySet());
        // Named agents whose id is not among the available agents; they are handled by the host
        // fallback below.
        Set<AgentIdAndHost> unassignedSelectedAgents = new HashSet<AgentIdAndHost>();

        // First assign all the available agents
        Set<AgentIdAndHost> selectedAgents = group.agentCriteria.agents;
        StubConfigurationDetails stubConfiguration = group.stubConfiguration;
        for (AgentIdAndHost agentIdAndHost : selectedAgents) {
            StubDeploymentDescriptor stubDeployDesc = new StubDeploymentDescriptor(new AgentCriteria(agentIdAndHost), group.engineCriteria,
                    stubConfiguration);
            Agent foundAgent = availableAgentsById.get(agentIdAndHost.agentId);
            if (foundAgent != null)// Agent exists
            {
                // Check if the same agent is being deployed for the same Stub. Use the StubDefinitionID as how pop knows if its the same.
                if (agentIsRunningStub(stubConfiguration.stubDefinitionId, agentIdAndHost.agentId)) {
                    // A reused agent still gets the stub; the WARNING and the
                    // REUSED_AGENT_FOR_SAME_STUB problem only flag the reuse.
                    setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus.WARNING);
                    pattern.getProblems().add(new AgentSelectionProblem(AgentSelectionProblemType.REUSED_AGENT_FOR_SAME_STUB, stubDeployDesc));
                }
                pattern.agentStubs.put(agentIdAndHost.agentId, stubDeployDesc);
                // Removing the id marks the agent as taken, so the host fallback below will not
                // pick it.
                unusedAvailableAgents.remove(agentIdAndHost.agentId);
            }
            else {
                unassignedSelectedAgents.add(agentIdAndHost);
            }
        }

        // Those Agents that were selected, yet are no longer present will be assigned to an agent on their former host if possible (if they have one)
        for (AgentIdAndHost unassignedAgent : unassignedSelectedAgents) {
            // Example: if agent A on host1 was named but is gone, and unused agent B reports
            // remote address host1, the stub is stored under B's getId(); the descriptor still
            // names A in its criteria. When several unused agents share the host, HashSet order
            // decides which is chosen.
            StubDeploymentDescriptor stubDeployDesc = new StubDeploymentDescriptor(new AgentCriteria(unassignedAgent), group.engineCriteria,
                    group.stubConfiguration);
            boolean stubAssignedtoAgent = false;
            // For each agent that we haven't assigned a Stub to
            for (AgentId agentId : unusedAvailableAgents) {
                // Extract the agent object
                Agent agent = availableAgentsById.get(agentId);
                // Compare its hostname to the hostname of the remote agent
                if (agent.getRemoteAddress().equals(unassignedAgent.hostname)) {
                    // Update the unassigned agent with the same host information but the new agent id
                    AgentIdAndHost newAgentOnHost = new AgentIdAndHost(agent.getId(), agent.getRemoteAddress());
                    pattern.agentStubs.put(newAgentOnHost.agentId, stubDeployDesc);
                    stubAssignedtoAgent = true;
                    break;
                }
            }
            // No unused agent was found on the former host, so the stub is reported as
            // AGENT_CRITERIA_NOT_SATISFIED and the status goes to ERROR.
            if (!stubAssignedtoAgent) {
                setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus.ERROR);
                pattern.getProblems().add(new AgentSelectionProblem(AgentSelectionProblemType.AGENT_CRITERIA_NOT_SATISFIED, stubDeployDesc));
            }
        }
    }

    private void performSelectionByAgentTags(Collection<Agent> agents, StubDeploymentDescriptorGroup group) {

        // Candidates are filtered by connection status and tags, and split into three priority
        // buckets before any stub is placed.
        PrioritisedAgents prioritiseAgents = filterAndPrioritiseAgents(agents, group);

        // Yields the group's descriptor agentCount times, once per requested stub instance.
        Iterator<StubDeploymentDescriptor> stubDeploymentsIterator = new StubConfigGroupsExpandedIterator(group);
        // Concatenation makes the first loop use up the project-but-not-stub agents before moving
        // on to agents without the project.
        Iterator<Agent> agentsNotRunningStubIterator = Iterators.concat(prioritiseAgents.agentsRunningProjectButNotStub.iterator(),
                prioritiseAgents.agentsNotRunningProject.iterator());

        // First, associate agents; prioritising agents:
        // 1. Running the given project, but not running the given stub
        // 2. Not running the given project
        while (stubDeploymentsIterator.hasNext() && agentsNotRunningStubIterator.hasNext()) {
            StubDeploymentDescriptor deployment = stubDeploymentsIterator.next();
            Agent agent = agentsNotRunningStubIterator.next();
            AgentId agentId = agent.getLogicalIdentifier();
            // Each agent drawn from the bucket iterators is used for at most one stub of this
            // group.
            pattern.agentStubs.put(agentId, deployment);
        }

        // If there are more stubs than Agents that are not running this Project: move over to agents that are running this stub.
        if (stubDeploymentsIterator.hasNext()) {
            Iterator<Agent> agentsRunningStubIterator = prioritiseAgents.agentsRunningStub.iterator();

            // still have leftovers; re-use agents, with a warning
            while (stubDeploymentsIterator.hasNext() && agentsRunningStubIterator.hasNext()) {
                StubDeploymentDescriptor deployment = stubDeploymentsIterator.next();
                Agent agent = agentsRunningStubIterator.next();
                AgentId agentId = agent.getLogicalIdentifier();
                pattern.agentStubs.put(agentId, deployment);
                pattern.getProblems().add(new AgentSelectionProblem(AgentSelectionProblemType.REUSED_AGENT_FOR_SAME_STUB, deployment));
                setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus.WARNING);
            }

            // still have leftovers; no more agents to use
            while (stubDeploymentsIterator.hasNext()) {
                StubDeploymentDescriptor deployment = stubDeploymentsIterator.next();
                pattern.getProblems().add(new AgentSelectionProblem(AgentSelectionProblemType.AGENT_CRITERIA_NOT_SATISFIED, deployment));
                setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus.ERROR);
            }
        }
    }

    /**
     * Status only ever moves to a more severe value as judged by isMoreSevereThan, so a later
     * WARNING cannot mask an earlier ERROR; a null status is simply overwritten.
     */
    private void setPatternStatusIfNotAlreadyMoreSevere(DeploymentPatternStatus status) {
        // If the pattern current status has not been set yet then just set it, if it has
        // check if the specified status is more severe; if so change it
        if (pattern.agentSelectionSummary.status == null) {
            pattern.agentSelectionSummary.status = status;
        }
        else if (status.isMoreSevereThan(pattern.agentSelectionSummary.status)) {
            pattern.agentSelectionSummary.status = status;
        }
    }

    private PrioritisedAgents filterAndPrioritiseAgents(Collection<Agent> agents, StubDeploymentDescriptorGroup group) {

        StubDefinitionId stubDefinitionId = group.stubConfiguration.stubDefinitionId;

        PrioritisedAgents prioritisedAgents = new PrioritisedAgents();

        for (Agent agent : agents) {
            AgentId agentId = agent.getLogicalIdentifier();
            // Disconnected agents and agents missing any required tag are dropped before the
            // relationship lookup, so no service calls are made for them.
            if (Agent.Status.Disconnected.equals(agent.getStatus()) || !agentMatchesConfigurationTags(agent, group)) {
                continue;
            }

            AgentStubRelationship agentStubRelationship = getAgentStubRelationship(stubDefinitionId, agentId);
            // Each remaining agent lands in exactly one bucket, and the buckets keep the order of
            // the incoming collection.
            switch (agentStubRelationship) {
            case AGENT_RUNNING_PROJECT:
                prioritisedAgents.agentsRunningProjectButNotStub.add(agent);
                break;
            case NO_RELATIONSHIP:
                prioritisedAgents.agentsNotRunningProject.add(agent);
                break;
            case AGENT_RUNNING_STUB:
                prioritisedAgents.agentsRunningStub.add(agent);
                break;   
            }
        }

        return prioritisedAgents;
    }

    /**
     * How strongly an agent is already tied to a stub; AGENT_RUNNING_STUB takes precedence over
     * AGENT_RUNNING_PROJECT when both apply.
     */
    private static enum AgentStubRelationship {
        AGENT_RUNNING_STUB,
        AGENT_RUNNING_PROJECT,
        NO_RELATIONSHIP,
    }

    /**
     * Candidate agents split by relationship; tag selection draws from the first two lists before
     * touching agentsRunningStub.
     */
    private class PrioritisedAgents {
        public final List<Agent> agentsRunningProjectButNotStub = new LinkedList<Agent>();
        public final List<Agent> agentsNotRunningProject = new LinkedList<Agent>();
        public final List<Agent> agentsRunningStub = new LinkedList<Agent>();
    }

    private AgentStubRelationship getAgentStubRelationship(StubDefinitionId stubDefinitionId, AgentId agentId) {
        // Uses the dashboard's model of the agent, whose engines report their deployed projects;
        // an agent unknown there counts as having no relationship.
        com.zaldarex.server.vie.server.model.vie1.Agent agent = agentService.getDashboardAgent(agentId);
        if (agent == null) {
            return AgentStubRelationship.NO_RELATIONSHIP;
        }
        List<Engine> engines = agent.getEngines();
        boolean agentIsRunningProject = false; 
        // Example: with two engines running the project, where only the second has an instance of
        // the stub, the loop returns AGENT_RUNNING_STUB on the second engine; if neither had one,
        // the result is AGENT_RUNNING_PROJECT.
        for (Engine engine : engines) { 
            // Check if this engine is running the project
            if (engineIsRunningProject(stubDefinitionId, engine)) {  
                agentIsRunningProject = true;
                // Retrieve the stubs auto-discovered on the engine
                EngineId engineId = new EngineId(agentId, engine.getUuid());
                // Stub details are fetched only for engines running the project, one service call
                // each; a null result counts as having no instances.
                EngineStubDetails engineStubs = agentService.getEngineStubDetails(engineId);                
                // Check if one of those auto-discovered stubs has the same stub definition
                if (engineStubs != null && engineStubs.containsInstanceForStub(stubDefinitionId)) {
                    return AgentStubRelationship.AGENT_RUNNING_STUB;                    
                }
            }
        }
        return agentIsRunningProject ? AgentStubRelationship.AGENT_RUNNING_PROJECT : AgentStubRelationship.NO_RELATIONSHIP;
    }

    /**
     * Checks whether the agent is already running a stub with the same stub definition.
     * 
     * @param stubDefinitionId
     * @param agentId
     * @return true if one of the agent's engines runs an instance of the stub
     */
    private boolean agentIsRunningStub(StubDefinitionId stubDefinitionId, AgentId agentId) {
        // Reuses the full relationship lookup, so named-agent and tag-based selection apply the
        // same engine checks.
        AgentStubRelationship agentStubRelationship = getAgentStubRelationship(stubDefinitionId, agentId);
        return agentStubRelationship == AgentStubRelationship.AGENT_RUNNING_STUB;
    }

    private boolean engineIsRunningProject(StubDefinitionId stubDefinitionId, Engine engine) {
        // A stub definition without a project id never matches, so such stubs always yield
        // NO_RELATIONSHIP.
        return stubDefinitionId.projectId != null && stubDefinitionId.projectId.equals(engine.getDeployedProjectString());
    }

    private boolean agentMatchesConfigurationTags(Agent agent, StubDeploymentDescriptorGroup group) {
        AgentGroupCriteria agentCriteria = group.agentCriteria;
        // If no Tags were specified then allow the agent
        if (agentCriteria.agentTags == null || agentCriteria.agentTags.isEmpty()) {
            return true;
        }

        // Every required tag must be present on the agent, and extra agent tags are ignored; for
        // example, required {linux, x64} against agent tags {linux} fails on x64.
        Set<String> requiredAgentTags = agentCriteria.agentTags;

        for (String tag : requiredAgentTags) {
            if (!agent.getAgentTags().contains(tag)) {
                return false;
            }
        }
        return true;
    }

    // iterate stub deploy descriptors, expanding agentCount to a list
    @VisibleForTesting
    static class StubConfigGroupsExpandedIterator implements Iterator<StubDeploymentDescriptor> {
        /**
         * Source of groups, advanced only once the current group's count is used up.
         */
        private final Iterator<StubDeploymentDescriptorGroup> groupsIterator;

        private StubDeploymentDescriptorGroup group;
        /**
         * One descriptor is built per group and returned by reference on every call, so callers
         * receive the same object agentCount times.
         */
        private StubDeploymentDescriptor stubDeployment;
        private int currentGroupReturnsCount = 0;

        public StubConfigGroupsExpandedIterator(Collection<StubDeploymentDescriptorGroup> groups) {
            this(groups.iterator());
        }

        public StubConfigGroupsExpandedIterator(StubDeploymentDescriptorGroup group) {
            this(Iterators.singletonIterator(group));
        }

        private StubConfigGroupsExpandedIterator(Iterator<StubDeploymentDescriptorGroup> groupsIterator) {
            this.groupsIterator = groupsIterator;
            // The first group is loaded eagerly, so constructing over an empty collection fails
            // with NoSuchElementException from the underlying iterator.
            nextGroup();
        }

        @Override
        public boolean hasNext() {
            // True while the current group still owes copies or another group is waiting.
            return (currentGroupReturnsCount < group.agentCriteria.agentCount) || groupsIterator.hasNext();
        }

        @Override
        public StubDeploymentDescriptor next() {
            // Example: with agentCount 2 the descriptor is returned twice; the third call loads
            // the next group and resets the count before returning that group's descriptor.
            if (currentGroupReturnsCount >= group.agentCriteria.agentCount) {
                nextGroup();
            }

            ++currentGroupReturnsCount;
            return stubDeployment;
        }

        private void nextGroup() {
            group = groupsIterator.next();
            // The descriptor's agent criteria carry only the tags, since any agent with those tags
            // may take it.
            AgentCriteria singleAgentCriteria = new AgentCriteria(group.agentCriteria.agentTags);
            stubDeployment = new StubDeploymentDescriptor(singleAgentCriteria, group.engineCriteria, group.stubConfiguration);
            currentGroupReturnsCount = 0;
        }

        @Override
        public void remove() {
            // Removal is unsupported because the returned descriptors are generated rather than
            // stored.
            throw new UnsupportedOperationException();
        }
    }
}
