/*
 * Reply describing an environment's structure: its components and its databases as lists, together
 * with the DomainDetails and EnvironmentDetails they belong to. The constructor sets the values
 * once, and the getters expose them read-only.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class GetVieStructureResult implements Result
{
   private List<WireComponent> wireComponents;
   private List<WireDatabase> wireDatabases;
   private DomainDetails domain;
   private EnvironmentDetails environment;

   // Required for serialization
   GetVieStructureResult() {}
   
   /**
    * The lists are kept by reference, so changes the caller makes afterwards are visible through
    * the getters.
    */
   public GetVieStructureResult(List<WireComponent> wireComponents, List<WireDatabase> wireDatabases, DomainDetails domain, EnvironmentDetails environment)
   {
      this.wireComponents = wireComponents;
      this.wireDatabases = wireDatabases;
      this.domain = domain;
      this.environment = environment;
   }

   public List<WireComponent> getWireComponents()
   {
      return wireComponents;
   }

   public List<WireDatabase> getWireDatabases()
   {
      return wireDatabases;
   }
   
   public DomainDetails getDomain()
   {
      return domain;
   }
   
   public EnvironmentDetails getEnvironment()
   {
      return environment;
   }
}
