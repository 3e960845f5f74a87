/*
 * Drops every event it receives; its default level is ERROR.
 */
package com.ibm.zaldarex.logging.appenders;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogAppender;
import com.ibm.zaldarex.logging.impl.LogEvent;

public class NullLogAppender extends LogAppender {
    
    @Override
    protected Level getDefaultLevel() {
        return Level.ERROR;
    }

    @Override
    protected void log(LogEvent event) {}
}
