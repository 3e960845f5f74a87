package com.ibm.zaldarex.logging;

import com.ibm.zaldarex.logging.util.LoggingUtil;

/**
 * Declaration order is significant: above() compares ordinals, so ACTIVITY ranks before ERROR and
 * TRACE comes last.
 */
public enum Level {

    // Custom logging activity
    ACTIVITY,
    // Messages that require remedial action
    ERROR,
    // Messages that may be harmful to quality of service
    WARNING,
    // Messages that are purely informational
    INFO,
    // Messages that are useful to the user developer
    DEBUG, 
    // Messages that are useful to the framework developer
    TRACE;
    

    /**
     * @return The string name of this enum field padded to the right to a fixed width
     */
    public String paddedName() {
        return LoggingUtil.padRight(name(), "       ");
    }
    
    /**
     * True when this constant is declared after the given one, so DEBUG.above(INFO) is true:
     * "above" means more verbose, not more severe.
     */
    public boolean above(Level level) {
        return compareTo(level) > 0;
    }

}
