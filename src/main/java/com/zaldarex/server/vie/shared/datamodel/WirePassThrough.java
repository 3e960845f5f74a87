package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The pass-through of an event: the chosen behaviour, and the settings kept for each behaviour of its transport.
 */
public class WirePassThrough implements IsSerializable {

	private WirePassThroughBehaviour behaviour;
	/**
	 * One entry per behaviour, so the settings of behaviours not chosen are kept.
	 */
	private Map<WirePassThroughBehaviour, WirePassThroughBehaviourProperties> properties;
	private String transportType;

	WirePassThrough() {
		// for GWT
	}

	public WirePassThrough(final WirePassThroughBehaviour behaviour,
			final Map<WirePassThroughBehaviour, WirePassThroughBehaviourProperties> properties,
			final String transportType) {
		this.behaviour = behaviour;
		this.properties = properties;
		this.transportType = transportType;
	}

	public WirePassThroughBehaviour getBehaviour() {
		return behaviour;
	}

	/**
	 * Changes only the chosen behaviour; the settings of the previous one stay in the map for
	 * switching back.
	 */
	public void setType(final WirePassThroughBehaviour behaviour) {
		this.behaviour = behaviour;
	}

	/**
	 * @return the settings of the chosen behaviour; empty ones are added when it has none yet
	 */
	public WirePassThroughBehaviourProperties getProperties() {
		// The map must be non-null and accept puts, since even this getter may add an entry.
		WirePassThroughBehaviourProperties behaviourProperties = properties.get(behaviour);
		if (behaviourProperties == null) {
			behaviourProperties = new WirePassThroughBehaviourProperties(behaviour, new HashMap<String, String>());
			properties.put(behaviour, behaviourProperties);
		}
		return behaviourProperties;
	}

	public String getTransportType() {
		return transportType;
	}

}
