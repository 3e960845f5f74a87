/*
 * Turns wire agent and stub objects into client-side models and keeps maps in both directions, so
 * a later snapshot of the same agent or stub refreshes the existing model in place instead of
 * building a new one. Agent and standard stub creation call each other: an agent builds its stubs,
 * and each stub resolves its own agent through the same agent cache. The reverse maps let client
 * actions send back the most recent wire object for a model, as createStopStubAction does.
 * Database stubs are never looked up by wire object: each call builds a new model and records only
 * the model-to-wire direction.
 */
package com.zaldarex.server.vie.client.presenter;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceStatus;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstanceStatus;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireSystemStats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgentInstanceFactory {

  /**
   * Model to the latest wire object seen for it; agentsCache below is keyed by wire equality, so
   * an equal but newer wire object finds the model and then replaces the value here.
   */
  private final Map<AgentInstanceModel, WireAgentInstance> agentsReverseCache = new HashMap<>();
  private final Map<WireAgentInstance, AgentInstanceModel> agentsCache = new HashMap<>();
  private final Map<StandardOperationStubInstance, WireStubInstance> stubsReverseCache = new HashMap<>();
  private final Map<WireStubInstance, StandardOperationStubInstance> stubsCache = new HashMap<>();
  /**
   * Only the model-to-wire direction exists for database stubs, because database stub models are
   * never reused.
   */
  private final Map<DatabaseStubInstance, WireDatabaseStubInstance> databaseStubsCache = new HashMap<>();

  private final StubDefinitionFactory stubDefinitionFactory;


  public AgentInstanceFactory(final StubDefinitionFactory stubDefinitionFactory) {
    this.stubDefinitionFactory = stubDefinitionFactory;
  }


  /**
   * Returns null for null input. A wire agent equal to one already seen returns the cached model,
   * refreshed only when the object differs by reference from the one recorded last; otherwise a
   * new model is built and cached.
   */
  public AgentInstanceModel create(final WireAgentInstance wireAgentInstance) {
    if (wireAgentInstance == null) {
      return null;
    }

    if (agentsCache.containsKey(wireAgentInstance)) {
      final AgentInstanceModel agentInstanceModel = agentsCache.get(wireAgentInstance);
      final WireAgentInstance originalWireAgent = agentsReverseCache.get(agentInstanceModel);
      // A reference check, not equality: the identical wire object returns the model untouched,
      // skipping the stub rebuild.
      if (originalWireAgent != wireAgentInstance) {
        // This object has already been seen before, but comes with a new wire
        // object

        // Update the reverse cache to point to the new wire object
        agentsReverseCache.put(agentInstanceModel, wireAgentInstance);

        // Now we need to create all new stubs and put them into the existing agent
        // object
        final List<StubInstance> runningStubs = agentInstanceModel.getRunningStubs();
        // The model's own list is cleared and refilled in place, so the model instance stays the
        // same while its stubs are replaced.
        runningStubs.clear();
        runningStubs.addAll(createStubs(wireAgentInstance.getWireStubs(), wireAgentInstance.getEnvironment()));

        // Update all other properties as well
        updateFromWireObject(agentInstanceModel, wireAgentInstance);
      }
      return agentInstanceModel;
    }

    // The stub list handed to the model starts empty and is filled only after both caches hold the
    // model, because building each stub calls create for its agent and must find this model rather
    // than build another.
    final List<StubInstance> stubs = new ArrayList<>(wireAgentInstance.getWireStubs().size());
    final String agentId = wireAgentInstance.getId();
    final String remoteAddress = wireAgentInstance.getRemoteAddress();
    final String agentVersion = wireAgentInstance.getAgentVersion();
    final WireSystemStats wireStats = wireAgentInstance.getWireStats();

    final int processors = wireStats.getAvailableProcessors();
    final String osName = wireStats.getOsName();
    final long freeMem = wireStats.getFreePhysicalMemory();
    final double loadAvg = wireStats.getLoadAverage();

    final String projectId = wireAgentInstance.getProjectUUID();
    final String projectName = wireAgentInstance.getProjectName();
    final DomainDetails domain = wireAgentInstance.getDomain();
    final EnvironmentDetails environment = wireAgentInstance.getEnvironment();
    final String projectVersion = wireAgentInstance.getProjectVersion();
    final String instanceId = wireAgentInstance.getInstanceUUID();
    final String instanceName = wireAgentInstance.getInstanceName();
    final WireAgentInstanceStatus status = wireAgentInstance.getStatus();
    final Set<String> agentTags = wireAgentInstance.getAgentTags();
    final boolean dedicatedDeployment = wireAgentInstance.isDedicatedDeployment();
    final Collection<String> dedicatedDeploymentJvmOptions = wireAgentInstance.getDedicatedDeploymentJvmOptions();

    // Agent id, agent version and instance id are set only here; updateFromWireObject never
    // changes them on later refreshes.
    final AgentInstanceModel model = new AgentInstanceModel(agentId, remoteAddress, agentVersion, processors, osName, freeMem, loadAvg,
                                                            projectId, projectName, domain, environment,
                                                            projectVersion, stubs, instanceId, instanceName, convertStatus(status),
                                                            agentTags, dedicatedDeployment,
                                                            dedicatedDeploymentJvmOptions);

    agentsReverseCache.put(model, wireAgentInstance);
    agentsCache.put(wireAgentInstance, model);

    stubs.addAll(createStubs(wireAgentInstance.getWireStubs(), environment));
    return model;
  }

  /**
   * Null status and any value not matched below both fall back to DISCONNECTED.
   */
  private AgentInstanceStatus convertStatus(WireAgentInstanceStatus status) {
    if (status != null) {
      switch (status) {
      case DISCONNECTED:
        return AgentInstanceStatus.DISCONNECTED;
      case OK:
        return AgentInstanceStatus.OK;
      case WARNING:
        return AgentInstanceStatus.WARNING;
      }
    }
    return AgentInstanceStatus.DISCONNECTED;
  }

  private void updateFromWireObject(final AgentInstanceModel agentInstanceModel, final WireAgentInstance wireAgentInstance) {
    final String remoteAddress = wireAgentInstance.getRemoteAddress();
    final String instanceName = wireAgentInstance.getInstanceName();
    final WireSystemStats wireStats = wireAgentInstance.getWireStats();
    final int processors = wireStats.getAvailableProcessors();
    final String osName = wireStats.getOsName();
    final long freeMem = wireStats.getFreePhysicalMemory();
    final double loadAvg = wireStats.getLoadAverage();

    final String projectId = wireAgentInstance.getProjectUUID();
    final String projectName = wireAgentInstance.getProjectName();
    final DomainDetails domain = wireAgentInstance.getDomain();
    final EnvironmentDetails environment = wireAgentInstance.getEnvironment();
    final String projectVersion = wireAgentInstance.getProjectVersion();
    final WireAgentInstanceStatus status = wireAgentInstance.getStatus();
    final Set<String> agentTags = wireAgentInstance.getAgentTags();
    final boolean dedicatedDeployment = wireAgentInstance.isDedicatedDeployment();
    final Collection<String> dedicatedDeploymentJVMOptions = wireAgentInstance.getDedicatedDeploymentJvmOptions();

    agentInstanceModel.update(remoteAddress, instanceName, processors, osName, freeMem, loadAvg,
                              projectId, projectName, domain, environment,
                              projectVersion, convertStatus(status), agentTags, dedicatedDeployment,
                              dedicatedDeploymentJVMOptions);
  }

  /**
   * Keeps input order and gives one entry per wire agent, including a null entry for each null
   * input; repeated wire agents yield the same model.
   */
  public List<AgentInstanceModel> createAgents(final List<WireAgentInstance> wireAgents) {
    final LinkedList<AgentInstanceModel> agents = new LinkedList<>();
    for (final WireAgentInstance wireAgent : wireAgents) {
      agents.add(create(wireAgent));
    }
    return agents;
  }

  /**
   * A known wire stub refreshes and returns its existing model, and the reverse map then points at
   * this newer wire object, so toWireStubInstance returns the latest one.
   */
  public StandardOperationStubInstance create(final WireStubInstance wireStub, final EnvironmentDetails environment) {
    if (stubsCache.containsKey(wireStub)) {
      final StandardOperationStubInstance existing = stubsCache.get(wireStub);
      updateExistingStub(existing, wireStub, environment);
      // Add a new entry into the reverse cache
      stubsReverseCache.put(existing, wireStub);
      stubsCache.put(wireStub, existing);
      return existing;
    }
    // We do not have the stub yet, so we need to create it from scratch
    final String id = wireStub.getStubInstanceUuid().getStubInstanceUUID();
    // The display name joins name, version and group label with single spaces, for example name
    // "Orders", version "1.2" and label "default" give "Orders 1.2 default".
    final String name = wireStub.getName() + " " + wireStub.getVersion() + " " + wireStub.getGroupLabel();

    final WireAgentInstance wireAgent = wireStub.getAgentInstance();
    // Resolving the agent may itself create or refresh the agent model and, with it, that agent's
    // stubs.
    final AgentInstanceModel agent = create(wireAgent);

    final ResponseTimeDetails wireResponseTime = wireStub.getResponseTime();
    final ResponseTime responseTime = stubDefinitionFactory.createResponseTime(wireResponseTime);

    final StandardOperationStubInstance stubInstance = new StandardOperationStubInstance(id, name, agent, wireStub.getMetrics(),
                                                                                        responseTime, wireStub.getState(), environment,
                                                                                        wireStub.isRunningInScenario(),
                                                                                        wireStub.getAgentCriteria());

    // Cache both directions

    stubsReverseCache.put(stubInstance, wireStub);
    stubsCache.put(wireStub, stubInstance);

    return stubInstance;
  }

  /**
   * Keeps input order; equal wire stubs map to the same shared model.
   */
  public List<StandardOperationStubInstance> createStubs(final List<WireStubInstance> wireStubs, final EnvironmentDetails environment) {
    final List<StandardOperationStubInstance> stubs = new LinkedList<>();
    for (final WireStubInstance wireStub : wireStubs) {
      final StandardOperationStubInstance stub = create(wireStub, environment);
      stubs.add(stub);
    }
    return stubs;
  }

  /**
   * Always builds a new model; the group, not a group label, is the third part of the name.
   */
  public DatabaseStubInstance create(final WireDatabaseStubInstance wireStub, final EnvironmentDetails environment) {
    final WireAgentInstance wireAgent = wireStub.getAgentInstance();
    final AgentInstanceModel agent = create(wireAgent);
    final DatabaseStubInstance databaseStubInstance = new DatabaseStubInstance(wireStub.getName() + " " + wireStub.getVersion() + " " + wireStub.getGroup(), agent, wireStub.getMetrics(), wireStub.getState(), environment, wireStub.getAgentCriteria());

    databaseStubsCachePut(wireStub, databaseStubInstance);
    return databaseStubInstance;
  }

  private void updateExistingStub(final StandardOperationStubInstance existing, final WireStubInstance wireStub, final EnvironmentDetails environment) {
    // Re-resolving the agent also refreshes the agent model when this wire stub carries a newer
    // agent object.
    final AgentInstanceModel agentInstance = create(wireStub.getAgentInstance());
    existing.setAgentInstance(agentInstance);
    existing.setEnvironment(environment);
    // Metrics are copied into a new map of new WireMetricValue objects built from each value's
    // text and tooltip, so the model shares neither the wire map nor its values.
    final Map<String, WireMetricValue> metrics = new HashMap<>(wireStub.getMetrics().size());
    for (final Map.Entry<String, WireMetricValue> entry : wireStub.getMetrics().entrySet()) {
      metrics.put(entry.getKey(), new WireMetricValue(entry.getValue().toString(), entry.getValue().getTooltip()));
    }
    existing.setMetrics(metrics);
    existing.setState(wireStub.getState());
    existing.setRunningInScenario(wireStub.isRunningInScenario());
    existing.setAgentCriteria(wireStub.getAgentCriteria());
    existing.setResponseTime(stubDefinitionFactory.createResponseTime(wireStub.getResponseTime()));
  }

  /**
   * Null in gives null out; an agent with no cached wire object adds a null element, and agents
   * with equal wire objects collapse into one element of the set.
   */
  public Set<WireAgentInstance> toWireAgentInstances(final Set<AgentInstanceModel> agents) {
    if (agents == null) {
      return null;
    }
    final Set<WireAgentInstance> wireAgents = new HashSet<>();
    for (final AgentInstanceModel agent : agents) {
      wireAgents.add(toWireAgentInstance(agent));
    }
    return wireAgents;
  }

  /**
   * Null for a model this factory did not create.
   */
  public WireAgentInstance toWireAgentInstance(final AgentInstanceModel agent) {
    return agentsReverseCache.get(agent);
  }

  public WireStubInstance toWireStubInstance(final StandardOperationStubInstance stub) {
    return stubsReverseCache.get(stub);
  }

  private void databaseStubsCachePut(final WireDatabaseStubInstance instance, final DatabaseStubInstance stubInstance) {
    databaseStubsCache.put(stubInstance, instance);
  }

  public WireDatabaseStubInstance toWireDatabaseStubInstance(final DatabaseStubInstance stub) {
    return databaseStubsCache.get(stub);
  }

  /**
   * Dispatches on the kind of stub row: a standard stub sends its latest wire stub from the
   * reverse map and a database stub sends the wire object recorded when it was built; either is
   * null if this factory did not create the stub.
   */
  public StopStubAction createStopStubAction(final StubInstance stub, final DomainDetails stubDomain, final EnvironmentDetails stubEnvironment) {
    return stub.accept(new DashboardRowVisitorAdapter<StopStubAction>() {
      @Override
      public StopStubAction visit(final StandardOperationStubInstance stub) {
        final WireStubInstance wireStub = toWireStubInstance(stub);
        return new StopStubAction(stubDomain, stubEnvironment, wireStub);
      }

      @Override
      public StopStubAction visit(final DatabaseStubInstance stub) {
        final WireDatabaseStubInstance wireStub = toWireDatabaseStubInstance(stub);
        return new StopStubAction(stubDomain, stubEnvironment, wireStub);
      }
    });
  }
}
