/*
 * Request for environment lock details, keyed either by a User or by an EnvironmentLockDetailsId.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.container.shared.datamodel.User;

public class GetEnvironmentLockDetailsAction extends BaseAction<GetEnvironmentLockDetailsResult>
{
   public User user;
   public EnvironmentLockDetailsId environmentLockDetailsId;

   GetEnvironmentLockDetailsAction()
   {
   }
   
   /**
    * Sets only user; environmentLockDetailsId stays null.
    */
   public GetEnvironmentLockDetailsAction(User user)
   {
      this.user = user;
   }
   
   /**
    * Sets only environmentLockDetailsId and leaves user null, so each public constructor fills
    * exactly one key.
    */
   public GetEnvironmentLockDetailsAction(EnvironmentLockDetailsId environmentLockDetailsId)
   {
      this.environmentLockDetailsId = environmentLockDetailsId;
   }
}
