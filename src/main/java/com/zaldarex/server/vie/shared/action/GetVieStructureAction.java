/*
 * Request for the structure of an environment. It names the domain and environment as plain
 * strings, not the details objects that other requests use.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

@SuppressWarnings("serial")
public class GetVieStructureAction extends BaseAction<GetVieStructureResult>
{
   private String domainName;
   private String environmentName;

   // Required for serialization
   GetVieStructureAction() {}
   
   /**
    * Stores the names without checks; null or empty strings are passed through.
    */
   public GetVieStructureAction(String domainName, String environmentName)
   {
      this.domainName = domainName;
      this.environmentName = environmentName;
   }

   public String getDomainName()
   {
      return domainName;
   }

   public String getEnvironmentName()
   {
      return environmentName;
   }
}
