package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.action.GetAppModelItemsAction;
import com.zaldarex.server.results.shared.action.GetAppModelItemsResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Searches the results database for the suites, tests, stubs or test cycles of a name run in a time range, and
 * returns them with their executions under the application model items they belong to.
 */
public class GetAppModelItemsHandler extends BaseHandler<GetAppModelItemsAction, GetAppModelItemsResult> {

    public GetAppModelItemsHandler(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        super(resultsServiceFactory, databaseDescriptorService);
    }

    @Override
    public GetAppModelItemsResult execute(GetAppModelItemsAction action, ExecutionContext context) throws DispatchException {
        // Start and end bound the executions' start times, with start inclusive and end exclusive.
        // The search string is matched anywhere in the display name of the suite, test, stub or
        // test cycle.
        return new GetAppModelItemsResult(retrieveResultsService(action.getDatabase())
                .getAppModelTree(action.getStart(), action.getEnd(), action.getType(), action.getSearchString()).toWire());
    }
}
