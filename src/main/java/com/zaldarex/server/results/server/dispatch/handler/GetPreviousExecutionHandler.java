/*
 * Answers a request for the execution that precedes a given one. It asks the results service
 * chosen by the action's descriptor and wraps the service's answer, unchanged, in the result.
 */
package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.action.GetPreviousExecutionAction;
import com.zaldarex.server.results.shared.action.GetPreviousExecutionResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Finds the execution of the same suite, test or stub that started last before the given one (none: a null id).
 */
public class GetPreviousExecutionHandler extends BaseHandler<GetPreviousExecutionAction, GetPreviousExecutionResult> {

    public GetPreviousExecutionHandler(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        super(resultsServiceFactory, databaseDescriptorService);
    }

    @Override
    public GetPreviousExecutionResult execute(GetPreviousExecutionAction action, ExecutionContext context) throws DispatchException {
        // The answer is not checked here, so, unlike the record-tree handler, finding no earlier
        // execution is not an error.
        return new GetPreviousExecutionResult(retrieveResultsService(action.getDescriptor()).getPreviousExecution(action.getExecutionId()));
    }
}
