/*
 * Request for the current state of one environment within a domain. It is answered by a
 * GetVieStateResult with stub instances per component, per operation and per database, plus the
 * running scenarios and the agents. Both inputs are fixed at construction and read back through
 * getters.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

@SuppressWarnings("serial")
public class GetVieStateAction extends BaseAction<GetVieStateResult>
{
   private DomainDetails domain;
   private EnvironmentDetails environment;

   // Required for serialization
   GetVieStateAction() {}
   
   public GetVieStateAction(DomainDetails domain, EnvironmentDetails environment)
   {
      this.domain = domain;
      this.environment = environment;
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
