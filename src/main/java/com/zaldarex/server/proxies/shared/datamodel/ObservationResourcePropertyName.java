package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A property of the observed resources: its key in each resource, and the name shown for it.
 */
public class ObservationResourcePropertyName implements IsSerializable {

	public String key;
	public String name;

	/**
	 * GWT RPC serialization needs a no-argument constructor.
	 */
	public ObservationResourcePropertyName() {
	}

	public ObservationResourcePropertyName(String key, String name) {
		this.key = key;
		this.name = name;
	}

}
