package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Request for scenarios, scoped by domain, by environment or by user. Each scope has its own
 * constructor.
 */
public class GetScenariosAction extends BaseUserAction<GetScenariosResult>
{
   public EnvironmentReference environment;

   public User user;

   // empty constructor for serialization
   GetScenariosAction()
   {
   }

   public GetScenariosAction(DomainId domainId)
   {
      // Passes the domain id to the BaseUserAction constructor; environment and user stay null.
      super(domainId);
   }

   public GetScenariosAction(EnvironmentReference environment)
   {
      this.environment = environment;
   }

   /**
    * Only user is set here; environment stays null.
    */
   public GetScenariosAction(User user)
   {
      this.user = user;
   }

}
