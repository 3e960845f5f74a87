/*
 * Mutable node in a tree of execution records sent over GWT RPC. The id and record type are fixed
 * at construction. The status, pass and fail counts, start and end timestamps and name are set
 * afterwards through setters. Children are appended with addChild, and GetExecutionRecordsResult
 * carries the root of such a tree.
 */
package com.zaldarex.server.results.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wire-friendly Execution Record
 */
public class WireExecutionRecord implements IsSerializable {
    private long id;
    private WireExecutionRecordType type;
    private List<WireExecutionRecord> children;

    private WireExecutionRecordStatus status;
    private int passedCount;
    private int failedCount;
    private long startTimestamp;
    private long endTimestamp;
    private String name;

    /**
     * Unlike the public constructor, this leaves children null, so hasChildren and addChild would
     * throw a NullPointerException unless deserialization sets the list.
     */
    WireExecutionRecord() {
        //needed by GWT serialization
    }

    public WireExecutionRecord(long id, WireExecutionRecordType type) {
        this.id = id;
        this.type = type;
        // Starts with an empty list, so hasChildren is false and addChild works at once.
        children = new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    public WireExecutionRecordType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStatus(WireExecutionRecordStatus status) {
        this.status = status;
    }

    public WireExecutionRecordStatus getStatus() {
        return status;
    }

    public void setPassedCount(int passedCount) {
        this.passedCount = passedCount;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setStartTime(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getStartTime() {
        return startTimestamp;
    }

    public void setEndTime(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public long getEndTime() {
        return endTimestamp;
    }

    public void addChild(WireExecutionRecord child) {
        // Appends in call order with no duplicate check, so the same child added twice appears
        // twice.
        children.add(child);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public List<WireExecutionRecord> getChildren() {
        return children;
    }

    public enum WireExecutionRecordType implements IsSerializable {
        SUITE,
        SCENARIO,
        TEST,
        STUB,
        TEST_CYCLE
    }

    public enum WireExecutionRecordStatus implements IsSerializable {
        PASSED,
        FAILED
    }
}
