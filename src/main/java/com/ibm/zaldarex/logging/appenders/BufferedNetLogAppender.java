package com.ibm.zaldarex.logging.appenders;

import static com.ibm.zaldarex.logging.Level.DEBUG;
import static com.ibm.zaldarex.logging.Level.ERROR;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;
import com.ibm.zaldarex.logging.impl.LogAppender;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.ibm.zaldarex.logging.impl.LogManager;
import com.ibm.zaldarex.logging.net.protobuf.HttpLoggingClient;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A LogAppender implementation that keeps a bounded buffer of events and sends them to a
 * remote server.
 */
public class BufferedNetLogAppender extends LogAppender {

    private static Logger internalLogger = LogManager.getInternalLogger();

    private static final String URL_PARAM = "url";
    public static final String DEFAULT_CONTEXT_URL = "auto";

    private static final String UUID_PARAM = "uuid";
    public static final String DEFAULT_UUID = "";

    private static final String TIMEOUT_PARAM = "timeout";
    public static final int DEFAULT_TIMEOUT = 30;

    private static final String LOGGING_REST_PATH = "rest/logging/";

    /**
     * Holds at most 10000 events; once full, each append overwrites the oldest.
     */
    private static final int BUFFER_SIZE = 10000;
    /**
     * Upper bound on events taken from the buffer per scheduled send.
     */
    private static final int MAX_PACKET_SIZE = 500;

    private final CircularLogBuffer buffer;
    private ScheduledExecutorService ses;
    private HttpLoggingClient httpClient;

    /**
     * Only written inside the synchronized log(), so hints increase by one per event across
     * threads, starting at 1; past Integer.MAX_VALUE they wrap negative.
     */
    private int sequenceHint = 0;
    private String forcedUUID = DEFAULT_UUID;
    private int inactivityTimeout = DEFAULT_TIMEOUT;
    private Future timeout = null;

    public BufferedNetLogAppender() {
        buffer = new CircularLogBuffer(BUFFER_SIZE);
    }

    @Override
    protected Level getDefaultLevel() {
        return Level.WARNING;
    }

    @Override
    protected synchronized void log(final LogEvent event) {
        event.setSequenceHint(++sequenceHint);

        synchronized (buffer) {
            buffer.append(event);
            // Sending starts only after handleParameters has created the client; until then events
            // just accumulate in the buffer.
            if (httpClient != null) {
                // Called for every event; a new executor is built only when none exists or the
                // previous one was shut down by the inactivity timeout.
                start();
            }
        }
    }

    /**
     * NET accepts an "auto" value for the url parameter. Otherwise it will attempt to create
     * a URL with the String provided.
     */
    @Override
    protected void handleParameters(Map<String, String> parameters) {

        String contextUrl = LoggingUtil.defaultIfEmpty(parameters.get(URL_PARAM), DEFAULT_CONTEXT_URL);

        // "auto" goes to the client's string constructor; any other value must parse as a URL. If
        // it does not, the error is logged and httpClient keeps its previous value, null on first
        // use.
        if (!contextUrl.equals(DEFAULT_CONTEXT_URL)) {

            if (!contextUrl.endsWith("/")) {
                contextUrl += "/";
            }

            try {
                httpClient = new HttpLoggingClient(new URL(contextUrl + LOGGING_REST_PATH));
            } catch (MalformedURLException e) {
                internalLogger.log(ERROR, e, "Invalid Server URL : %s", contextUrl);
            }
        } else {
            httpClient = new HttpLoggingClient(contextUrl, LOGGING_REST_PATH);
        }

        String forceUUID = LoggingUtil.defaultIfEmpty(parameters.get(UUID_PARAM), DEFAULT_UUID);

        if (!forceUUID.equals(DEFAULT_UUID)) {
            forcedUUID = forceUUID;
        }

        // The timeout is in seconds; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException out of this method.
        int setTimeout = Integer.valueOf(LoggingUtil.defaultIfEmpty(parameters.get(TIMEOUT_PARAM), "30"));

        if (setTimeout != DEFAULT_TIMEOUT) {
            inactivityTimeout = setTimeout;
        }

    }

    @Override
    protected void start() {
        // A shut-down executor cannot accept tasks again, so a fresh one is created.
        if (ses == null || ses.isShutdown()) {
            internalLogger.log(DEBUG, "Starting network log appender.");
            ses = Executors.newScheduledThreadPool(1);
            // Fixed delay, first run after 5 seconds: a slow POST pushes the next send back rather
            // than overlapping it.
            ses.scheduleWithFixedDelay(getRunnable(), 5, 5, TimeUnit.SECONDS);
            scheduleTimeout();
        }
    }

    /**
     * Shuts down the scheduled sending of logs to the server. It is started again when
     * another event is logged.
     */
    @Override
    protected void stop() {
        if (ses != null) {
            internalLogger.log(DEBUG, "Stopping network log appender.");
            // Cancels the periodic send task; the next log() call restarts everything through
            // start().
            ses.shutdown();
        }
    }

