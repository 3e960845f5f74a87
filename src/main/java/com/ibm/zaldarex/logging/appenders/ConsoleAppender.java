/*
 * Prints each event to standard output or standard error using a LogMessageLayout, COMPACT unless
 * configured. An optional level threshold decides which stream an event goes to.
 */
package com.ibm.zaldarex.logging.appenders;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.LogMessageLayout;
import com.ibm.zaldarex.logging.impl.LogAppender;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.util.Map;

public class ConsoleAppender extends LogAppender {
    
    public static final String LAYOUT_PARAM = "layout";
    public static final String ERROR_REDIRECT_PARAM = "errorRedirect"; // a level name, otherwise ERROR
    
    private LogMessageLayout layout = LogMessageLayout.COMPACT;
    private Level errorRedirect;

    @Override
    protected Level getDefaultLevel() {
        return Level.INFO;
    }
    
    @Override
    protected void log(LogEvent event) {
         // Levels declared later in the enum count as above. With errorRedirect set to WARNING, an
         // INFO event goes to stdout while WARNING and ERROR go to stderr. With no redirect,
         // everything goes to stdout.
         if (errorRedirect == null || event.getLevel().above(errorRedirect)) {
             System.out.print(layout.doLayout(event));
         } else {
             System.err.print(layout.doLayout(event));
         }
    }
    
    public void setLayout(LogMessageLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void handleParameters(Map<String, String> parameters) {
        // This replaces any layout set through setLayout, even when the parameter is absent.
        layout = LoggingUtil.defaultIfNotEnumValue(parameters.get(LAYOUT_PARAM), LogMessageLayout.COMPACT);
        // The presence of the key alone turns redirection on; its value is read with ERROR as the
        // fallback.
        errorRedirect = parameters.containsKey(ERROR_REDIRECT_PARAM) 
                ? LoggingUtil.defaultIfNotEnumValue(parameters.get(ERROR_REDIRECT_PARAM), Level.ERROR) 
                : null;
    }
    
}
