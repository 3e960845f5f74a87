package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.vie.shared.agent.AgentResultId;

/**
 * This allows a Client to query the server for the results of a command sent to an Agent.
 */
public class GetAgentResultAction extends BaseUserAction<GetAgentResultResult>
{
   /** The identifier of the result to retrieve. */
   public AgentResultId resultIdToFind;

   // empty constructor for serialization
   GetAgentResultAction()
   {
   }

   /**
    * The no-arg constructor is package-private and meant for serialization, so this is the public
    * way to build the action. The id is stored as given.
    */
   public GetAgentResultAction(AgentResultId resultIdToFind)
   {
      this.resultIdToFind = resultIdToFind;
   }
}
