/*
 * Request for the stub definitions of one target in a domain and environment; the target is an
 * operation, a database or a component. Each of the three public constructors fills the domain,
 * the environment and exactly one target field, and leaves the other two null. The kind of target
 * can therefore be told from which getter returns a non-null value.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;

@SuppressWarnings("serial")
public class GetStubDefinitionsAction extends BaseAction<GetStubDefinitionsResult>
{
   private DomainDetails domain;
   private EnvironmentDetails environment;
   private WireOperation wireOperation;
   private WireDatabase wireDatabase;
   private WireComponent wireComponent;

   // Empty constructor for serialization
   public GetStubDefinitionsAction() {}

   /**
    * Operation target; wireDatabase and wireComponent stay null.
    */
   public GetStubDefinitionsAction(DomainDetails domain, EnvironmentDetails environment, WireOperation wireOperation)
   {
      this.domain = domain;
      this.environment = environment;
      this.wireOperation = wireOperation;
   }

   /**
    * Database target; wireOperation and wireComponent stay null.
    */
   public GetStubDefinitionsAction(DomainDetails domain, EnvironmentDetails environment, WireDatabase wireDatabase)
   {
      this.domain = domain;
      this.environment = environment;
      this.wireDatabase = wireDatabase;
   }

   /**
    * Component target; wireOperation and wireDatabase stay null.
    */
   public GetStubDefinitionsAction(DomainDetails domain, EnvironmentDetails environment, WireComponent wireComponent)
   {
      this.domain = domain;
      this.environment = environment;
      this.wireComponent = wireComponent;
   }

   public DomainDetails getDomain()
   {
      return domain;
   }

   public EnvironmentDetails getEnvironment()
   {
      return environment;
   }
   
   /**
    * Returns null when the action was built for an operation or a database, or through the no-arg
    * constructor.
    */
   public WireComponent getWireComponent()
   {
      return wireComponent;
   }
   
   public WireOperation getWireOperation()
   {
      return wireOperation;
   }
   
   public WireDatabase getWireDatabase()
   {
      return wireDatabase;
   }
}