    private void scheduleTimeout() {
        if (timeout != null) {
            // Keeps at most one pending timeout; false lets a timeout that is already running
            // finish.
            timeout.cancel(false);
        }
        // Requires ses to be non-null; this method is only reached from start() and from tasks
        // running on ses.
        timeout = ses.schedule(getTimeoutRunnable(), inactivityTimeout, TimeUnit.SECONDS);
        internalLogger.log(DEBUG, "Scheduling Network Appender Stop timeout");
    }

    private Runnable getTimeoutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Holding the buffer lock, which log() also holds across append and start(), means
                // an event logged concurrently either makes the buffer non-empty before this check
                // or sees the executor already shut down and restarts it.
                synchronized (buffer) {
                    if (buffer.isEmpty()) {
                        stop();
                        internalLogger.log(DEBUG, "Buffer is empty at timeout. Stopping the Network Logger.");
                    } else {
                        internalLogger.log(DEBUG, "Buffer is not empty at timeout. Cant stop the Network Logger.");
                        scheduleTimeout();
                    }
                }
            }
        };
    }

    /**
     * Scheduled task will check on the buffer to see what LogEvents can be sent to the server.
     */
    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // An exception escaping a scheduleWithFixedDelay task cancels all later runs, so
                // everything is caught here to keep the periodic send alive.
                try {
                    List<LogEvent> nextEvents = new ArrayList<LogEvent>();
                    try {
                        // Evaluated as (forced UUID set) || (manager UUID differs from
                        // DEFAULT_UUID); events are taken from the buffer only when one of them
                        // holds.
                        if (forcedUUID != null && !forcedUUID.matches(DEFAULT_UUID) || !DEFAULT_UUID.equals(LogManager.getLogManager().getUUID())) {
                            synchronized (buffer) {
                                if (buffer.isEmpty()) {
                                    if (internalLogger.isDebugEnabled()) {
                                        internalLogger.log(DEBUG, "No events sent. Log event buffer is empty");
                                    }
                                    nextEvents = null;
                                    // The finally block still runs; the outer catch is not
                                    // involved.
                                    return;
                                } else {
                                    // Finding events to send pushes the inactivity stop back by
                                    // another full timeout.
                                    scheduleTimeout();
                                    internalLogger.log(DEBUG, "Reset Network Logger Timeout Schedule");
                                    // Removes up to 500 events; the returned list always has 500
                                    // slots, with nulls after the last event.
                                    nextEvents = buffer.getOldestEvents(MAX_PACKET_SIZE);
                                }
                            }
                            for (LogEvent next : nextEvents) {
                                if (next == null) {
                                    // Events are contiguous from index 0, so the first null ends
                                    // the batch.
                                    break;
                                }
                                // The source id is stamped at send time, not when the event was
                                // logged.
                                addAvailableContextData(next);
                            }
                        } else {
                            int bufferSize = 0;
                            synchronized (buffer) {
                                bufferSize = buffer.size();
                            }
                            // The buffer is left untouched, so events wait here, still subject to
                            // the 10000-event overwrite.
                            internalLogger.log(DEBUG, "UUID has not been set (yet). Pending log events: " + bufferSize);
                        }

                        if (internalLogger.isDebugEnabled()) {
                            int eventCount = 0;
                            for (int i = 0; i < nextEvents.size(); i++) {
                                if (nextEvents.get(i) != null) {
                                    eventCount++;
                                } else {
                                    break;
                                }
                            }
                            internalLogger.log(DEBUG, "Sending %s events to remote log.", eventCount);
                        }
                        httpClient.post(nextEvents);
                        // Cleared on success so the catch block cannot re-queue events that were
                        // sent.
                        nextEvents = null;
                    } catch (IOException e) {
                        internalLogger.log(DEBUG, e, "Failure in HTTP Client POST. Reason:%s", e.getMessage());
                        if (nextEvents != null) {
                            // if any failed to send prepend them back on the buffer
                            if (internalLogger.isDebugEnabled()) {
                                internalLogger.log(DEBUG, "Failed to send %s events", nextEvents.size());
                            }
                            // Returns the batch to the head so oldest-first order holds. If the
                            // buffer filled in the meantime, prepend stops and the rest of the
                            // batch is lost.
                            buffer.prepend(nextEvents);
                        }
                    } finally {
                        nextEvents = null;
                    }
                } catch (Throwable t) {
                    if (internalLogger.isErrorEnabled()) {
                        internalLogger.log(ERROR, t, "Unexpected Error in Scheduled Task. Reason:%s", t.getMessage());
                    }
                }
            }
        };
    }

    private void addAvailableContextData(LogEvent event) {
        // A forced UUID takes precedence over the manager's UUID.
        event.setSourceId(forcedUUID != null && !forcedUUID.matches(DEFAULT_UUID) ? forcedUUID
                : LogManager.getLogManager().getUUID());
    }

    /**
     * Implementation of the circular log buffer. Keeps track of the current size. When the
     * buffer is full, new records overwrite the oldest ones.
     * 
     * The head pointer marks the oldest record in the buffer.
     * The tail pointer marks the newest record in the buffer.
     */
    class CircularLogBuffer {

        /**
         * Occupied slots are the run from headPointer to tailPointer inclusive, wrapping at the
         * end. When head equals tail, a null slot means empty and a non-null slot means one event.
         */
        private final LogEvent[] eventBuffer;
        private int headPointer;
        private int tailPointer;
        private final int size;

        CircularLogBuffer(final int size) {
            this.eventBuffer = new LogEvent[size];
            this.headPointer = 0;
            this.tailPointer = 0;
            this.size = size;
        }

        /**
         * Adds a single LogEvent to the buffer. When the buffer is full the oldest event is
         * overwritten.
         */
        public void append(LogEvent event) {
            // Locks eventBuffer; size() and isEmpty() take no lock themselves and rely on callers
            // holding one.
            synchronized (eventBuffer) {
                // In an empty buffer head equals tail, so the first event goes into that slot
                // without moving either pointer.
                if (!isEmpty()) {
                    incrementTailPointer();
                }

                // append happens after incrementing tail pointer
                eventBuffer[tailPointer] = event;
            }
        }

        /**
         * Adds a List of LogEvents at the start of the buffer, in front of the events already
         * in it. Stops when the buffer is full.
         */
        public void prepend(List<LogEvent> events) {
            synchronized (eventBuffer) {
                // Walking the list backwards and moving head back each time leaves the list's
                // order intact at the front, e.g. [a, b, c] ends up as a, b, c, then the older
                // contents.
                for (int i = events.size() - 1; i >= 0; i--) {
                    LogEvent event = events.get(i);
                    // the list from getOldestEvents is padded with nulls
                    if (event == null) {
                        continue;
                    }
                    // an empty buffer has a free slot at the head pointer
                    if (isEmpty()) {
                        eventBuffer[headPointer] = event;
                        continue;
                    }
                    int newHeadPosition = movePointer(headPointer, -1);
                    // Stepping head onto tail would mean the buffer is full, so the remaining,
                    // older events of the list are dropped.
                    if (newHeadPosition == tailPointer) {
                        break;
                    }
                    headPointer = newHeadPosition;
                    eventBuffer[headPointer] = event;
                }
            }
        }

        /**
         * Return up to limit LogEvents and remove them from the buffer. (Oldest first)
         */
        public List<LogEvent> getOldestEvents(int limit) {

            // Always limit long; slots past the last event read stay null.
            LogEvent[] result = new LogEvent[limit];

            // track where we are in the log records
            int iteratePointer = headPointer;

            // Read forward from the headPointer, stopping at the limit
            // or once the record at the tailPointer has been read

            synchronized (eventBuffer) {
                for (int i = 0; i < limit; i++) {

                    // move down the eventBuffer to retrieve the oldest records first
                    iteratePointer = movePointer(headPointer, i);

                    // retrieve the oldest available record
                    result[i] = eventBuffer[iteratePointer];

                    // clear the record from the buffer
                    eventBuffer[iteratePointer] = null;

                    // If the last record has been pulled, stop reading
                    if (iteratePointer == tailPointer) {
                        break;
                    }
                }

                // move the head pointer so it is now at the header of the remaining records
                headPointer = movePointer(iteratePointer, 1);
                // if the record at the tail pointer was cleared, the buffer is now empty
                if (eventBuffer[tailPointer] == null) {
                    tailPointer = headPointer;
                }
            }
            // Fixed-size list backed by the array; it cannot grow or shrink.
            return Arrays.asList(result);
        }

        public boolean isEmpty() {
            return this.size() == 0;
        }

        public int size() {
            int bufferCount;
            if (headPointer == tailPointer) {
                bufferCount = eventBuffer[headPointer] == null ? 0 : 1;
            } else if (tailPointer > headPointer) {
                // Example: head 2, tail 5 gives 4 events in slots 2 to 5.
                bufferCount = tailPointer - headPointer + 1;
            } else {
                // Wrapped case, e.g. size 10000, head 9998, tail 1 gives (10000 - 9998) + 1 + 1 =
                // 4 events: 9998, 9999, 0, 1.
                bufferCount = (size - headPointer) + 1 + tailPointer;
            }

            return bufferCount;
        }

        /**
         * Move the tail pointer forward and, if it collides with the head pointer,
         * move the head pointer forward too, dropping the oldest record.
         */
        private int incrementTailPointer() {

            // If tail lands on head the buffer was full; head advances and append then overwrites
            // the oldest event.
            tailPointer = movePointer(tailPointer, 1);

            // if the tail pointer has moved onto the same spot as the head pointer,
            // the head must also move. This is the case when the top tail goes
            // past the bottom and starts to "wipe-out" old records
            if (headPointer == tailPointer) {
                headPointer = movePointer(headPointer, 1);
            }

            return tailPointer;
        }

        /**
         * Wraps only once, so the result is correct only for -size <= pointer + amount < 2 * size,
         * e.g. (9999, 1) gives 0 and (0, -1) gives 9999.
         */
        private int movePointer(int pointer, int amount) {

            pointer += amount;

            if (pointer >= size) {
                pointer -= size;
            } else if (pointer < 0) {
                pointer = size + pointer;
            }

            return pointer;
        }
    }

}
