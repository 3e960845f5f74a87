/*
 * Picks a settings panel based on the pass-through behaviour. Delay and simulate-error wrap a
 * panel supplied by the subclass in a PassThroughSettingsWidget that also carries the delay field.
 * Any other behaviour returns the discard panel directly. Subclasses must supply the
 * simulate-error panel, while the delay and discard hooks return null unless overridden.
 */
package com.zaldarex.server.vie.client.widget.passthrough;

import com.google.gwt.user.client.ui.Composite;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public abstract class BasePassThroughSettingsWidgetFactory implements PassThroughSettingsWidgetFactory {
    @Override
    public final Composite getSettingsPanel(WirePassThroughBehaviourProperties properties) {
        switch (properties.getBehaviour()) {
        case DELAY:
            return new PassThroughSettingsWidget(properties, getDelayPanel(properties));
        case SIMULATE_ERROR:
            return new PassThroughSettingsWidget(properties, getSimulateErrorPanel(properties));
        default:
            // Discard and any behaviour not listed here skip the wrapper, so with the default hook
            // the result is null.
            return getDiscardPanel(properties);
        }
    }

    protected Composite getDelayPanel(WirePassThroughBehaviourProperties properties) {
        return null; // no panel required
    }

    protected Composite getDiscardPanel(WirePassThroughBehaviourProperties properties) {
        return null; // no panel required
    }

    protected abstract Composite getSimulateErrorPanel(WirePassThroughBehaviourProperties properties);
}
