/*
 * Pairs a slider running from 0 to 4000 in steps of 10 with a text box and keeps the two in sync,
 * reporting whole-number values to one registered ValueChangeCallback. Dragging the slider only
 * rewrites the text box; the callback fires when the mouse is released or when the text box raises
 * a change event, and only while the widget is enabled. A flag set on mouse down makes setValue
 * ignore outside updates until mouse up, so a drag in progress is not overridden. getValue trusts
 * the text box first and falls back to the slider.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.gen2.picker.client.SliderBar;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;

public class SliderWithTextDisplay extends Composite implements HasEnabled {

    /**
     * Receives the value once a change is finished, not on every step of a drag.
     */
    public interface ValueChangeCallback {
        void onValueChanged(double sliderValue);
    }

    private final HorizontalPanel panel;

    private final SliderBar slider;

    private final TextBox textBox;

    private boolean enabled = true;

    private ValueChangeCallback callback;

    /**
     * True from slider mouse down until mouse up, and setValue does nothing while it is set.
     */
    private boolean changeInProgress = false;

    public SliderWithTextDisplay() {
        panel = new HorizontalPanel();
        panel.setWidth("100%");

        panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);

        textBox = new TextBox();
        textBox.setWidth("50px");

        slider = buildSlider();

        slider.addValueChangeHandler(new ValueChangeHandler<Double>() {
            @Override
            public void onValueChange(ValueChangeEvent<Double> event) {
                // Truncates for display, so a slider value of 1230.0 shows as "1230"; the callback
                // is not called here.
                int v = (int) event.getValue().doubleValue();
                String stringValue = String.valueOf(v);

                textBox.setText(stringValue);
            }
        });

        slider.addMouseDownHandler(new MouseDownHandler() {
            @Override
            public void onMouseDown(MouseDownEvent event) {
                changeInProgress = true;
            }
        });

        slider.addMouseUpHandler(new MouseUpHandler() {
            @Override
            public void onMouseUp(MouseUpEvent event) {
                // The flag is cleared before reporting, so a setValue made from inside the
                // callback is not ignored.
                changeInProgress = false;
                valueSet(slider.getValue());
            }
        });

        textBox.addKeyPressHandler(new KeyPressHandler() {
            @Override
            public void onKeyPress(KeyPressEvent event) {
                // Only digits and navigation/editing keys are accepted.
                int keyCode = event.getNativeEvent().getKeyCode();
                // Keys are checked both as a character and as a key code; a minus sign or decimal
                // point is cancelled, so typing only ever enters digits.
                if (!Character.isDigit(event.getCharCode())
                        && keyCode != KeyCodes.KEY_TAB && keyCode != KeyCodes.KEY_BACKSPACE
                        && keyCode != KeyCodes.KEY_DELETE
                        && keyCode != KeyCodes.KEY_ENTER
                        && keyCode != KeyCodes.KEY_HOME
                        && keyCode != KeyCodes.KEY_END
                        && keyCode != KeyCodes.KEY_LEFT
                        && keyCode != KeyCodes.KEY_UP
                        && keyCode != KeyCodes.KEY_RIGHT
                        && keyCode != KeyCodes.KEY_DOWN) {
                    ((TextBox) event.getSource()).cancelKey();
                }
            }
        });

        textBox.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                Double value;
                try {
                    // Text that does not parse, such as an empty box, leaves the slider alone and
                    // sends no callback.
                    value = Double.parseDouble(textBox.getText());
                } catch (NumberFormatException e) {
                    return;
                }
                slider.setValue(value);
                // The callback gets the parsed text value, not a value read back from the slider.
                valueSet(value);
            }
        });

        // Starts both controls in step: the slider starts at 0, so the box shows "0".
        setValue(slider.getValue());

        panel.add(slider);
        // The parent element is the panel cell, which gives the slider 80% of the width and the
        // text box the remaining 20%.
        slider.getElement().getParentElement().getStyle().setWidth(80, Style.Unit.PCT);

        panel.add(textBox);
        textBox.getElement().getParentElement().getStyle().setWidth(20, Style.Unit.PCT);

        initWidget(panel);
        changeInProgress = false;
        setWidth("100%");
    }

    public void setValueChangeCallback(ValueChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is reported when the widget is disabled or when no callback has been set.
     */
    protected void valueSet(Double value) {
        if (enabled && callback != null) {
            callback.onValueChanged(value);
        }
    }

    private SliderBar buildSlider() {
        // Range 0 to 4000 with step 10; the label formatter below drops any fractional part.
        SliderBar sliderBar = new SliderBar(0, 4000);

        sliderBar.setStepSize(10);
        sliderBar.setCurrentValue(0);
        int numTicks = 10;
        sliderBar.setNumTicks(numTicks);
        int numLabels = 2;
        sliderBar.setNumLabels(numLabels);

        sliderBar.setWidth("95%");

        sliderBar.setLabelFormatter(new SliderBar.LabelFormatter() {
            @Override
            public String formatLabel(SliderBar slider, double value) {
                int v = (int) value;
                return String.valueOf(v);
            }
        });

        return sliderBar;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides the two controls, the flag also gates valueSet, so a disabled widget reports
        // nothing.
        this.enabled = enabled;
        slider.setEnabled(enabled);
        textBox.setEnabled(enabled);
    }

    public void setValue(double value) {
        if (!changeInProgress) {
            String stringValue = String.valueOf(value);
            slider.setCurrentValue(value);
            // String.valueOf(double) gives a form such as "250.0", and cutting at the dot shows
            // "250".
            int dotIndex = stringValue.indexOf('.');
            if (dotIndex != -1) {
                stringValue = stringValue.substring(0, dotIndex);
            }
            textBox.setText(stringValue);
        }
    }

    public double getValue() {
        String stringValue = textBox.getValue();
        Double doubleValue = null;
        // Text that is empty or does not parse falls through to the slider's current value.
        if (stringValue != null && !stringValue.isEmpty()) {
            try {
                doubleValue = Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
            }
        }
        if (doubleValue == null) {
            doubleValue = slider.getValue();
        }
        return doubleValue;
    }
}
