/*
 * Checks that model objects of the agent and deployment packages come back from the helper's
 * getXML then getFromXML with their fields, children, enums and maps intact, and that XML that
 * yields no model object is refused with InvalidObjectException. The read objects are then
 * dispatched through the generated AgentSwitch and DeploymentSwitch, so the tests also show that
 * each object keeps its concrete type. Each test builds its own objects; the only state they share
 * is the helper and factory fields.
 */
package com.zaldarex.vie.comms1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Stubable;
import com.zaldarex.vie.comms.deployment1.util.DeploymentSwitch;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.PropertyType;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.agent.util.AgentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EMFSerialisationHelperTest {

   /**
    * JUnit 4 makes a new test instance for each test method, so each test gets its own helper.
    */
   private final EMFSerialisationHelper helper = new EMFSerialisationHelper();

   private final AgentFactory agent = AgentFactory.eINSTANCE;

   @Test
   public void agentStatusAndEngineStatusSurviveTheirXml() throws Exception {
      AgentStatus status = agent.createAgentStatus();
      status.setHost("agenthost");
      status.setHttpPort(4476);
      status.setAgentState(State.WARNING);
      status.getConfigurationMetadata().put("AgentExecutableLocation", "/opt/agent");
      Instance instance = agent.createInstance();
      instance.setName("engine1");
      instance.setDeployedProject(agent.createDeployedProject());
      instance.getDeployedProject().setDeployString("project-1");
      status.getInstances().add(instance);
      AgentStatusContainer container = agent.createAgentStatusContainer();
      container.getAgentStatuses().add(status);

      // The cast holds only if getFromXML rebuilds the same concrete class that was written;
      // status is serialised while it sits inside the container.
      AgentStatus read = (AgentStatus) helper.getFromXML(helper.getXML(status));
      // Serialising an object that has a container must leave it in that container.
      assertSame(container, status.eContainer());
      assertEquals("/opt/agent", read.getConfigurationMetadata().get("AgentExecutableLocation"));
      assertEquals(4476, read.getHttpPort());
      assertEquals(State.WARNING, read.getAgentState());
      // The instance was added with the name "engine1", so the read status must give exactly one
      // name.
      assertEquals(Arrays.asList("engine1"), read.getInstanceNames());
      assertEquals("project-1", read.getInstances().get(0).getDeployedProject().getDeployString());

      EngineInstanceStatus engine = agent.createEngineInstanceStatus();
      Task task = agent.createTask();
      task.setId(7);
      Property property = agent.createProperty();
      property.setName("stub.scenario");
      property.setType(PropertyType.INTEGER);
      property.setValue("12");
      task.getProperties().add(property);
      engine.getTasks().add(task);
      final List<Task> seen = new ArrayList<Task>();
      // doSwitch calls caseEngineInstanceStatus only for an EngineInstanceStatus; any other type
      // leaves seen empty, and seen.get(0) below then throws IndexOutOfBoundsException.
      new AgentSwitch<Object>() {
         @Override
         public Object caseEngineInstanceStatus(EngineInstanceStatus status) {
            // addAll's boolean result is boxed into a non-null Object, which an EMF switch returns
            // as the switch result.
            return seen.addAll(status.getTasks());
         }
      }.doSwitch(helper.getFromXML(helper.getXML(engine)));
      assertEquals(7, seen.get(0).getId());
      assertEquals(PropertyType.INTEGER, seen.get(0).getProperty("stub.scenario").getType());
      // Looking up a property name that was never added must give null.
      assertEquals(null, seen.get(0).getProperty("stub.log.level"));
   }

   @Test
   public void refusesXmlThatIsNoModelObject() {
      // The first input is well-formed XML that is no model object, the second is not XML; each
      // must throw.
      for (String xml : new String[] { "<agent/>", "not xml" }) {
         try {
            helper.getFromXML(xml);
            // Reached only when getFromXML did not throw; the failure message is the input that
            // got through.
            fail(xml);
         } catch (InvalidObjectException expected) {
         }
      }
   }

   @Test
   public void projectMetadataSurvivesItsXmlAndComponentsSwitchAsStubables() throws Exception {
      DeploymentFactory deployment = DeploymentFactory.eINSTANCE;
      ProjectMetadata metadata = deployment.createProjectMetadata();
      ProjectDetails details = deployment.createProjectDetails();
      details.setProjectUUID("p1");
      details.setVersionMajor(2);
      metadata.setProjectDetails(details);
      metadata.setDomain(deployment.createDomain());
      metadata.getDomain().getEnvironments().add(deployment.createEnvironment());
      ServiceComponent service = deployment.createServiceComponent();
      Operation operation = deployment.createOperation();
      operation.getStubs().add(stub("s1"));
      service.getOperations().add(operation);
      DatabaseComponent database = deployment.createDatabaseComponent();
      database.getStubs().add(stub("s2"));
      service.getChildren().add(database);
      metadata.getComponents().add(service);

      ProjectMetadata read = (ProjectMetadata) helper.getFromXML(helper.getXML(metadata));
      assertEquals(2, read.getProjectDetails().getVersionMajor());
      assertEquals(1, read.getDomain().getEnvironments().size());
      ServiceComponent readService = (ServiceComponent) read.getComponents().get(0);
      assertEquals("s1", readService.getOperations().get(0).getStubs().get(0).getUuid());
      // The child is typed by the interface it was added under, so the concrete DatabaseComponent
      // type must survive the round trip.
      assertTrue(readService.getChildren().get(0) instanceof DatabaseComponent);

      final List<String> stubIds = new ArrayList<String>();
      // Both a DatabaseComponent and an Operation reach caseStubable, so one case collects the
      // stubs of both.
      DeploymentSwitch<Boolean> collector = new DeploymentSwitch<Boolean>() {
         @Override
         public Boolean caseStubable(Stubable object) {
            for (Stub stub : object.getStubs()) {
               stubIds.add(stub.getUuid());
            }
            // A non-null result ends the dispatch for this object.
            return Boolean.TRUE;
         }
      };
      collector.doSwitch(readService.getChildren().get(0));
      collector.doSwitch(readService.getOperations().get(0));
      // The expected order follows the call order above, database first: swapping those two calls
      // would give s1 then s2.
      assertEquals(Arrays.asList("s2", "s1"), stubIds);
   }

   /**
    * Fills the created and published fields as well as the uuid, but the tests check only the uuid
    * after the round trip.
    */
   private static Stub stub(String uuid) {
      Stub stub = DeploymentFactory.eINSTANCE.createStub();
      stub.setUuid(uuid);
      stub.setCreated(1500000000000L);
      stub.setPublished("1.0");
      return stub;
   }
}
