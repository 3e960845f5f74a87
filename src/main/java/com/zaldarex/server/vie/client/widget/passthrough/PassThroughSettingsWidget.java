/*
 * UiBinder-built panel that edits the delayPeriod entry of a pass-through's properties and hosts
 * an optional transport-specific panel below it. The text box is filled from the properties at
 * construction and writes back on each change event, so edits go straight into the properties
 * object the caller passed in rather than into a copy held here.
 */
package com.zaldarex.server.vie.client.widget.passthrough;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public class PassThroughSettingsWidget extends Composite {

    private static final String DELAY_PROPERTY = "delayPeriod";

    private static PassThroughSettingsWidgetUiBinder uiBinder = GWT
            .create(PassThroughSettingsWidgetUiBinder.class);

    interface PassThroughSettingsWidgetUiBinder extends UiBinder<Widget, PassThroughSettingsWidget> {
    }

    @UiField
    SimplePanel behaviourSettings;

    @UiField
    TextBox delayText;

    private final WirePassThroughBehaviourProperties properties;

    public PassThroughSettingsWidget(WirePassThroughBehaviourProperties properties) {
        this(properties, null);
    }

    public PassThroughSettingsWidget(WirePassThroughBehaviourProperties properties, Composite transportPanel) {
        // initWidget has to run first so the @UiField members are bound before the next lines use
        // them.
        initWidget(uiBinder.createAndBindUi(this));
        this.properties = properties;
        delayText.setText(properties.getProperty(DELAY_PROPERTY));
        setTransportPanel(transportPanel);
    }

    public void setTransportPanel(Composite panel) {
        // Clearing first means a replaced panel is removed, and a null argument leaves the slot
        // empty.
        behaviourSettings.clear();
        if (panel != null) {
            behaviourSettings.add(panel);
        }
    }

    @UiHandler("delayText")
    void onDelayTextChange(ChangeEvent event) {
        // The raw text is stored as it is; it is not parsed or checked as a number here.
        properties.setProperty(DELAY_PROPERTY, delayText.getText());
    }
}
