/*
 * Answers a tools listing request with the tool details and the base URL from which their archives
 * can be downloaded.
 */
package com.zaldarex.server.tools.server.dispatch.handlers;

import com.zaldarex.server.tools.server.ToolsService;
import com.zaldarex.server.tools.server.dispatch.BaseHandler;
import com.zaldarex.server.tools.server.rest.ToolsRestServiceController;
import com.zaldarex.server.tools.shared.action.GetToolsAction;
import com.zaldarex.server.tools.shared.action.GetToolsResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetToolsHandler extends BaseHandler<GetToolsAction, GetToolsResult> {

    private final ToolsService toolsService;

    private final String toolsBaseUrl;

    public GetToolsHandler(final String rtcpBaseUrl, final ToolsService toolsService) {
        super();
        // Built once from the configured base, so each result carries the same download prefix
        // that the REST controller serves.
        toolsBaseUrl = ToolsRestServiceController.constructToolsBaseUrl(rtcpBaseUrl);
        this.toolsService = toolsService;
    }

    @Override
    public GetToolsResult execute(final GetToolsAction action, final ExecutionContext context) throws DispatchException {

        // The locale used for the list comes from the service, not from the action.
        return new GetToolsResult(toolsBaseUrl, toolsService.getTools());
    }

}
