/*
 * Checks that a logger made by LogManager from system properties prints to standard output only
 * events at or above the console appender's level, in the standard layout with formatted message,
 * context and stack trace. The properties are set before the LogManager is built, and System.out
 * is swapped for a buffer after the logger exists. The after-method puts both back so later tests
 * see neither.
 */
package com.ibm.zaldarex.logging.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class LogManagerTest {

    /**
     * The real standard output, kept so restore can reinstate it after the test has redirected it.
     */
    private final PrintStream out = System.out;

    @After
    public void restore() {
        System.setOut(out);
        // Clearing these keeps the appender settings from reaching other tests that build a
        // LogManager in the same JVM.
        System.clearProperty(LogManager.APPENDERS_PROPERTY);
        System.clearProperty("zaldarex.logging.CONSOLE.level");
        System.clearProperty("zaldarex.logging.CONSOLE.layout");
    }

    @Test
    public void loggerHandsEventsAtOrBelowTheAppendersLevelToIt() {
        // FILE is named but not configured here; only what the CONSOLE appender prints is checked.
        System.setProperty(LogManager.APPENDERS_PROPERTY, "CONSOLE, FILE");
        System.setProperty("zaldarex.logging.CONSOLE.level", "info");
        System.setProperty("zaldarex.logging.CONSOLE.layout", "STANDARD");
        Logger logger = new LogManager().getInternalFactory().getLogger(LogManagerTest.class);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));

        logger.log(Level.DEBUG, "not shown");
        // The format "%s rules" with 3 becomes "3 rules", and the context map is printed after the
        // message as [proxy = "p1"].
        logger.logWithContext(Level.WARNING, Collections.singletonMap("proxy", "p1"), "%s rules", 3);
        logger.log(Level.ERROR, new IllegalStateException("broken"), "failed");

        String text = printed.toString();
        assertFalse(text.contains("not shown"));
        assertTrue(text.contains("WARNING com.ibm.zaldarex.logging.impl.LogManagerTest - 3 rules [proxy = \"p1\"]"));
        // ERROR is padded with spaces to the seven-character width of WARNING, so the logger name
        // starts in the same column.
        assertTrue(text.contains("ERROR   com.ibm.zaldarex.logging.impl.LogManagerTest - failed"));
        assertTrue(text.contains("java.lang.IllegalStateException: broken"));
        // With the console level at info, debug is reported disabled and info enabled.
        assertFalse(logger.isDebugEnabled());
        assertTrue(logger.isInfoEnabled());
    }
}
