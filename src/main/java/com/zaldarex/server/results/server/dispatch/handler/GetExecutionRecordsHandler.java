/*
 * Answers a request for one execution's record tree. It reads the tree from the results database
 * named by the action and fails when the tree has no root. Otherwise it converts the whole tree,
 * children included, to wire form in a single result.
 */
package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.results.server.datamodel.ExecutionRecord;
import com.zaldarex.server.results.server.nls.ResultsNLSResources;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsAction;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Reads the tree of an execution's records: the execution and everything run inside it.
 */
public class GetExecutionRecordsHandler extends BaseHandler<GetExecutionRecordsAction, GetExecutionRecordsResult> {

    public GetExecutionRecordsHandler(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        super(resultsServiceFactory, databaseDescriptorService);
    }

    @Override
    public GetExecutionRecordsResult execute(GetExecutionRecordsAction action, ExecutionContext context) throws DispatchException {
        // The action's descriptor selects the database, and its execution instance id selects the
        // execution. Descriptor and password errors arrive from retrieveResultsService as
        // ServerSideException.
        final ExecutionRecord root = retrieveResultsService(action.getDescriptor())
                .getExecutionRecordTree(action.getExecutionInstanceId()).getRoot();
        // A null root means the database has no such execution. The error message carries the
        // requested id as text.
        if (root == null) {
            throw new ServerSideException(ResultsNLSResources.getInstance().get("Results_noExecution",
                    String.valueOf(action.getExecutionInstanceId())));
        }
        return new GetExecutionRecordsResult(root.toWire());
    }
}
