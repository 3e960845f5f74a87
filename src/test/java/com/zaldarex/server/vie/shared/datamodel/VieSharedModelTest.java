package com.zaldarex.server.vie.shared.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.vie.server.agent.selection.StubDeploymentDescriptorGrouper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Checks value rules of the shared wire model with plain objects and no server. Components,
 * operations and databases must work as map keys when built twice with different lists and flags.
 * Four deployment descriptors for one stub configuration must be grouped by agent criteria. A
 * pass-through must keep separate properties per behaviour. An engine must match a stub only when
 * project and stub both agree.
 */
public class VieSharedModelTest {

   @Test
   public void dashboardStateIsLookedUpWithTheStructuresRows() {
      // the state handler keys its maps while it fills the component's lists
      Map<WireComponent, String> componentState = new HashMap<WireComponent, String>();
      Map<WireOperation, String> operationState = new HashMap<WireOperation, String>();
      Map<WireDatabase, String> databaseState = new HashMap<WireDatabase, String>();
      // Built with an empty operation list and flag false, and hashed into the map before its
      // operation is added, so the later lookups only succeed if equality and hashing ignore the
      // lists and that flag.
      WireComponent stateComponent = new WireComponent("Bank", new LinkedList<WireOperation>(), new LinkedList<WireDatabase>(), false);
      componentState.put(stateComponent, "running");
      // Flag true here but false in the client's copy; the lookup still finds it, so that flag is
      // left out of equality as well.
      WireOperation stateOperation = new WireOperation(stateComponent, "withdraw", true);
      operationState.put(stateOperation, "running");
      stateComponent.getOperations().add(stateOperation);
      databaseState.put(new WireDatabase(stateComponent, "ACCOUNTS", false), "running");

      // the client looks them up with the rows of the structure result
      List<WireOperation> operations = new ArrayList<WireOperation>();
      // The client's component has its own lists and flag true, yet must equal the state handler's
      // key.
      WireComponent component = new WireComponent("Bank", operations, new ArrayList<WireDatabase>(), true);
      operations.add(new WireOperation(component, "withdraw", false));
      operations.add(new WireOperation(component, "deposit", false));
      assertEquals("running", componentState.get(component));
      assertEquals("running", operationState.get(operations.get(0)));
      assertEquals("running", databaseState.get(new WireDatabase(component, "ACCOUNTS", false)));
      // Same operation name under a different component name gives no match, so the owning
      // component is part of an operation's identity.
      assertNull(operationState.get(new WireOperation(new WireComponent("Shop", null, null, false), "withdraw", true)));

      // Sorting orders the operations by name: deposit comes before withdraw.
      Collections.sort(operations);
      assertEquals("deposit", operations.get(0).getName());
      assertEquals("withdraw", operations.get(1).getName());
   }

   /**
    * Four descriptors with equal engine and configuration: two pinned to agents a1 and a2, two
    * asking for the tag linux. The grouper must return two groups, one whose criteria hold both
    * pinned agents and one whose agent count is 2.
    */
   @Test
   public void deploymentsOfOneStubConfigurationAreGroupedTogether() {
      // each descriptor is converted on its own from the scenario's tasks
      StubDeploymentDescriptor onFirstAgent = new StubDeploymentDescriptor(
            new AgentCriteria(new AgentIdAndHost("a1", "host1")), dedicatedEngine(), configuration());
      StubDeploymentDescriptor onSecondAgent = new StubDeploymentDescriptor(
            new AgentCriteria(new AgentIdAndHost("a2", "host2")), dedicatedEngine(), configuration());
      StubDeploymentDescriptor byTag = new StubDeploymentDescriptor(
            new AgentCriteria(new HashSet<String>(Arrays.asList("linux"))), dedicatedEngine(), configuration());
      StubDeploymentDescriptor bySameTag = new StubDeploymentDescriptor(
            new AgentCriteria(new HashSet<String>(Arrays.asList("linux"))), dedicatedEngine(), configuration());

      Collection<StubDeploymentDescriptorGroup> groups = new StubDeploymentDescriptorGrouper()
            .groupStubDeploymentDescriptors(Arrays.asList(onFirstAgent, onSecondAgent, byTag, bySameTag));

      assertEquals(2, groups.size());
      for (StubDeploymentDescriptorGroup group : groups) {
         // A null agent set tells the tag-based group apart from the pinned one.
         if (group.agentCriteria.agents != null) {
            assertEquals(new HashSet<AgentIdAndHost>(Arrays.asList(new AgentIdAndHost("a1", "host1"),
                  new AgentIdAndHost("a2", "host2"))), group.agentCriteria.agents);
         } else {
            assertEquals(2, group.agentCriteria.agentCount);
         }
      }
   }

