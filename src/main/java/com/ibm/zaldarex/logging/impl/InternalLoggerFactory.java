/*
 * Creates loggers by name and routes each logged message to a shared list of appenders. getLogger
 * caches one AppenderLogger per name in a concurrent map. Each logger formats its message and
 * builds a LogEvent stamped with the current time. It then passes the event to every appender
 * whose isLoggable accepts it. A level counts as enabled when at least one appender would accept
 * an event at that level. append returns early when none does.
 */
package com.ibm.zaldarex.logging.impl;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the loggers, one for each name; each hands its events to the appenders that take them.
 */
public class InternalLoggerFactory {

    /**
     * Held as given and read on every log call; all loggers of this factory share it.
     */
    private final List<LogAppender> appenders;
    /**
     * Caches loggers by name so repeated calls for one name normally return the same instance.
     */
    private final Map<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

    public InternalLoggerFactory(List<LogAppender> appenders) {
        this.appenders = appenders;
    }

    public Logger getLogger(String name) {
        // Get and put are separate calls, not one atomic step. Concurrent first requests for a
        // name can each create a logger, and the map keeps whichever is put last. Both behave
        // alike, since a logger holds only its name and the factory's appenders.
        Logger logger = loggers.get(name);
        if (logger == null) {
            logger = new AppenderLogger(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    public Logger getLogger(Class<?> clazz) {
        // Uses the fully qualified class name, so a class and its name string share one logger.
        return getLogger(clazz.getName());
    }

    private class AppenderLogger implements Logger {

        private final String name;

        AppenderLogger(String name) {
            this.name = name;
        }

        @Override
        public void log(Level level, String message) {
            append(level, null, null, message);
        }

        @Override
        @Deprecated
        public void log(Level level, String message, Throwable throwable) {
            append(level, null, throwable, message);
        }

        @Override
        public void log(Level level, String message, Object... args) {
            append(level, null, null, format(message, args));
        }

        @Override
        public void log(Level level, Throwable throwable, String message, Object... args) {
            append(level, null, throwable, format(message, args));
        }

        @Override
        public void logWithContext(Level level, Map<String, String> contextData, String message) {
            append(level, contextData, null, message);
        }

        @Override
        public void logWithContext(Level level, Map<String, String> contextData, String message, Object... args) {
            append(level, contextData, null, format(message, args));
        }

        @Override
        public void logWithContext(Level level, Map<String, String> contextData, Throwable throwable, String message,
                Object... args) {
            append(level, contextData, throwable, format(message, args));
        }

        private String format(String message, Object... args) {
            // Formats only when arguments are given: "took %d ms" with 12 gives "took 12 ms". A
            // message with no arguments passes unchanged, so a literal % in it stays as written.
            return args == null || args.length == 0 ? message : String.format(message, args);
        }

        private void append(Level level, Map<String, String> contextData, Throwable throwable, String message) {
            if (!isEnabled(level)) {
                return;
            }
            // The time is read after the level check, so calls at a disabled level build no event.
            LogEvent event = new LogEvent(name, level, message, contextData, System.currentTimeMillis());
            if (throwable != null) {
                event.setThrowable(throwable);
            }
            // The event goes to every accepting appender, not only the first, and isLoggable is
            // asked again with the real event.
            for (LogAppender appender : appenders) {
                if (appender.isLoggable(event)) {
                    appender.log(event);
                }
            }
        }

        private boolean isEnabled(Level level) {
            // The probe carries only the logger name and level, with no message and a zero
            // timestamp. That is enough for isLoggable, which in LogAppender compares the level
            // alone.
            LogEvent probe = new LogEvent(name, level, null, null, 0);
            for (LogAppender appender : appenders) {
                if (appender.isLoggable(probe)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isTraceEnabled() {
            return isEnabled(Level.TRACE);
        }

        @Override
        public boolean isDebugEnabled() {
            return isEnabled(Level.DEBUG);
        }

        @Override
        public boolean isInfoEnabled() {
            return isEnabled(Level.INFO);
        }

        @Override
        public boolean isWarningEnabled() {
            return isEnabled(Level.WARNING);
        }

        @Override
        public boolean isErrorEnabled() {
            return isEnabled(Level.ERROR);
        }
    }

}
