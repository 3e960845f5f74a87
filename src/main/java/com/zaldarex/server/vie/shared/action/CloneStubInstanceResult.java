/*
 * Response to a clone request that wraps one AgentSelectionSummary. It reports success by
 * delegating to that summary, and equals and hashCode depend only on the summary.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;

import net.customware.gwt.dispatch.shared.Result;

public class CloneStubInstanceResult implements Result
{
   public AgentSelectionSummary agentSelectionSummary;

   // for GWT serialization only
   public CloneStubInstanceResult() {}
   
   /**
    * Keeps the given summary as is; null is accepted here.
    */
   public CloneStubInstanceResult(AgentSelectionSummary summary)
   {
      this.agentSelectionSummary = summary;
   }
   
   /**
    * Requires agentSelectionSummary to be non-null, because the method is called on it directly.
    * The answer is whatever the summary reports.
    */
   public boolean isSuccess()
   {
      return agentSelectionSummary.isSuccess();
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // With a null summary the hash is 31*1 + 0 = 31.
      result = prime * result + ((agentSelectionSummary == null) ? 0 : agentSelectionSummary.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) return true;
      if (obj == null) return false;
      if (getClass() != obj.getClass()) return false;
      CloneStubInstanceResult other = (CloneStubInstanceResult) obj;
      if (agentSelectionSummary == null)
      {
         if (other.agentSelectionSummary != null) return false;
      }
      else if (!agentSelectionSummary.equals(other.agentSelectionSummary)) return false;
      return true;
   }

   @Override
   public String toString()
   {
      return "CloneStubInstanceResult [agentSelectionSummary=" + agentSelectionSummary + "]";
   }
}
