/*
 * Stops stub instances on agents for one domain and environment, with the scope chosen by the
 * action: the whole dashboard, one component with its operations, or one operation. execute
 * converts the action's domain and environment to server-side objects and loads the dashboard. It
 * then gathers StubInstance objects from the matched links through addStubs and stops each one
 * through the agent service. Only the whole-dashboard scope also stops the engine instances whose
 * deployed project matches a dashboard project. Every successful call ends by asking the dashboard
 * service to update scenario status for the environment.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.shared.action.StopAllStubsAction;
import com.zaldarex.server.vie.shared.action.StopAllStubsResult;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.Instance;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Handler stops every stub known for a given domain and environment
 * 
 */
public class StopAllStubsHandler extends BaseHandler<StopAllStubsAction, StopAllStubsResult> {

  private final AgentService agentService;
  private final DomainDetailsFactory domainDetailsFactory;
  private final DashboardService dashboardService;

  public StopAllStubsHandler(DashboardService dashboardService, AgentService agentService, DomainDetailsFactory domainDetailsFactory) {
    this.agentService = agentService;
    this.domainDetailsFactory = domainDetailsFactory;
    this.dashboardService = dashboardService;
  }

  @Override
  public StopAllStubsResult execute(StopAllStubsAction action, ExecutionContext context) throws DispatchException {
    Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
    EnvironmentDetails environmentDetails = action.getEnvironment();
    Environment environment = domainDetailsFactory.toRealEnvironment(domain, environmentDetails);
    WireComponent wireComponent = action.getWireComponent();
    WireOperation wireOperation = action.getWireOperation();
    // Filled by addStubs in dashboard order. Duplicates are kept, so an instance reached through
    // two links is sent to stopStubOnAgent twice.
    List<StubInstance> instancesToStop = new LinkedList<>();

    Dashboard dashboard = dashboardService.getDashboard(domain, environment);
    boolean resetDashboard = false;

    // The block is labelled so the component branch can leave the whole search at the first
    // component with a matching name. Later components with the same name are not visited.
    componentSearch: {
      // With no component and no operation, the whole dashboard is in scope. This is the only case
      // that sets resetDashboard.
      if (wireComponent == null && wireOperation == null) {
        resetDashboard = true;
        List<Component> components = dashboard.getComponents();
        for (Component component : components) {
          addStubs(component, instancesToStop);
          List<Operation> operations = component.getOperations();
          for (Operation operation : operations) {
            addStubs(operation, instancesToStop);
          }
        }
      } else if (wireComponent != null) {
        // Names are compared with equals. If no component matches, nothing is collected and no
        // error is raised.
        String componentName = wireComponent.getName();
        List<Component> components = dashboard.getComponents();
        for (Component component : components) {
          if (component.getName().equals(componentName)) {
            addStubs(component, instancesToStop);
            List<Operation> operations = component.getOperations();
            for (Operation operation : operations) {
              addStubs(operation, instancesToStop);
            }
            break componentSearch;
          }
        }
      } else if (wireOperation != null) {
        // The operation is found by its owning component's name plus its own name. The first
        // matching operation in the first matching component is used.
        String componentName = wireOperation.getComponent().getName();
        String operationName = wireOperation.getName();
        List<Component> components = dashboard.getComponents();
        boolean located = false;
        // If a component with the right name lacks the operation, the loop moves on to any later
        // component with the same name.
        search: for (Component component : components) {
          if (component.getName().equals(componentName)) {
            List<Operation> operations = component.getOperations();
            for (Operation operation : operations) {
              if (operation.getName().equals(operationName)) {
                addStubs(operation, instancesToStop);
                located = true;
                break;
              }
            }
            if (located) {
              break search;
            }
          }
        }
      }
    }

    // Stub instances are stopped before any engine reset. A ServerSideException from the agent
    // service ends execute before the reset and the status update run.
    stopStubInstances(domain, environment, instancesToStop);

    if (resetDashboard) {
      resetDashboard(domain, environment, dashboard);
    }

    // Runs for every scope, even when nothing was collected.
    dashboardService.updateScenarioStatus(new EnvironmentId(domain.getId(), environment.getName()));
    
    return new StopAllStubsResult();
  }

  /**
   * Builds a map from deploy string to (agent id, instance uuid) pairs across the agents reported
   * with the RUN_STUBS capability. It then stops every engine instance whose deploy string equals
   * a dashboard project's unique identifier. For example, if agent A runs instances i1 and i2,
   * both deployed from project P, and P is on the dashboard, stopEngine is called for (A, i1) and
   * then (A, i2).
   */
  private void resetDashboard(Domain domain, Environment environment, Dashboard dashboard) {
    final List<Project> projects = dashboard.getProjects();

    final Collection<Agent> agents = agentService.getAgents(domain, environment, Capabilities.RUN_STUBS);
    if (agents == null) {
      // No agents, so nothing to stop
      return;
    }

    Map<String, List<Pair<String, String>>> instanceIdsByProjectId = new HashMap<>();

    // For each agent, group its engine instances by the deploy string of their deployed project
    for (Agent agent : agents) {
      String agentId = agent.getId();
      AgentStatus status = agentService.getStatus(agentId);
      // Agents with no status, instances with no deployed project and deployed projects with no
      // deploy string are skipped rather than causing a failure.
      if (status != null) {
        List<Instance> instances = status.getInstances();
        for (Instance instance : instances) {
          DeployedProject deployedProject = instance.getDeployedProject();
          if (deployedProject != null) {
            String deployString = deployedProject.getDeployString();
            if (deployString != null) {
              List<Pair<String, String>> instanceList = instanceIdsByProjectId.get(deployString);
              if (instanceList == null) {
                instanceList = new LinkedList<>();
                instanceIdsByProjectId.put(deployString, instanceList);
              }
              instanceList.add(new Pair<String, String>(agentId, instance.getUuid()));
            }
          }
        }
      }
    }

    // For each project, for each agent/instance pair corresponding to it, stop the agent's engine instance
    for (Project project : projects) {
      String projectIdentifier = project.getUniqueProjectIdentifier();
      List<Pair<String, String>> instances = instanceIdsByProjectId.get(projectIdentifier);
      if (instances != null) {
        for (Pair<String, String> pair : instances) {
          String agentId = pair.getFirst();
          String instanceId = pair.getSecond();
          // The last argument is passed as null.
          agentService.stopEngine(domain, environment, agentId, instanceId, null);
        }
      }
    }
  }

  /**
   * Stops each collected instance in list order. The second argument is the stub definition's
   * name.
   */
  private void stopStubInstances(Domain domain, Environment environment, List<StubInstance> instancesToStop) throws ServerSideException {
    for (StubInstance stubInstance : instancesToStop) {
      String uuid = stubInstance.getStubDefinition().getName();
      agentService.stopStubOnAgent(stubInstance.getStubInstanceUUID(), uuid, domain, environment);
    }
  }

  /**
   * Appends every instance of every stub definition linked to the given component or operation. A
   * definition with no instances adds nothing.
   */
  private void addStubs(Stubbable stubbable, List<StubInstance> instancesToStop) {
    List<StubLink> links = stubbable.getStubLinks();
    for (StubLink stubLink : links) {
      List<StubInstance> instances = stubLink.getStubDefinition().getInstances();
      for (StubInstance stubInstance : instances) {
        instancesToStop.add(stubInstance);
      }
    }
  }

}
