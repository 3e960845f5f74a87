package com.ibm.zaldarex.logging;

import java.util.Map;

/**
 * A call log(level, msg, throwable) binds to the deprecated fixed-arity overload, not the varargs
 * one, because Java prefers non-varargs matches.
 */
public interface Logger {
    
    /**
     * Log a message with no formatting and no throwable. 
     */
    void log(Level level, String message);

    /**
     * Log a message with no formatting with a throwable.
     */
    @Deprecated
    void log(Level level, String message, Throwable throwable);
    
    /**
     * Format a message and log it. Use 0+ args as the format arguments of the message.
     */
    void log(Level level, String message, Object... args);
    
    /**
     * Format a message and log. Use 0+ args as the format arguments of the message. Log a throwable.
     */
    void log(Level level, Throwable throwable, String message, Object... args);
    
    /**
     * Log a message with no formatting and additional context data
     */
    void logWithContext(Level level, Map<String,String> contextData, String message);
    
    /**
     * Format a message and log it with context data. Use 0+ args as the format arguments 
     * of the message.
     */
    void logWithContext(Level level, Map<String,String> contextData, String message, Object... args);
    
    /**
     * Format a message and log with context data. Use 0+ args as the format arguments 
     * of the message. Log a throwable.
     */
    void logWithContext(Level level, Map<String,String> contextData, Throwable throwable, String message, Object... args);
    
    /**
     * There is no matching check for ACTIVITY.
     */
    boolean isTraceEnabled();
    
    boolean isDebugEnabled();
    
    boolean isInfoEnabled();
    
    boolean isWarningEnabled();
    
    boolean isErrorEnabled();

}
