/*
 * Reply to a lock details request. It holds a list of EnvironmentLockDetails together with two
 * long values supplied by the server.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Response to GetEnvironmentLockDetails action request.
 */
public class GetEnvironmentLockDetailsResult implements Result
{
   public List<EnvironmentLockDetails> requests;
   public long serverTimestamp;
   public long autoApproveInterval;
   
   GetEnvironmentLockDetailsResult()
   {
   }
   
   /**
    * Stores the list by reference and both longs as given. The class attaches no unit to
    * serverTimestamp or autoApproveInterval.
    */
   public GetEnvironmentLockDetailsResult(List<EnvironmentLockDetails> requests, long serverTimestamp, long autoApproveInterval)
   {
      this.requests = requests;
      this.serverTimestamp = serverTimestamp;
      this.autoApproveInterval = autoApproveInterval;
   }
}
