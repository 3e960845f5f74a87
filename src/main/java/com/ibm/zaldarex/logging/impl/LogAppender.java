package com.ibm.zaldarex.logging.impl;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.util.Map;

/**
 * Base of the appenders: each has a level (its parameter "level", else its default level) and
 * writes the events at that level or below it somewhere.
 */
public abstract class LogAppender {

    public static final String LEVEL_PARAM = "level";

    private Level level;

    protected abstract Level getDefaultLevel();

    protected abstract void log(LogEvent event);

    public boolean isLoggable(LogEvent event) {
        // An event passes when its level is not above the appender's level; until configure runs,
        // the default level applies.
        return !event.getLevel().above(level == null ? getDefaultLevel() : level);
    }

    /**
     * Takes the appender's own parameters. Does nothing unless the appender has some.
     */
    protected void handleParameters(Map<String, String> parameters) {
    }

    protected void start() {
    }

    protected void stop() {
    }

    void configure(Map<String, String> parameters) {
        // This runs before handleParameters, and the "level" entry is passed on to it as well.
        level = LoggingUtil.defaultIfNotEnumValue(parameters.get(LEVEL_PARAM), getDefaultLevel());
        handleParameters(parameters);
    }

}
