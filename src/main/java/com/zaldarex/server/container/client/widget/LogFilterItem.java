/*
 * Represents one filter value by its name. Equality and hash use the name only and handle null, so
 * two items with null names are equal.
 */
package com.zaldarex.server.container.client.widget;

/**
 * One value of a log filter list.
 */
public class LogFilterItem {

    private final String name;

    public LogFilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LogFilterItem)) {
            return false;
        }
        String other = ((LogFilterItem) obj).name;
        return name == null ? other == null : name.equals(other);
    }
}
