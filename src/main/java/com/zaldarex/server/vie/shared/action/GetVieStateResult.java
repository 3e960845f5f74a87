/*
 * Snapshot of one environment's runtime state. It holds the environment details, the stub
 * instances grouped by the component, operation or database they belong to, the running scenarios
 * and the agents. The constructor sets all six values together, and they are then only read
 * through getters; this class never changes them.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class GetVieStateResult implements Result
{
   private EnvironmentDetails environment;

   /**
    * Maps each component to a set of stub instances; as a set, it keeps instances that are equal
    * by equals only once.
    */
   private Map<WireComponent, Set<WireStubInstance>> componentStubInstances;
   private Map<WireOperation, Set<WireStubInstance>> operationStubInstances;
   /**
    * Database entries use WireDatabaseStubInstance, a different type from the WireStubInstance
    * used for components and operations.
    */
   private Map<WireDatabase, Set<WireDatabaseStubInstance>> databaseStubInstances;
   private List<ScenarioReference> runningScenarios;
   private List<WireAgentInstance> wireAgents;

   // Required for serialization
   GetVieStateResult() {}

   /**
    * Maps and lists are stored by reference. The parameter agents is stored in the field
    * wireAgents, which getWireAgents returns.
    */
   public GetVieStateResult(EnvironmentDetails environment,
         Map<WireComponent, Set<WireStubInstance>> componentStubInstances,
         Map<WireOperation, Set<WireStubInstance>> operationStubInstances,
         Map<WireDatabase, Set<WireDatabaseStubInstance>> databaseStubInstances,
         List<ScenarioReference> runningScenarios, List<WireAgentInstance> agents)
   {
      this.environment = environment;
      this.componentStubInstances = componentStubInstances;
      this.operationStubInstances = operationStubInstances;
      this.databaseStubInstances = databaseStubInstances;
      this.runningScenarios = runningScenarios;
      this.wireAgents = agents;
   }

   public EnvironmentDetails getEnvironment()
   {
      return environment;
   }

   /**
    * Returns the map itself, so lookups by component depend on WireComponent's equals and
    * hashCode.
    */
   public Map<WireComponent, Set<WireStubInstance>> getComponentStubInstances()
   {
      return componentStubInstances;
   }

   public Map<WireOperation, Set<WireStubInstance>> getOperationStubInstances()
   {
      return operationStubInstances;
   }

   public Map<WireDatabase, Set<WireDatabaseStubInstance>> getDatabaseStubInstances()
   {
      return databaseStubInstances;
   }

   public List<ScenarioReference> getRunningScenarios()
   {
      return runningScenarios;
   }

   public List<WireAgentInstance> getWireAgents()
   {
      return wireAgents;
   }

}
