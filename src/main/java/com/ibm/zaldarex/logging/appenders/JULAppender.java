/*
 * Passes events on to java.util.logging. Levels are translated through a static map, and the JUL
 * logger of the same name decides whether an event is loggable. log reports the first caller
 * outside the logging package as the source class and method. Each appender caches its JUL loggers
 * by name.
 */
package com.ibm.zaldarex.logging.appenders;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogAppender;
import com.ibm.zaldarex.logging.impl.LogEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A LogAppender implementation that passes each LogEvent on to a
 * java.util.logging.Logger
 */
public class JULAppender extends LogAppender {
    
    /**
     * Maps TRACE through ERROR to the nearest JUL levels. ACTIVITY has no entry, so a lookup for
     * it returns null.
     */
    static Map<Level, java.util.logging.Level> levelMapping = new HashMap<Level, java.util.logging.Level>();

    Map<String, Logger> julLoggers = new HashMap<String,Logger>();
    
    static {
        levelMapping.put(Level.TRACE, java.util.logging.Level.FINEST);
        levelMapping.put(Level.DEBUG, java.util.logging.Level.FINE);
        levelMapping.put(Level.INFO, java.util.logging.Level.INFO);
        levelMapping.put(Level.WARNING, java.util.logging.Level.WARNING);
        levelMapping.put(Level.ERROR, java.util.logging.Level.SEVERE);
    }
    
    @Override
    public boolean isLoggable(LogEvent event) {
        // Filtering is left to the JUL configuration of the logger named after the event's logger.
        return Logger.getLogger(event.getLoggerName()).isLoggable(levelMapping.get(event.getLevel()));
    }
    
    @Override
    protected Level getDefaultLevel() {
        return Level.DEBUG;
    }
    
    @Override
    protected void log(LogEvent event) {

        boolean loggerFound = false;
        String originatingClass = "";
        String originatingMethod = "";
        // Walks the call stack from the innermost frame outward and stops at the first class
        // outside com.ibm.zaldarex.logging. JUL then records the application code that logged, not
        // this appender or the logger internals.
        for (StackTraceElement ste: new Throwable().getStackTrace()) {
            if (!ste.getClassName().startsWith("com.ibm.zaldarex.logging")) {
                loggerFound = true;
            }
            if (loggerFound) {
                originatingClass = ste.getClassName();
                originatingMethod = ste.getMethodName();
                break;
            }
        }
        
        // If every frame lies inside the logging package, the logger name is used as the class and
        // METHOD_UNAVAIL as the method.
        if (!loggerFound) {
            originatingClass = event.getLoggerName();
            originatingMethod = "METHOD_UNAVAIL";
        } else {
            if (null == originatingClass || "".equals(originatingClass)) {
                originatingClass = event.getLoggerName();
            }
            if (null == originatingMethod || "".equals(originatingMethod)) {
                originatingMethod = "METHOD_UNAVAIL";
            }
        }
        
        Logger julLogger = getLogger(event.getLoggerName());
        
        Throwable throwable = event.getThrowable();
        if (throwable == null) {
            julLogger.logp(mapLevels(event.getLevel()), originatingClass, originatingMethod, event.getMessage());
        } else {
            julLogger.logp(mapLevels(event.getLevel()), originatingClass, originatingMethod, event.getMessage(), throwable);
        }
    }

    /**
     * Holding each JUL logger in this map keeps a strong reference to it. Levels or handlers
     * configured on it are then not lost if JUL would otherwise let an unreferenced logger be
     * garbage-collected.
     */
    private Logger getLogger(String name) {
        Logger l = julLoggers.get(name);
        if (l == null) {
            l = Logger.getLogger(name);
            julLoggers.put(name,l);
        }
        return l;
    }
    
    private static java.util.logging.Level mapLevels(Level zaldarexLevel) {
        return levelMapping.get(zaldarexLevel);
    }
    
}