   /**
    * Same JVM options on each call, so every descriptor gets equal engine criteria.
    */
   private static EngineCriteria dedicatedEngine() {
      return EngineCriteria.createDedicatedEngineFromJvmOptions(Arrays.asList("-Xmx512m"));
   }

   /**
    * Each call builds a new but equal configuration, so the grouping relies on equality rather
    * than on one shared instance.
    */
   private static StubConfigurationDetails configuration() {
      List<Triple<String, BehaviourParameterDetails, String>> behaviours = new ArrayList<Triple<String, BehaviourParameterDetails, String>>();
      behaviours.add(new Triple<String, BehaviourParameterDetails, String>("timer",
            new BehaviourParameterDetails("period", null, null), "10"));
      return new StubConfigurationDetails(new StubDefinitionId(new EnvironmentId(1L, "test"), "project1", "stub1"),
            new HashSet<StubInputTagDetails>(Arrays.asList(new StubInputTagDetails("account", "42", null))),
            behaviours, LogLevel.NORMAL, null, null, new ResponseTimeDetails(ResponseDistribution.FIXED, 10, 10),
            Collections.<WireEvent>emptyList(), "group1");
   }

   @Test
   public void passThroughSettingsFollowTheChosenBehaviour() {
      Map<String, String> delaySettings = new HashMap<String, String>();
      delaySettings.put("delayPeriod", "500");
      Map<WirePassThroughBehaviour, WirePassThroughBehaviourProperties> settings = new HashMap<WirePassThroughBehaviour, WirePassThroughBehaviourProperties>();
      WirePassThroughBehaviourProperties delay = new WirePassThroughBehaviourProperties(WirePassThroughBehaviour.DELAY, delaySettings);
      settings.put(WirePassThroughBehaviour.DELAY, delay);
      WirePassThrough passThrough = new WirePassThrough(WirePassThroughBehaviour.DELAY, settings, "HTTP");

      // SIMULATE_ERROR has no entry in the map, yet switching to it gives properties for that
      // behaviour that accept new settings.
      passThrough.setType(WirePassThroughBehaviour.SIMULATE_ERROR);
      assertEquals(WirePassThroughBehaviour.SIMULATE_ERROR, passThrough.getProperties().getBehaviour());
      passThrough.getProperties().setProperty("errorCode", "503");
      assertEquals("503", passThrough.getProperties().getProperty("errorCode"));

      // Switching back returns the very same DELAY object with its 500 still set, so settings are
      // kept per behaviour rather than reset.
      passThrough.setType(WirePassThroughBehaviour.DELAY);
      assertSame(delay, passThrough.getProperties());
      assertEquals("500", passThrough.getProperties().getProperty("delayPeriod"));
   }

   @Test
   public void anEngineRunsAStubWhenProjectAndStubMatch() {
      EnvironmentId environment = new EnvironmentId(1L, "test");
      StubDefinitionReference definition = new StubDefinitionReference(null, "project1", "stub1", "Stub", "1.0");
      // The first reference has no definition; the search must skip it without failing.
      EngineStubDetails engine = new EngineStubDetails(new EngineId("agent1", "engine1"), Arrays.asList(
            new StubInstanceReference(null, new StubInstanceId("unknown")),
            new StubInstanceReference(definition, new StubInstanceId("i1"))));

      // A match needs both project and stub to agree: project2/stub1 and project1/stub2 both fail,
      // and the null first argument of the definition reference does not stop project1/stub1 from
      // matching.
      assertTrue(engine.containsInstanceForStub(new StubDefinitionId(environment, "project1", "stub1")));
      assertFalse(engine.containsInstanceForStub(new StubDefinitionId(environment, "project2", "stub1")));
      assertFalse(engine.containsInstanceForStub(new StubDefinitionId(environment, "project1", "stub2")));
   }
}
