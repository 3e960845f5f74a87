/*
 * Builds the settings panel for a pass-through's properties; implementations are looked up by
 * transport type and may return null.
 */
package com.zaldarex.server.vie.client.widget.passthrough;

import com.google.gwt.user.client.ui.Composite;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public interface PassThroughSettingsWidgetFactory {
    Composite getSettingsPanel(WirePassThroughBehaviourProperties properties);
}
