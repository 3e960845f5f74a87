/*
 * Carries one log message. Its logger name, level, context map and creation time are fixed at
 * construction. Optional fields are set afterwards: a throwable with its trace text, and further
 * metadata (sequence hint, source id, received time, remote time offset). Loggers build the event
 * and appenders read it. The settable fields are plain fields without synchronization.
 */
package com.ibm.zaldarex.logging.impl;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.util.Collections;
import java.util.Map;

/**
 * One logged message, as handed to the appenders (and sent to or received from a remote log).
 */
public class LogEvent {

    private final String loggerName;
    private final Level level;
    private final String message;
    /**
     * Never null: the constructor puts an empty immutable map in place of null. A given map is
     * kept by reference, not copied, so later changes by the caller show through.
     */
    private final Map<String, String> contextData;
    private final long timestamp;

    /**
     * setThrowable sets throwable and traceData together, but setTraceData can later replace the
     * text alone.
     */
    private Throwable throwable;
    private String traceData;
    /**
     * sequenceHint, receivedTimestamp and remoteTimeOffsetMillis stay zero until their setters are
     * called.
     */
    private int sequenceHint;
    private String sourceId = "";
    private long receivedTimestamp;
    private long remoteTimeOffsetMillis;

    public LogEvent(String loggerName, Level level, String message, Map<String, String> contextData, long timestamp) {
        this.loggerName = loggerName;
        this.level = level;
        this.message = message;
        this.contextData = contextData == null ? Collections.<String, String>emptyMap() : contextData;
        this.timestamp = timestamp;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getContextData() {
        return contextData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Sets the throwable of this event, and its stack trace as the trace data.
     */
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
        // Passing null clears both the throwable and the trace text.
        this.traceData = throwable == null ? null : LoggingUtil.getStackTraceAsString(throwable);
    }

    public String getTraceData() {
        return traceData;
    }

    /**
     * Sets the trace text without touching the throwable, so getThrowable may be null while
     * getTraceData is not.
     */
    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    public int getSequenceHint() {
        return sequenceHint;
    }

    public void setSequenceHint(int sequenceHint) {
        this.sequenceHint = sequenceHint;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public long getReceivedTimestamp() {
        return receivedTimestamp;
    }

    public void setReceivedTimestamp(long receivedTimestamp) {
        this.receivedTimestamp = receivedTimestamp;
    }

    public long getRemoteTimeOffsetMillis() {
        return remoteTimeOffsetMillis;
    }

    public void setRemoteTimeOffsetMillis(long remoteTimeOffsetMillis) {
        this.remoteTimeOffsetMillis = remoteTimeOffsetMillis;
    }

}
