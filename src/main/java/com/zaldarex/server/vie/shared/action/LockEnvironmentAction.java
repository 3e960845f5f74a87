/*
 * Request to apply an EnvironmentLock to one environment in a domain. It is answered by a
 * LockEnvironmentResult, which reports a success flag and the environment.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;

@SuppressWarnings("serial")
public class LockEnvironmentAction extends BaseAction<LockEnvironmentResult>
{
   public DomainDetails domain;
   public EnvironmentDetails environment;
   public EnvironmentLock lock;

   LockEnvironmentAction()
   {
   }
   
   /**
    * Stores all three public fields as given; the no-arg constructor leaves them null.
    */
   public LockEnvironmentAction(DomainDetails domain, EnvironmentDetails environment, EnvironmentLock lock)
   {
      this.domain = domain;
      this.environment = environment;
      this.lock = lock;
   }
}
