package com.zaldarex.server.results.server.datamodel;

import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of an execution tree: a test cycle, suite, scenario, test or stub run, with the records run inside it.
 */
public class ExecutionRecord {

  /**
   * Record kinds as read from the results database. toWire maps each one to a wire type, and
   * TEST_SUITE becomes SUITE.
   */
  public enum Type {
    TEST, STUB, TEST_SUITE, SCENARIO, TEST_CYCLE
  }

  private final Type type;
  private final String name;
  private final long executionId;
  private final int totalIterations;
  private final int failedCount;
  private final long startTime;
  private final long endTime;
  private final String status;
  private final List<ExecutionRecord> children = new ArrayList<ExecutionRecord>();

  /**
   * @param executableEntityId the unique id of the suite, scenario, test or stub run; the client does not show it
   * @param status the status as the results database names it ("Passed", "Failed", ...), null when it has none
   */
  public ExecutionRecord(Type type, String name, String executableEntityId, long executionId, int totalIterations,
      int failedCount, long startTime, long endTime, String status) {
    this.type = type;
    this.name = name;
    this.executionId = executionId;
    this.totalIterations = totalIterations;
    this.failedCount = failedCount;
    this.startTime = startTime;
    this.endTime = endTime;
    this.status = status;
  }

  public long getExecutionId() {
    return executionId;
  }

  public void addToChildren(ExecutionRecord child) {
    children.add(child);
  }

  /** The record that holds the runs inside this one: for a suite, the scenario it ran; else this record. */
  public ExecutionRecord getRunsHolder() {
    // A suite with no children holds its own runs.
    return type == Type.TEST_SUITE && !children.isEmpty() ? children.get(0) : this;
  }

  public WireExecutionRecord toWire() {
    WireExecutionRecord wire = new WireExecutionRecord(executionId, toWire(type));
    wire.setName(name);
    // The passed count is derived: 10 iterations with 3 failed give 7 passed.
    wire.setPassedCount(totalIterations - failedCount);
    wire.setFailedCount(failedCount);
    wire.setStartTime(startTime);
    wire.setEndTime(endTime);
    // Status is matched ignoring case. Any other value, or null, leaves the wire status unset.
    if ("Passed".equalsIgnoreCase(status)) {
      wire.setStatus(WireExecutionRecord.WireExecutionRecordStatus.PASSED);
    } else if ("Failed".equalsIgnoreCase(status)) {
      wire.setStatus(WireExecutionRecord.WireExecutionRecordStatus.FAILED);
    }
    // Children are converted depth first, in the order they were added.
    for (ExecutionRecord child : children) {
      wire.addChild(child.toWire());
    }
    return wire;
  }

  private static WireExecutionRecord.WireExecutionRecordType toWire(Type type) {
    switch (type) {
      case TEST_SUITE:
        return WireExecutionRecord.WireExecutionRecordType.SUITE;
      case SCENARIO:
        return WireExecutionRecord.WireExecutionRecordType.SCENARIO;
      case STUB:
        return WireExecutionRecord.WireExecutionRecordType.STUB;
      case TEST_CYCLE:
        return WireExecutionRecord.WireExecutionRecordType.TEST_CYCLE;
      case TEST:
      default:
        return WireExecutionRecord.WireExecutionRecordType.TEST;
    }
  }
}
