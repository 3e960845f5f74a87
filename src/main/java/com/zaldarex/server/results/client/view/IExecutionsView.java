/*
 * Declares the executions list view, the execution rows it displays, and the presenter that
 * supplies the current results place used to build the row links.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;

public interface IExecutionsView {

    public interface ExecutionRecordRef {

        int getId();

        String getName();

    }
    
    public interface Execution {

        int getId();

        long getStartTime();

        long getEndTime();

        ExecutionStatus getStatus();

        String getLabel();

        /**
         * Test cycle and root suite may be null; the executions view then leaves those cells
         * empty.
         */
        ExecutionRecordRef getTestCycle();

        ExecutionRecordRef getRootSuite();
        
        String getParentScenario();

        String getEnvironment();

    }

    public interface Presenter {
        
        Results getPlace();

    }

    void setPresenter(Presenter presenter);

    void setExecutionInstances(AbstractDataProvider<Execution> instances);

}
