/*
 * Request to clone a stub instance. It carries the environment, the stub instance id, the agent
 * selection criteria and an overrideErrors flag. It is answered with a CloneStubInstanceResult, as
 * fixed by the BaseAction type parameter. equals and hashCode cover all four fields, so two
 * requests with the same contents compare equal.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

public class CloneStubInstanceAction extends BaseAction<CloneStubInstanceResult>
{
   public EnvironmentId environmentId;
   public StubInstanceId stubInstanceId;
   public AgentGroupCriteria agentCriteria;
   public boolean overrideErrors;

   // for GWT serialization only
   CloneStubInstanceAction() {}
   
   /**
    * Stores the four arguments as given, without null checks, so any of the object fields may be
    * null.
    */
   public CloneStubInstanceAction(EnvironmentId environmentId, StubInstanceId stubInstanceId,
         AgentGroupCriteria agentCriteria, boolean overrideErrors)
   {
      this.environmentId = environmentId;
      this.stubInstanceId = stubInstanceId;
      this.agentCriteria = agentCriteria;
      this.overrideErrors = overrideErrors;
   }
   
   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((agentCriteria == null) ? 0 : agentCriteria.hashCode());
      result = prime * result + ((environmentId == null) ? 0 : environmentId.hashCode());
      // A boolean adds 1231 when true and 1237 when false, the same values Boolean.hashCode uses.
      result = prime * result + (overrideErrors ? 1231 : 1237);
      result = prime * result + ((stubInstanceId == null) ? 0 : stubInstanceId.hashCode());
      // Example: if all three object fields are null and overrideErrors is false, result goes 1,
      // 31, 961, then 31*961+1237 = 31028, then 31*31028 = 961868.
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) return true;
      if (obj == null) return false;
      // Comparing exact runtime classes means a subclass instance never equals a plain
      // CloneStubInstanceAction, which keeps equals symmetric.
      if (getClass() != obj.getClass()) return false;
      CloneStubInstanceAction other = (CloneStubInstanceAction) obj;
      // If both sides are null the field counts as equal; if only one side is null the objects are
      // unequal.
      if (agentCriteria == null)
      {
         if (other.agentCriteria != null) return false;
      }
      else if (!agentCriteria.equals(other.agentCriteria)) return false;
      if (environmentId == null)
      {
         if (other.environmentId != null) return false;
      }
      else if (!environmentId.equals(other.environmentId)) return false;
      if (overrideErrors != other.overrideErrors) return false;
      if (stubInstanceId == null)
      {
         if (other.stubInstanceId != null) return false;
      }
      else if (!stubInstanceId.equals(other.stubInstanceId)) return false;
      return true;
   }

   @Override
   public String toString()
   {
      return "CloneStubInstanceAction [environmentId=" + environmentId + ", stubInstanceId=" + stubInstanceId
            + ", agentCriteria=" + agentCriteria + ", overrideErrors=" + overrideErrors + "]";
   }
}
