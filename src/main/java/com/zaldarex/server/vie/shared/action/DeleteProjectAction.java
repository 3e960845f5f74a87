/*
 * Carries a request to delete one project within a domain, holding the domain details and the
 * project and typed by BaseUserAction to yield a DeleteProjectResult.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.vie.shared.datamodel.WireProject;

@SuppressWarnings("serial")
public class DeleteProjectAction extends BaseUserAction<DeleteProjectResult>
{
   private DomainDetails domainDetails;
   private WireProject wireProject;

   // Empty constructor for serialization
   DeleteProjectAction()
   {
   }

   public DeleteProjectAction(DomainDetails domainDetails, WireProject wireProject)
   {
      // domainDetails must not be null, because its logical identifier is read here for the base
      // class before any field is set.
      super(domainDetails.getLogicalIdentifier());
      this.domainDetails = domainDetails;
      this.wireProject = wireProject;
   }
   
   public DomainDetails getDomain()
   {
      return domainDetails;
   }
   
   public WireProject getProject()
   {
      return wireProject;
   }
}
