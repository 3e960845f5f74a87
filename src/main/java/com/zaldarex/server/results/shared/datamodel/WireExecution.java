/*
 * Serializable summary of one execution run. It holds int ids for the run, its test cycle and its
 * root, start and end times as longs, and a status. It also holds descriptive strings for the
 * environment, label, test cycle name, root suite and parent scenario. All values are set once by
 * the constructor and exposed only through getters.
 */
package com.zaldarex.server.results.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Wire execution instance
 */
public class WireExecution implements IsSerializable {

    /**
     * Ids here are int, while the actions and WireExecutionRecord use long ids.
     */
    private int id;
    private int testCycleId;
    private int rootId;
    private long startTime;
    private long endTime;
    private ExecutionStatus status;
    private String environment;
    private String label;
    private String testCycle;
    private String rootSuite;
    private String parentScenario;

    //needed by GWT serialisation
    WireExecution() {
    }

    /**
     * Argument order differs from field order: environment comes last, after parentScenario, so
     * positional string arguments must follow this signature.
     */
    public WireExecution(int id, int testCycleId, int rootId, long startTime, long endTime,
                         ExecutionStatus status, String label, String testCycle, String rootSuite,
                         String parentScenario, String environment) {
        this.id = id;
        this.testCycleId = testCycleId;
        this.rootId = rootId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.environment = environment;
        this.label = label;
        this.testCycle = testCycle;
        this.rootSuite = rootSuite;
        this.parentScenario = parentScenario;
    }

    public int getId() {
        return id;
    }

    public int getTestCycleId() {
        return testCycleId;
    }

    public int getRootId() {
        return rootId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public ExecutionStatus getStatus() {
        return status;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getLabel() {
        return label;
    }

    public String getTestCycle() {
        return testCycle;
    }

    public String getRootSuite() {
        return rootSuite;
    }

    public String getParentScenario() {
        return parentScenario;
    }

}
