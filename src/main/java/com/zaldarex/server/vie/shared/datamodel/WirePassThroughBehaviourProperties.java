/*
 * Reads and writes go straight to the map given to the constructor, with no copy. Anyone else
 * holding that map, such as the WirePassThrough that created it, sees every change.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Map;

/**
 * The settings of one pass-through behaviour, by name.
 */
public class WirePassThroughBehaviourProperties implements IsSerializable {

	private WirePassThroughBehaviour behaviour;
	private Map<String, String> properties;

	WirePassThroughBehaviourProperties() {
		// for GWT
	}

	public WirePassThroughBehaviourProperties(final WirePassThroughBehaviour behaviour,
			final Map<String, String> properties) {
		this.behaviour = behaviour;
		this.properties = properties;
	}

	public WirePassThroughBehaviour getBehaviour() {
		return behaviour;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getProperty(final String name) {
		// Returns null for a name that has no setting.
		return properties.get(name);
	}

	public void setProperty(final String name, final String value) {
		properties.put(name, value);
	}

}
