/*
 * Describes a behaviour by its name, type, description and parameter details. It has no equals or
 * hashCode, so instances compare by identity.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class BehaviourDetails implements IsSerializable {

	public String name;
	public String type;
	public String description;
	public List<BehaviourParameterDetails> parameters;

	BehaviourDetails() {
		// for GWT
	}

	public BehaviourDetails(final String name, final String type, final String description,
			final List<BehaviourParameterDetails> parameters) {
		this.name = name;
		this.type = type;
		this.description = description;
		this.parameters = parameters;
	}

}
