/*
 * Static entry point for getting loggers. Lookups go to an InternalLoggerFactory fetched once from
 * the LogManager singleton when the class loads. The UUID and RTCP URL setters call the LogManager
 * again on each call.
 */
package com.ibm.zaldarex.logging;

import com.ibm.zaldarex.logging.impl.InternalLoggerFactory;
import com.ibm.zaldarex.logging.impl.LogManager;

public class LoggerFactory {
    
    static InternalLoggerFactory internal = LogManager.getLogManager().getInternalFactory();
    
    public static Logger getLogger(String name) {
        return internal.getLogger(name);
    }

    /**
     * Return a Logger instance for the given Class.
     */
    public static Logger getLogger(Class<?> clazz) {
        return internal.getLogger(clazz);
    }

    /**
     * Set the UUID manually.
     */
    public static void setUUID(String uuid) {
        LogManager.getLogManager().setUUID(uuid);
    }

    public static void setRTCPUrl(String url) {
        LogManager.getLogManager().setRTCPUrl(url);
    }

}
