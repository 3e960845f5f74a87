/*
 * Plugs the CTG error form into the shared pass-through settings factory by overriding its one
 * hook, which builds a new panel for the given properties object.
 */
package com.zaldarex.server.vie.client.widget.passthrough.ctg;

import com.google.gwt.user.client.ui.Composite;
import com.zaldarex.server.vie.client.widget.passthrough.BasePassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public class CTGPassThroughSettingsWidgetFactory extends
		BasePassThroughSettingsWidgetFactory {
	
	@Override
	protected Composite getSimulateErrorPanel(
			WirePassThroughBehaviourProperties properties) {
		return new CTGPassThroughErrorPanel(properties);
	}

}
