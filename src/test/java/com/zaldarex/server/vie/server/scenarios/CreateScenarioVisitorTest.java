/*
 * Builds a small dashboard model by hand and checks how it is copied. The model is a project whose
 * stub definition is linked to an operation of a component, plus a stub instance tied to an
 * engine's task. The first test copies it with EcoreUtil.copy and checks that links inside the
 * copy point at copied objects. It then lets CreateScenarioVisitor fill a scenario from the copy
 * and round-trips that scenario through EMF XML. The second test copies through
 * DashboardCopyVisitor and checks the agent, group and engine fields each instance keeps.
 */
package com.zaldarex.server.vie.server.scenarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.vie.server.dashboard.DashboardCopyVisitor;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.ComponentType;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.util.Arrays;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class CreateScenarioVisitorTest {

   private static final Vie1Factory VIE = Vie1Factory.eINSTANCE;

   @Test
   public void scenarioOfACopiedDashboardKeepsItsStubConfigurationsThroughXml() throws Exception {
      Dashboard dashboard = VIE.createDashboard();
      Project project = VIE.createProject();
      project.setUniqueProjectIdentifier("project-1");
      project.setVersion("1.0");
      dashboard.getProjects().add(project);
      Component component = VIE.createComponent();
      component.setName("Bank");
      component.setType(ComponentType.SERVICE);
      dashboard.getComponents().add(component);
      Operation operation = VIE.createOperation();
      operation.setName("transfer");
      component.getOperations().add(operation);

      StubDefinition definition = VIE.createStubDefinition();
      definition.setUuid("stub-1");
      definition.setStubReference(DeploymentFactory.eINSTANCE.createStub());
      StubLink link = VIE.createStubLink();
      link.setStubbable(operation);
      link.setStubDefinition(definition);
      definition.getStubLinks().add(link);
      project.getStubDefinitions().add(definition);
      ProjectLink projectLink = VIE.createProjectLink();
      projectLink.setProject(project);
      projectLink.setProjectEntity(operation);
      operation.getProjectLinks().add(projectLink);
      // operation.getStubLinks() holds link although it was never added there; setting the link's
      // stubbable fills that opposite reference.
      assertEquals(Arrays.asList(projectLink), operation.getProjectLinks());
      assertEquals(Arrays.asList(link), operation.getStubLinks());

      com.zaldarex.server.vie.server.model.vie1.Agent agent = VIE.createAgent();
      Engine engine = VIE.createEngine();
      engine.setUuid("engine-1");
      engine.setStatus(EngineStatus.EXECUTING);
      agent.getEngines().add(engine);
      // The agent-side task carries the response-time property that must reach the scenario's stub
      // configuration.
      EngineInstanceStatus engineStatus = AgentFactory.eINSTANCE.createEngineInstanceStatus();
      Task task = AgentFactory.eINSTANCE.createTask();
      task.setUuid("stub-1");
      Property responseTime = AgentFactory.eINSTANCE.createProperty();
      responseTime.setName("stub.minResponseTime");
      responseTime.setValue("20");
      task.getProperties().add(responseTime);
      engineStatus.getTasks().add(task);
      StubInstance instance = VIE.createStubInstance();
      instance.setStatus(StubInstanceStatus.RUNNING);
      // Setting the definition also puts the instance in definition.getInstances(), which is how
      // the copy below reaches it.
      instance.setStubDefinition(definition);
      instance.setTaskReference(task);
      instance.setInstanceId(engine.getUuid());

      // Adding the definition to the project's stub definitions set its project in return.
      assertSame(project, definition.getProject());
      // A copy of the operation compares equal; once the copy is typed DB, the original, whose
      // type was never set, orders before it.
      Operation database = EcoreUtil.copy(operation);
      assertEquals(0, operation.compareTo(database));
      database.setType(OperationType.DB);
      assertEquals(-1, operation.compareTo(database));

      // EcoreUtil.copy copies the whole tree and redirects references between copied objects to
      // their copies, so the copied link and instance point inside the copy, not back at the
      // original.
      Dashboard copy = EcoreUtil.copy(dashboard);
      StubDefinition copiedDefinition = copy.getProjects().get(0).getStubDefinitions().get(0);
      Operation copiedOperation = copy.getComponents().get(0).getOperations().get(0);
      assertNotSame(definition, copiedDefinition);
      assertSame(copiedOperation, copiedDefinition.getStubLinks().get(0).getStubbable());
      assertSame(copiedDefinition, copiedDefinition.getInstances().get(0).getStubDefinition());

      Scenario scenario = VIE.createScenario();
      scenario.setName("transfers");
      // The visitor runs over the copy before the scenario is attached to it, and must find a stub
      // instance to build configurations from.
      CreateScenarioVisitor visitor = new CreateScenarioVisitor(scenario);
      visitor.doSwitch(copy);
      assertTrue(visitor.isAnyStubInstanceFound());
      copy.getScenarios().add(scenario);
      copiedDefinition.getInstances().get(0).setScenario(scenario);

      EMFSerialisationHelper helper = new EMFSerialisationHelper();
      // Serialising the scenario alone drops its stub instances but keeps the stub configurations
      // the visitor built, with project id, task uuid and task property.
      Scenario read = (Scenario) helper.getFromXML(helper.getXML(scenario));
      // Adding the scenario to the copy's scenarios set its dashboard in return.
      assertSame(copy, scenario.getDashboard());
      assertEquals("transfers", read.getName());
      assertEquals(0, read.getStubInstances().size());
      StubConfiguration configuration = read.getStubConfigurations().get(0);
      assertEquals("project-1", configuration.getUniqueProjectIdentifier());
      assertEquals("stub-1", configuration.getTask().getUuid());
      assertEquals("20", configuration.getTask().getProperty("stub.minResponseTime").getValue());
   }

   @Test
   public void aDashboardCopiedByTheVisitorKeepsTheAgentOfEachStubInstance() {
      Dashboard dashboard = VIE.createDashboard();
      Component component = VIE.createComponent();
      dashboard.getComponents().add(component);
      Operation operation = VIE.createOperation();
      component.getOperations().add(operation);
      StubDefinition definition = VIE.createStubDefinition();
      StubLink link = VIE.createStubLink();
      link.setStubbable(operation);
      link.setStubDefinition(definition);
      StubInstance instance = VIE.createStubInstance();
      instance.setStubDefinition(definition);
      instance.setAgentId("agent-1");
      instance.setGroupName("group-1");
      instance.setInstanceId("engine-1");

      Dashboard copy = VIE.createDashboard();
      // The visitor fills the empty dashboard from the original, down to the stub instances read
      // below.
      new DashboardCopyVisitor(copy).doSwitch(dashboard);

      // The instance is reached the way it was built, through the copied operation's first stub
      // link and that link's definition.
      StubInstance copied = copy.getComponents().get(0).getOperations().get(0).getStubLinks().get(0).getStubDefinition().getInstances().get(0);
      assertEquals("agent-1", copied.getAgentId());
      assertEquals("group-1", copied.getGroupName());
      assertEquals("engine-1", copied.getInstanceId());
   }
}
