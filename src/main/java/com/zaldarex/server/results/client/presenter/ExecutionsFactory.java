/*
 * Maps wire executions to client Execution objects for IExecutionsView, one per input element and
 * in the same order. A null list gives an empty list.
 */
package com.zaldarex.server.results.client.presenter;

import com.zaldarex.server.results.client.datamodel.ExecutionImpl;
import com.zaldarex.server.results.client.datamodel.ExecutionRecordRefImpl;
import com.zaldarex.server.results.client.view.IExecutionsView;
import com.zaldarex.server.results.shared.datamodel.WireExecution;

import java.util.ArrayList;
import java.util.List;

public class ExecutionsFactory {

    public ExecutionsFactory() {
    }

    public List<IExecutionsView.Execution> createModel(List<WireExecution> executions) {
        List<IExecutionsView.Execution> clientInstances = new ArrayList<IExecutionsView.Execution>();
        if (executions != null) {
            for (WireExecution wireInstance : executions) {
                // The test-cycle and root-suite references are each built only when their name is
                // non-null, paired with the id from the matching id getter. Otherwise the
                // execution gets null for that reference.
                ExecutionRecordRefImpl testCycle = wireInstance.getTestCycle() == null ? null : new ExecutionRecordRefImpl(wireInstance.getTestCycleId(), wireInstance.getTestCycle());
                ExecutionRecordRefImpl rootSuite = wireInstance.getRootSuite() == null ? null : new ExecutionRecordRefImpl(wireInstance.getRootId(), wireInstance.getRootSuite());
                IExecutionsView.Execution clientInstance = new ExecutionImpl(wireInstance.getId(), wireInstance.getStartTime(), wireInstance.getEndTime(), wireInstance.getStatus(), wireInstance.getEnvironment()
                                , wireInstance.getLabel(), testCycle, rootSuite, wireInstance.getParentScenario());
                clientInstances.add(clientInstance);
            }
        }
        return clientInstances;
    }

}
