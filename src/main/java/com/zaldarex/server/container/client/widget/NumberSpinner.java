/*
 * An integer input with up and down arrow images beside it, laid out in a two-row table. The text
 * box spans both rows in the first column, the up arrow sits to its right in row 0, and the down
 * arrow takes the only cell in row 1. Clicks on the arrows and the Up and Down keys change the
 * value by one. Values are capped at maxValue, and decrement stops at zero. When focus is gained
 * the value is recorded, so an emptied box falls back to it when read.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.ValueBoxBase;
import com.zaldarex.server.container.client.Client;

/**
 * A simple spinner widget that allows you to increment and decrement an integer
 */
public class NumberSpinner extends Composite {

    /**
     * The value used by the no-argument constructor.
     */
    private static final int INITIAL_VALUE = 1;

    private final IntegerBox integerBox;
    private final Image upButton;
    private final Image downButton;
    /**
     * The upper limit applied by setValue. It defaults to no practical cap.
     */
    private int maxValue = Integer.MAX_VALUE;
    /**
     * Recorded on focus and restored by getValue when the box is left empty.
     */
    private int previousValue;

    public NumberSpinner() {
        this(INITIAL_VALUE);
    }

    public NumberSpinner(int initialValue) {
        FlexTable table = new FlexTable();
        initWidget(table);
        table.setCellSpacing(0);
        // Line height 0 keeps the stacked arrow images close together.
        table.getElement().getStyle().setProperty("lineHeight", "0");

        table.getCellFormatter().setVerticalAlignment(1, 0, HasVerticalAlignment.ALIGN_MIDDLE);
        table.getCellFormatter().setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_MIDDLE);

        table.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                HTMLTable.Cell cell = table.getCellForEvent(event);
                if (cell != null) {
                    // Row 0, cell 1 is the up arrow. Any click in row 1 is the down arrow, because
                    // the box's row span leaves that row only one cell.
                    if (cell.getRowIndex() == 0 && cell.getCellIndex() == 1) {
                        increment();
                        integerBox.setFocus(true);
                    } else if (cell.getRowIndex() == 1) {
                        decrement();
                        integerBox.setFocus(true);
                    }
                }
            }
        });

        integerBox = new IntegerBox();
        table.setWidget(0, 0, integerBox);
        // Spanning both rows lets the two arrows stack to the right of the box.
        table.getFlexCellFormatter().setRowSpan(0, 0, 2);
        integerBox.setAlignment(ValueBoxBase.TextAlignment.RIGHT);
        integerBox.setValue(initialValue);
        integerBox.addKeyPressHandler(new KeyPressHandler() {
            @Override
            public void onKeyPress(KeyPressEvent event) {
                char c = event.getCharCode();
                if (Character.isDigit(c)) {
                    // Digits are let through unchanged
                } else if (c == '\0') {
                    // Special keys like arrows and delete
                    switch (event.getNativeEvent().getKeyCode()) {
                        case KeyCodes.KEY_UP:
                            increment();
                            break;
                        case KeyCodes.KEY_DOWN:
                            decrement();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Cancel the key event
                    ((IntegerBox) event.getSource()).cancelKey();
                }
            }
        });
        integerBox.addFocusHandler(new FocusHandler() {
            @Override
            public void onFocus(FocusEvent event) {
                previousValue = integerBox.getValue();
            }
        });
        integerBox.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                // Leaving the box fills an empty value from previousValue and reapplies the
                // maxValue cap.
                setValue(getValue());
            }
        });

        upButton = new Image(Client.getResources().spinnerUpArrow());
        table.setWidget(0, 1, upButton);

        downButton = new Image(Client.getResources().spinnerDownArrow());
        table.setWidget(1, 0, downButton);
    }

    /**
     * The box is refilled, not just the return value, so the visible text matches what is
     * returned.
     */
    public int getValue() {
        Integer currentValue = integerBox.getValue();
        // If the IntegerBox is empty (e.g. the user backspaces out
        // the initial 1), then fall back to the previous value
        if (currentValue == null) {
            integerBox.setValue(previousValue);
        }
        currentValue = integerBox.getValue();
        return currentValue;
    }

    public void setValue(int value) {
        // Only the upper bound is enforced here. With maxValue 10, setValue(12) shows 10, while a
        // negative value passes through unchanged.
        integerBox.setValue(value > maxValue ? maxValue : value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Not very precise sizing
        integerBox.setWidth(String.valueOf(maxValue).length() + 2 + "ex");
    }

    public void setSize(int size) {
        integerBox.setWidth(size + "ex");
    }

    public void setEnabled(boolean enabled) {
        integerBox.setEnabled(enabled);
        // The arrows are hidden rather than disabled, and increment and decrement also check
        // isEnabled.
        upButton.setVisible(enabled);
        downButton.setVisible(enabled);
    }

    public boolean isEnabled() {
        return integerBox.isEnabled();
    }

    private void increment() {
        if (isEnabled()) {
            setValue(getValue() + 1);
        }
    }

    private void decrement() {
        // A value of 0 stays at 0 instead of going to -1.
        if (isEnabled() && getValue() > 0) {
            setValue(getValue() - 1);
        }
    }

}
