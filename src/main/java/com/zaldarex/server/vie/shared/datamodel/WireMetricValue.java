/*
 * A GWT-serializable metric cell holding a display string, an optional integer form and an
 * optional tooltip. Only the int constructor sets integerValue, so a null from getIntegerValue
 * marks a text-only metric. toString is the only way to read the display string.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A combination of stats value and tooltip.
 */
public class WireMetricValue implements IsSerializable {
    private Integer integerValue;
    private String stringValue;
    private String tooltip;

    public WireMetricValue() {
        // used for GWT deserialization
    }

    public WireMetricValue(String stringValue) {
        this(stringValue, null);
    }

    public WireMetricValue(int integerValue) {
        // For an input of 42, integerValue becomes 42, the display string becomes "42", and the
        // tooltip stays null.
        this.integerValue = integerValue;
        this.stringValue = String.valueOf(integerValue);
        this.tooltip = null;

    }

    public WireMetricValue(String stringValue, String tooltip) {
        this.stringValue = stringValue;
        this.tooltip = tooltip;
        // Text metrics never carry an integer, even when the string looks numeric.
        this.integerValue = null;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public String getTooltip() {
        return tooltip;
    }

    @Override
    public String toString() {
        return stringValue;
    }

}
