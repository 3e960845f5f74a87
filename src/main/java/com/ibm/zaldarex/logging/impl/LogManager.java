package com.ibm.zaldarex.logging.impl;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.LogAppenderType;
import com.ibm.zaldarex.logging.Logger;
import com.ibm.zaldarex.logging.appenders.ConsoleAppender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the appenders, the logger factory and the identity of this process in the remote log
 * (its UUID and the RTCP server URL).
 * <p>
 * The appenders come from system properties: {@value #APPENDERS_PROPERTY} lists their types
 * (CONSOLE, NET, JUL or NONE, comma separated; CONSOLE when unset), and
 * <code>zaldarex.logging.TYPE.NAME</code> sets the parameter NAME of the appender of that type
 * (<code>level</code> for all of them, others as each appender reads them).
 */
public class LogManager {

    public static final String APPENDERS_PROPERTY = "zaldarex.logging.appenders";

    // the logging library's own messages go to the console only, so that an appender can log its own failures
    private static final Logger INTERNAL_LOGGER = new InternalLoggerFactory(
            Collections.<LogAppender>singletonList(new ConsoleAppender())).getLogger("com.ibm.zaldarex.logging");

    /**
     * Must stay below INTERNAL_LOGGER: static fields initialize in order, and the constructor logs
     * unknown types through it, which would still be null.
     */
    private static final LogManager INSTANCE = new LogManager();

    private final InternalLoggerFactory internalFactory;
    /**
     * Volatile so that a value set by one thread is seen by posting threads; "" means not set, and
     * HttpLoggingClient treats it as no URL.
     */
    private volatile String uuid = "";
    private volatile String rtcpUrl = "";

    LogManager() {
        List<LogAppender> appenders = new ArrayList<LogAppender>();
        // Types are trimmed, so "CONSOLE, NET" works; the same type listed twice gives two
        // appenders with the same parameters.
        for (String type : System.getProperty(APPENDERS_PROPERTY, "CONSOLE").split(",")) {
            type = type.trim();
            LogAppender appender = LogAppenderType.newAppender(type, type);
            if (appender == null) {
                INTERNAL_LOGGER.log(Level.WARNING, "Unknown log appender type %s (known: %s)", type, LogAppenderType.list());
                continue;
            }
            Map<String, String> parameters = new HashMap<String, String>();
            // The prefix uses the type as listed, so "NET" reads zaldarex.logging.NET.level but
            // not zaldarex.logging.net.level.
            String prefix = "zaldarex.logging." + type + ".";
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith(prefix)) {
                    // Keys lose the prefix: zaldarex.logging.NET.level=DEBUG becomes level=DEBUG.
                    parameters.put(name.substring(prefix.length()), System.getProperty(name));
                }
            }
            appender.configure(parameters);
            appenders.add(appender);
        }
        internalFactory = new InternalLoggerFactory(appenders);
    }

    public static LogManager getLogManager() {
        return INSTANCE;
    }

    public static Logger getInternalLogger() {
        return INTERNAL_LOGGER;
    }

    public InternalLoggerFactory getInternalFactory() {
        return internalFactory;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getRTCPUrl() {
        return rtcpUrl;
    }

    public void setRTCPUrl(String rtcpUrl) {
        this.rtcpUrl = rtcpUrl;
    }

}
