/*
 * Renders a LogEvent as one text record, with each constant overriding doLayout. Every layout
 * starts with the event date, the padded level name, the logger name and the message, then ends
 * the line with the platform line separator. STANDARD adds context data and appends trace data
 * only for ERROR events. COMPACT leaves out context data. DETAILED adds context data and appends
 * trace data at every level.
 */
package com.ibm.zaldarex.logging;

import com.ibm.zaldarex.logging.impl.LogEvent;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.util.Date;
import java.util.Map;

public enum LogMessageLayout {
    
    STANDARD {
        @Override
        public String doLayout(LogEvent event) {
            StringBuffer sb = new StringBuffer(128);
            // Date.toString formats the millisecond timestamp in the JVM's default time zone.
            sb.append(new Date(event.getTimestamp()));
            sb.append(" ");
            sb.append(event.getLevel().paddedName());
            sb.append(" ");
            sb.append(event.getLoggerName());
            sb.append(" - ");
            sb.append(event.getMessage());
            // Context entries are written in the map's iteration order; for entries a=1 and b=2
            // the line gains a space and then [a = "1", b = "2"], while an empty map adds nothing.
            if (!event.getContextData().isEmpty()) {
                sb.append(" [");
                boolean first = true;
                for (Map.Entry<String, String> property : event.getContextData().entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    sb.append(property.getKey());
                    sb.append(" = \"");
                    sb.append(property.getValue());
                    sb.append("\"");
                }
                sb.append("]");
            }
            sb.append(LINE_SEPARATOR);
            String trace = event.getTraceData();
            // Trace text goes on its own lines after the message, and only for ERROR. A WARNING
            // event that carries a trace prints just the message line.
            if (Level.ERROR == event.getLevel() && !LoggingUtil.isEmpty(trace)) {
                sb.append(trace);
                sb.append(LINE_SEPARATOR);
            }
            return sb.toString();
        }
    },
    
    COMPACT {
        @Override
        public String doLayout(LogEvent event) {
            StringBuffer sb = new StringBuffer(128);
            sb.append(new Date(event.getTimestamp()));
            sb.append(" ");
            sb.append(event.getLevel().paddedName());
            sb.append(" ");
            sb.append(event.getLoggerName());
            sb.append(" - ");
            sb.append(event.getMessage());
            sb.append(LINE_SEPARATOR);
            String trace = event.getTraceData();
            if (Level.ERROR == event.getLevel() && !LoggingUtil.isEmpty(trace)) {
                sb.append(trace);
                sb.append(LINE_SEPARATOR);
            }
            return sb.toString();
        }
    },
    
    DETAILED {
        @Override
        public String doLayout(LogEvent event) {
            StringBuffer sb = new StringBuffer(128);
            sb.append(new Date(event.getTimestamp()));
            sb.append(" ");
            sb.append(event.getLevel().paddedName());
            sb.append(" ");
            sb.append(event.getLoggerName());
            sb.append(" - ");
            sb.append(event.getMessage());
            if (!event.getContextData().isEmpty()) {
                sb.append(" [");
                boolean first = true;
                for (Map.Entry<String, String> property : event.getContextData().entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    sb.append(property.getKey());
                    sb.append(" = \"");
                    sb.append(property.getValue());
                    sb.append("\"");
                }
                sb.append("]");
            }
            sb.append(LINE_SEPARATOR);
            String trace = event.getTraceData();
            // Unlike STANDARD and COMPACT there is no level check here, so trace data is printed
            // for any event that carries it.
            if (!LoggingUtil.isEmpty(trace)) {
                sb.append(trace);
                sb.append(LINE_SEPARATOR);
            }
            return sb.toString();
        }
    };
    
    public abstract String doLayout(LogEvent event);
    
    /**
     * Assigned after the constants are built. This works because it is only read when doLayout
     * runs, after class initialisation has finished.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

}
