/*
 * Request to remove an unlock request for one environment within a domain. It is answered by a
 * result that carries an EnvironmentLockDetails.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public class RemoveEnvironmentUnlockRequestAction extends BaseAction<RemoveEnvironmentUnlockRequestResult>
{
   public DomainDetails domain;
   public EnvironmentDetails environment;

   RemoveEnvironmentUnlockRequestAction()
   {
   }
   
   /**
    * Stores both public fields as given, without null checks.
    */
   public RemoveEnvironmentUnlockRequestAction(DomainDetails domain, EnvironmentDetails environment)
   {
      this.domain = domain;
      this.environment = environment;
   }
}
