/*
 * Declares the contract between the execution records view and its presenter, plus the read-only
 * record and report types that view renders. Records form a tree of containers and leaves, walked
 * by double dispatch: each record's accept calls the visit overload for its own kind. Containers
 * have a second accept that tells suites, scenarios and test cycles apart.
 */
package com.zaldarex.server.results.client.view;

import java.util.List;

public interface IExecutionRecordsView {
    
    public interface Presenter {
        void onExecutionRecordSelected(ExecutionRecord executionRecord);

        void onPreviousButtonClick();

        void onNextButtonClick();
    }
    
    /**
     * One overload per record kind; all container kinds arrive through the
     * ContainerExecutionRecord overload.
     */
    public interface ExecutionRecordVisitor {

        void visit(ContainerExecutionRecord container);

        void visit(TestExecutionRecord test);

        void visit(StubExecutionRecord stub);
        
        void visit(UnknownTypeExecutionRecord record);
        
    }
    
    /**
     * Second dispatch for containers, reached through ContainerExecutionRecord's own accept, which
     * separates suites, scenarios and test cycles.
     */
    public interface ContainerExecutionRecordVisitor {

        void visit(SuiteExecutionRecord suite);

        void visit(ScenarioExecutionRecord scenario);
        
        void visit(TestCycleExecutionRecord testCycle);
        
    }
    
    public interface ExecutionRecord {
        void accept(ExecutionRecordVisitor visitor);
        
        long getId();

        String getName();

        int getTotalIterations();

        int getPassedCount();

        int getFailedCount();

        String getStartTime();

        String getEndTime();
    }
    
    public interface ContainerExecutionRecord extends ExecutionRecord {
        List<ExecutionRecord> getChildren();
        void accept(ContainerExecutionRecordVisitor acceptor);
    }
    
    public interface SuiteExecutionRecord extends ContainerExecutionRecord {
    }
    
    public interface ScenarioExecutionRecord extends ContainerExecutionRecord {
    }
    
    public interface TestCycleExecutionRecord extends ContainerExecutionRecord {
    }
    
    public interface StubExecutionRecord extends ExecutionRecord {
        String getStatus();
    }
    
    public interface TestExecutionRecord extends ExecutionRecord {
        String getStatus();
    }

    public interface UnknownTypeExecutionRecord extends ExecutionRecord {
    }

    /**
     * A report that the view loads into a frame from getURL, under a tab titled with getName.
     */
    public interface ExecutionReport {
        String getURL();
        
        String getName();
    }

    void setPresenter(Presenter presenter);

    /**
     * Replaces the whole displayed tree with the tree rooted at the given record.
     */
    void setRootExecutionRecord(ExecutionRecord executionRecord);
    
    void clearExecutionRecords();

    void setReports(List<ExecutionReport> reports);

    void setSelectedReport(ExecutionReport report);
    
    void clearReports();
    
    void saveState();
    
}
