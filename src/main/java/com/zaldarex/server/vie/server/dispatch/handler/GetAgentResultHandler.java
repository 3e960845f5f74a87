/*
 * Looks up a stored agent result by the id in the action and wraps it for the client; a missing id
 * or an unknown result ends in a server-side exception rather than an empty result.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.shared.action.GetAgentResultAction;
import com.zaldarex.server.vie.shared.action.GetAgentResultResult;
import com.zaldarex.server.vie.shared.agent.AgentResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetAgentResultHandler extends BaseHandler<GetAgentResultAction, GetAgentResultResult> {

    private final AgentResultService resultService;

    public GetAgentResultHandler(AgentResultService resultService) {
        this.resultService = resultService;
    }

    @Override
    public GetAgentResultResult execute(GetAgentResultAction action, ExecutionContext executionContext)
            throws DispatchException {

        // Only the id wrapper is checked for null; its inner id field is passed to the service as
        // is.
        if (action.resultIdToFind != null) {
            AgentResult agentResult = resultService.get(action.resultIdToFind.id);
            if (agentResult == null) {
                // The missing id is passed to the localized message as an argument so it appears
                // in the error text.
                throw new ServerSideException(VieNLSResources.getInstance()
                        .get("GetAgentResultHandler_notFound", action.resultIdToFind.id));
            } else {
                return new GetAgentResultResult(agentResult);
            }
        } else {
            // Unlike the not-found case, this message is a fixed English string, not a localized
            // resource.
            throw new ServerSideException("Null AgentResultID passed");
        }
    }

}
