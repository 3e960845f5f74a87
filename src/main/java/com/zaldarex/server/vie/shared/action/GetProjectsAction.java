/*
 * Request for the projects of one domain, answered by a GetProjectsResult.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainId;

@SuppressWarnings("serial")
public class GetProjectsAction extends BaseUserAction<GetProjectsResult>
{
   GetProjectsAction()
   {
   }
   
   public GetProjectsAction(DomainId domainId)
   {
      // domainId is a field inherited from BaseUserAction, because this class declares none.
      this.domainId = domainId;
   }
}
