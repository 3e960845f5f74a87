/*
 * Request for the log of one component in a given domain and environment. It is answered by a
 * GetComponentLogResult holding log entries, session names and a failure count. The three inputs
 * are fixed at construction and only read back through getters.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.log.Component;

@SuppressWarnings("serial")
public class GetComponentLogAction extends BaseAction<GetComponentLogResult>
{
   private DomainDetails domain;
   private EnvironmentDetails environment;
   private Component component;

   // Empty constructor for serialization
   GetComponentLogAction() {}
   
   /**
    * No argument is checked, so a null domain, environment or component is passed on as is.
    */
   public GetComponentLogAction(DomainDetails domain, EnvironmentDetails environment, Component component)
   {
      this.domain = domain;
      this.environment = environment;
      this.component = component;
   }
   
   public DomainDetails getDomain()
   {
      return domain;
   }
   
   public EnvironmentDetails getEnvironment()
   {
      return environment;
   }
   
   public Component getComponent()
   {
      return component;
   }

   @Override
   public String toString()
   {
      // StringBuilder.append writes a null field as the text "null", so an empty instance prints
      // as "GetComponentLogAction [domain=null, environment=null, component=null]".
      StringBuilder builder = new StringBuilder();
      builder.append("GetComponentLogAction [domain=");
      builder.append(domain);
      builder.append(", environment=");
      builder.append(environment);
      builder.append(", component=");
      builder.append(component);
      builder.append("]");
      return builder.toString();
   }
}
