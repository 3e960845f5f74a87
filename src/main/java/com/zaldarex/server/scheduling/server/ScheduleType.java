/*
 * The two schedule kinds. fromString matches names exactly, case included, and returns null for
 * anything else, including null.
 */
package com.zaldarex.server.scheduling.server;

public enum ScheduleType {
    Once,
    Repeat;

    public static ScheduleType fromString(final String type) {
        for (ScheduleType t : values()) {
            if (t.name().equals(type)) {
                return t;
            }
        }
        return null;
    }

}
