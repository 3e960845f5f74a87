/*
 * Plugs the WMIS error form into the shared pass-through settings factory by overriding its one
 * hook, which builds a new panel for the given properties object.
 */
package com.zaldarex.server.vie.client.widget.passthrough.wmis;

import com.google.gwt.user.client.ui.Composite;
import com.zaldarex.server.vie.client.widget.passthrough.BasePassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public class WMISPassThroughSettingsWidgetFactory extends
		BasePassThroughSettingsWidgetFactory {

	@Override
	protected Composite getSimulateErrorPanel(
			WirePassThroughBehaviourProperties properties) {
		return new WMISPassThroughErrorPanel(properties);
	}
	
}
