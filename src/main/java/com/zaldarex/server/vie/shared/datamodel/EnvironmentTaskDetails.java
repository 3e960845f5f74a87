/*
 * Pairs a name with a resource id as a GWT-serializable value. It does not override equals, so
 * comparison uses object identity.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentTaskDetails implements IsSerializable {

	public String name;
	public String resourceId;

	/**
	 * GWT deserialization needs this no-arg constructor.
	 */
	EnvironmentTaskDetails() {
		// for GWT
	}

	public EnvironmentTaskDetails(final String name, final String resourceId) {
		super();
		this.name = name;
		this.resourceId = resourceId;
	}

}
