/*
 * Converts log events to and from protobuf messages, in both directions. On sending,
 * createMessageSet stamps a set with a count and the local transmit time, and createMessage fills
 * one entry per event. On receipt, parseMessageSet compares that transmit time with the local
 * receipt time to get a clock offset, then passes it to parseMessage for every entry. Two helpers
 * map between the two level enums, falling back to DEBUG, and context maps are flattened into
 * key/value entries and rebuilt on the way back.
 */
package com.ibm.zaldarex.logging.net.protobuf;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogEventMessageFactory {

    /**
     * Serializes a list of logging events into a protobuf message. Conversion stops at the first null event.
     * 
     * @param events The events to convert into a message
     * @return The protobuf message
     */
    public static LogEventMessages.LogEventSet createMessageSet(final List<LogEvent> events) {
        LogEventMessages.LogEventSet.Builder outputBuilder = LogEventMessages.LogEventSet.newBuilder();
        outputBuilder.setCount(events.size());
        // The receiver subtracts its own receipt time from this value to estimate how far the
        // sender's clock differs from its own.
        outputBuilder.setTransmitTimestamp(System.currentTimeMillis());
        for (LogEvent next : events) {
            if (next == null) {
                break;
            }
            outputBuilder.addEvents(createMessage(next));
        }
        return outputBuilder.build();
    }

    /**
     * Converts a protobuf message to a list of logging events. @see {@link #createMessageSet} for more information.
     * 
     * @param inputMessage The message to convert
     * @param receiptSystemTime The local time at which the message was received
     * @return The logging events contained in the message
     */
    public static List<LogEvent> parseMessageSet(final LogEventMessages.LogEventSet inputMessage,
            final long receiptSystemTime) {
        List<LogEvent> outputEvents = new ArrayList<LogEvent>();
        long transmissionSystemTime = inputMessage.getTransmitTimestamp();

        // The offset is computed once per set, so every event in the message carries the same
        // value.
        long remoteSystemTimeOffset = calculateRemoteSystemTimeOffset(transmissionSystemTime, receiptSystemTime);

        int eventsCount = inputMessage.getEventsCount();
        for (int i = 0; i < eventsCount; i++) {
            outputEvents.add(parseMessage(inputMessage.getEvents(i), receiptSystemTime, remoteSystemTimeOffset));
        }
        return outputEvents;
    }

    public static LogEventMessages.LogEvent createMessage(final LogEvent inputEvent) {
        LogEventMessages.LogEvent.Builder outputBuilder = LogEventMessages.LogEvent.newBuilder();
        // Generated protobuf setters reject null, so the event's message, logger name and source
        // id must be non-null here.
        outputBuilder.setMessage(inputEvent.getMessage());
        outputBuilder.setLoggerName(inputEvent.getLoggerName());
        outputBuilder.setLevel(convertGHLevelToProtobufLevel(inputEvent.getLevel()));
        outputBuilder.setTimeStamp(inputEvent.getTimestamp());
        outputBuilder.setSequenceHint(inputEvent.getSequenceHint());
        String inputTrace = inputEvent.getTraceData();

        // An empty trace is left unset rather than sent as an empty field; parseMessage skips
        // empty traces the same way, so the event's trace data stays unset after a round trip.
        if (inputTrace != null && !"".equals(inputTrace)) {
            outputBuilder.setTrace(inputTrace);
        }
        outputBuilder.setSourceUUID(inputEvent.getSourceId());

        // Unroll the context map into message fields
        Map<String, String> contextData = inputEvent.getContextData();
        // Each map entry becomes one ContextData entry, and entries are added in the map's
        // iteration order.
        for (String next : contextData.keySet()) {
            LogEventMessages.LogEvent.ContextData.Builder contextBuilder = LogEventMessages.LogEvent.ContextData.newBuilder();
            contextBuilder.setKey(next);
            contextBuilder.setValue(contextData.get(next));
            outputBuilder.addContext(contextBuilder.build());
        }

        return outputBuilder.build();
    }

    public static LogEvent parseMessage(final LogEventMessages.LogEvent inputMessage, final long receiptSystemTime,
            final long remoteTimeOffsetMillis) {
        Level level = convertProtobufLevelToGHLevel(inputMessage.getLevel());
        String message = inputMessage.getMessage();
        String loggerName = inputMessage.getLoggerName();
        long timestamp = inputMessage.getTimeStamp();
        int sequenceHint = inputMessage.getSequenceHint();
        String sourceId = inputMessage.getSourceUUID();

        // Collapse the context message fields into a Map
        Map<String, String> contextData = new HashMap<>();
        List<LogEventMessages.LogEvent.ContextData> contextList = inputMessage.getContextList();
        for (LogEventMessages.LogEvent.ContextData next : contextList) {
            // If the message holds the same key twice, put keeps the later value.
            contextData.put(next.getKey(), next.getValue());
        }

        LogEvent outputEvent = new LogEvent(loggerName, level, message, contextData, timestamp);
        outputEvent.setSequenceHint(sequenceHint);
        outputEvent.setSourceId(sourceId);
        outputEvent.setReceivedTimestamp(receiptSystemTime);
        String traceData = inputMessage.getTrace();
        if (traceData != null && !"".equals(traceData)) {
            outputEvent.setTraceData(traceData);
        }
        // A zero offset, either from missing timestamps or from identical clocks, leaves the
        // event's offset unset.
        if (remoteTimeOffsetMillis != 0) {
            outputEvent.setRemoteTimeOffsetMillis(remoteTimeOffsetMillis);
        }
        return outputEvent;
    }

    private static LogEventMessages.LogEvent.Level convertGHLevelToProtobufLevel(final Level in) {
        // Any level without its own case, such as one added later to the enum, is sent as DEBUG.
        switch (in) {
            case TRACE:
                return LogEventMessages.LogEvent.Level.TRACE;
            case DEBUG:
                return LogEventMessages.LogEvent.Level.DEBUG;
            case INFO:
                return LogEventMessages.LogEvent.Level.INFO;
            case WARNING:
                return LogEventMessages.LogEvent.Level.WARNING;
            case ERROR:
                return LogEventMessages.LogEvent.Level.ERROR;
            default:
                return LogEventMessages.LogEvent.Level.DEBUG;
        }
    }

    private static Level convertProtobufLevelToGHLevel(final LogEventMessages.LogEvent.Level in) {
        // Starting from DEBUG makes any protobuf level that matches none of the checks below
        // decode as DEBUG.
        Level output = Level.DEBUG;
        if (in == LogEventMessages.LogEvent.Level.TRACE) {
            output = Level.TRACE;
        }
        if (in == LogEventMessages.LogEvent.Level.DEBUG) {
            output = Level.DEBUG;
        }
        if (in == LogEventMessages.LogEvent.Level.INFO) {
            output = Level.INFO;
        }
        if (in == LogEventMessages.LogEvent.Level.WARNING) {
            output = Level.WARNING;
        }
        if (in == LogEventMessages.LogEvent.Level.ERROR) {
            output = Level.ERROR;
        }
        return output;
    }

    private static long calculateRemoteSystemTimeOffset(final long transmissionSystemTime, final long receiptSystemTime) {
        long remoteTimeOffset = 0;
        // Either time being zero or negative means it was not supplied, so no offset is reported.
        // For example, transmit 1000 and receipt 1250 give -250, meaning the sender's clock reads
        // 250 ms behind. Network delay is included in this value.
        if (receiptSystemTime > 0 && transmissionSystemTime > 0) {
            remoteTimeOffset = (transmissionSystemTime - receiptSystemTime);
        }
        return remoteTimeOffset;
    }

}
