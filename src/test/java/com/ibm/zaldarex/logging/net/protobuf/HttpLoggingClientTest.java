/*
 * Checks HttpLoggingClient against a local HttpServer: a posted batch arrives as one
 * length-delimited LogEventSet at the logging path, LogEventMessageFactory turns it back into
 * events with every field, and a 500 reply makes post throw IOException. The server binds to port
 * 0 so the system picks a free port, and it is stopped in finally so a failing post does not leave
 * it running.
 */
package com.ibm.zaldarex.logging.net.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class HttpLoggingClientTest {

    @Test
    public void batchPostedBySenderIsReadBackWithEveryField() throws Exception {
        // The handler runs on a server thread, so the parsed set is handed to the test thread
        // through an AtomicReference.
        final AtomicReference<LogEventMessages.LogEventSet> received = new AtomicReference<LogEventMessages.LogEventSet>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/logging/", exchange -> {
            // parseDelimitedFrom reads a size prefix and then the message, so the client has to
            // write the set in that delimited form.
            received.set(LogEventMessages.LogEventSet.parseDelimitedFrom(exchange.getRequestBody()));
            // A response length of -1 means the reply has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            LogEvent error = new LogEvent("agent.Engine", Level.ERROR, "stub failed",
                    Collections.singletonMap("stub", "s1"), 1000L);
            error.setThrowable(new IllegalStateException("no port"));
            error.setSequenceHint(7);
            error.setSourceId("uuid-1");
            LogEvent info = new LogEvent("agent.Engine", Level.INFO, "started", null, 2000L);
            info.setSequenceHint(8);
            info.setSourceId("uuid-1");
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // the buffer hands over lists padded with nulls
            new HttpLoggingClient(base, "rest/logging/").post(Arrays.asList(error, info, null));
        } finally {
            server.stop(0);
        }

        List<LogEvent> events = LogEventMessageFactory.parseMessageSet(received.get(), System.currentTimeMillis());
        // The trailing null is dropped, leaving two events in the order they were posted.
        assertEquals(2, events.size());
        LogEvent error = events.get(0);
        assertEquals("agent.Engine", error.getLoggerName());
        assertEquals(Level.ERROR, error.getLevel());
        assertEquals("stub failed", error.getMessage());
        assertEquals(1000L, error.getTimestamp());
        assertEquals(7, error.getSequenceHint());
        assertEquals("uuid-1", error.getSourceId());
        assertEquals(Collections.singletonMap("stub", "s1"), error.getContextData());
        // The throwable travels as text: the trace starts with the exception class and its
        // message.
        assertTrue(error.getTraceData().startsWith("java.lang.IllegalStateException: no port"));
        LogEvent info = events.get(1);
        assertEquals(Level.INFO, info.getLevel());
        assertEquals(8, info.getSequenceHint());
        // An event with no throwable has null trace data, and its null context map comes back
        // empty rather than null.
        assertNull(info.getTraceData());
        assertTrue(info.getContextData().isEmpty());
    }

    /**
     * The handler answers 500, and post reports that the batch was not accepted by throwing
     * IOException.
     */
    @Test(expected = IOException.class)
    public void batchRefusedByTheServerIsReportedAsNotSent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/logging/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            new HttpLoggingClient(base, "rest/logging/").post(Arrays.asList(new LogEvent("agent.Engine", Level.INFO, "started", null, 2000L)));
        } finally {
            server.stop(0);
        }
    }
}
