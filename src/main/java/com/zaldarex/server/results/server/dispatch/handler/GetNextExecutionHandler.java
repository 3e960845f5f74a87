/*
 * Answers a request for the execution that follows a given one. It asks the results service chosen
 * by the action's descriptor and wraps the service's answer, unchanged, in the result.
 */
package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.action.GetNextExecutionAction;
import com.zaldarex.server.results.shared.action.GetNextExecutionResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Finds the execution of the same suite, test or stub that started first after the given one (none: a null id).
 */
public class GetNextExecutionHandler extends BaseHandler<GetNextExecutionAction, GetNextExecutionResult> {

    public GetNextExecutionHandler(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        super(resultsServiceFactory, databaseDescriptorService);
    }

    @Override
    public GetNextExecutionResult execute(GetNextExecutionAction action, ExecutionContext context) throws DispatchException {
        // The answer is not checked here, so, unlike the record-tree handler, finding no later
        // execution is not an error.
        return new GetNextExecutionResult(retrieveResultsService(action.getDescriptor()).getNextExecution(action.getExecutionId()));
    }
}
