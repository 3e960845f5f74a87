/*
 * An immutable server-side record of one execution. Its ids, times, status, label, test cycle,
 * root suite, parent scenario and environment are read from the results database and sent to the
 * client through toWire. That conversion changes only the three ids. The other values pass through
 * unchanged.
 */
package com.zaldarex.server.results.server.datamodel;

import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;
import com.zaldarex.server.results.shared.datamodel.WireExecution;

/**
 * One execution of a suite, test, stub or test cycle, with the test cycle and root suite it ran in.
 */
public class Execution {

  private final long id;
  private final long testCycleExecutionId;
  private final long rootSuiteExecutionId;
  private final String testCycle;
  private final String rootSuite;
  private final String parentScenario;
  private final String environment;
  private final long startTime;
  private final long endTime;
  private final ExecutionStatus status;
  private final String label;

  public Execution(long id, long testCycleExecutionId, long rootSuiteExecutionId, String testCycle, String rootSuite,
      String parentScenario, String environment, long startTime, long endTime, ExecutionStatus status, String label) {
    this.id = id;
    this.testCycleExecutionId = testCycleExecutionId;
    this.rootSuiteExecutionId = rootSuiteExecutionId;
    this.testCycle = testCycle;
    this.rootSuite = rootSuite;
    this.parentScenario = parentScenario;
    this.environment = environment;
    this.startTime = startTime;
    this.endTime = endTime;
    this.status = status;
    this.label = label;
  }

  public WireExecution toWire() {
    // The three long ids are narrowed to int by cast, which keeps only their low 32 bits:
    // 4294967297 goes out as 1. The remaining values follow in the wire constructor's order, which
    // differs from this constructor's.
    return new WireExecution((int) id, (int) testCycleExecutionId, (int) rootSuiteExecutionId, startTime, endTime,
        status, label, testCycle, rootSuite, parentScenario, environment);
  }
}
