/*
 * Reply to a lock request, holding a success flag and the environment details.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class LockEnvironmentResult implements Result
{
   public boolean success;
   public EnvironmentDetails environment;
   
   LockEnvironmentResult()
   {
   }

   /**
    * success is false on an instance made by the no-arg constructor, since that is the boolean
    * default.
    */
   public LockEnvironmentResult(boolean success, EnvironmentDetails environment)
   {
      this.success = success;
      this.environment = environment;
   }
}
