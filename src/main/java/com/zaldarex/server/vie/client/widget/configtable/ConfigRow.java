/*
 * Holds one editable configuration value next to the parameter definition it belongs to, starting
 * from that parameter's default value. setValue stores a new value and calls the single optional
 * listener only when the value really differs from the current one. hasChanged compares the
 * current value with the default, and null counts as a value of its own, separate from an empty
 * string.
 */
package com.zaldarex.server.vie.client.widget.configtable;

import com.zaldarex.server.vie.client.datamodel.ConfigParameter;
import com.zaldarex.server.vie.client.datamodel.StubConfigValueChangeListener;

public class ConfigRow<PARAMETER_TYPE extends ConfigParameter> {

    private String value;
    private final PARAMETER_TYPE parameter;
    private StubConfigValueChangeListener valueChangeListener;

    public ConfigRow(PARAMETER_TYPE parameter) {
        this.parameter = parameter;
        this.value = parameter.getDefaultValue();
    }

    public PARAMETER_TYPE getParameterDefinition() {
        return parameter;
    }

    public String getName() {
        return parameter.getKey();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        // Setting the same value again, including null over null, neither stores it nor calls the
        // listener.
        if (!valueEquals(newValue)) {
            this.value = newValue;
            if (valueChangeListener != null) {
                valueChangeListener.valueChanged();
            }
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and a null current value never equals a non-null
     * argument.
     */
    public boolean valueEquals(String otherValue) {
        if (value == otherValue) {
            return true;
        }
        return value != null && value.equals(otherValue);
    }

    public void setValueChangeListener(StubConfigValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public boolean hasChanged() {
        return !valueEquals(parameter.getDefaultValue());
    }

}
