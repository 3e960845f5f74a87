package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.agent.AgentResult;

import net.customware.gwt.dispatch.shared.Result;

/**
 * This returns the result of a command sent to an Agent.
 */
public class GetAgentResultResult implements Result
{
   /** The result itself */
   public AgentResult result;

   // empty constructor for serialization
   GetAgentResultResult()
   {
   }

   /**
    * Stores the result as given; a null result is kept unchanged.
    */
   public GetAgentResultResult(AgentResult result)
   {
      this.result = result;
   }
}
