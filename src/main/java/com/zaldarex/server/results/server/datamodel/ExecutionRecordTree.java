package com.zaldarex.server.results.server.datamodel;

/**
 * The records of an execution: its own record at the root, null when the results database has no such execution.
 */
public class ExecutionRecordTree {

  private final ExecutionRecord root;

  /**
   * The root may be null. GetExecutionRecordsHandler reports that as a missing execution.
   */
  public ExecutionRecordTree(ExecutionRecord root) {
    this.root = root;
  }

  public ExecutionRecord getRoot() {
    return root;
  }
}
