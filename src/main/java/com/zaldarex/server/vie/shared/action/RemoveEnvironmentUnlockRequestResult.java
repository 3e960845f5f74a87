/*
 * Reply to removing an unlock request, holding one EnvironmentLockDetails in requestReference.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;

import net.customware.gwt.dispatch.shared.Result;

public class RemoveEnvironmentUnlockRequestResult implements Result
{
   public EnvironmentLockDetails requestReference;

   RemoveEnvironmentUnlockRequestResult()
   {
   }
   
   /**
    * Stores the reference as given; it may be null.
    */
   public RemoveEnvironmentUnlockRequestResult(EnvironmentLockDetails requestReference)
   {
      this.requestReference = requestReference;
   }
}
