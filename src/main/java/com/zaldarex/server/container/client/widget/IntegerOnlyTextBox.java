package com.zaldarex.server.container.client.widget;

import com.google.gwt.user.client.ui.TextBox;

/**
 * A text box for a whole number.
 */
public class IntegerOnlyTextBox extends TextBox {

    public boolean isEmpty() {
        return getValue().trim().isEmpty();
    }

    /**
     * True for " 42 ". False for blank text, "4.2" or values outside the int range.
     */
    public boolean containsIntegerInput() {
        try {
            getIntegerValue();
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @throws NumberFormatException when the text is not a whole number
     */
    public Integer getIntegerValue() {
        // Surrounding spaces are trimmed before parsing.
        return Integer.valueOf(getValue().trim());
    }
}
