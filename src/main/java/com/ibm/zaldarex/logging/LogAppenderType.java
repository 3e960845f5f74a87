/*
 * Maps appender type names to LogAppender instances. newAppender resolves a name to a constant and
 * calls that constant's createAppender, which builds a new appender for CONSOLE, NET, JUL and NONE
 * and returns null for UNKNOWN and FILE. A static list of the names from CONSOLE to JUL is built
 * once, when the class loads.
 */
package com.ibm.zaldarex.logging;

import com.ibm.zaldarex.logging.appenders.BufferedNetLogAppender;
import com.ibm.zaldarex.logging.appenders.ConsoleAppender;
import com.ibm.zaldarex.logging.appenders.JULAppender;
import com.ibm.zaldarex.logging.appenders.NullLogAppender;
import com.ibm.zaldarex.logging.impl.LogAppender;
import com.ibm.zaldarex.logging.util.LoggingUtil;

import java.util.EnumSet;

public enum LogAppenderType {

    UNKNOWN {
        @Override
        public LogAppender createAppender(String appenderId) {
            return null;
        }
    },

    CONSOLE {
        @Override
        public LogAppender createAppender(String appenderId) {
            return new ConsoleAppender();
        }
    },

    FILE {
        @Override
        public LogAppender createAppender(String appenderId) {
            return null;
        }
    },

    NET {
        @Override
        public LogAppender createAppender(String appenderId) {
            return new BufferedNetLogAppender();
        }
    },

    JUL {
        @Override
        public LogAppender createAppender(String appenderId) {
            return new JULAppender();
        }
    },

    NONE {
        @Override
        public LogAppender createAppender(String appenderId) {
            return new NullLogAppender();
        }
    };

    public abstract LogAppender createAppender(String appenderId);

    /**
     * A name that defaultIfNotEnumValue does not resolve gives UNKNOWN, and its createAppender
     * returns null. The appenderId is passed on, but no constant here uses it.
     */
    public static LogAppender newAppender(String appenderType, String appenderId) {
        LogAppenderType type =
                LoggingUtil.defaultIfNotEnumValue(appenderType, LogAppenderType.UNKNOWN);
        return type.createAppender(appenderId);
    }

    private static final String LIST;
    static {
        StringBuilder sb = new StringBuilder();
        // EnumSet.range follows declaration order and includes both ends, so LIST is "CONSOLE FILE
        // NET JUL " with a trailing space. UNKNOWN and NONE are left out, and reordering the
        // constants changes this text.
        for (LogAppenderType type : EnumSet.range(LogAppenderType.CONSOLE, LogAppenderType.JUL)) {
            sb.append(type).append(" ");
        }
        LIST = sb.toString();
    }

    public static String list() {
        return LIST;
    }

}
