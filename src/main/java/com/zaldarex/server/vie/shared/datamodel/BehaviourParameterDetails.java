/*
 * Value object for GWT RPC holding one behaviour parameter's name, description and default value.
 * These are the same three attributes as the BehaviourParameter model interface. Equality compares
 * all three, and two nulls count as equal.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class BehaviourParameterDetails implements IsSerializable {

	public String name;
	public String description;
	public String defaultValue;

	BehaviourParameterDetails() {
		// for GWT
	}

	public BehaviourParameterDetails(final String name, final String description, final String defaultValue) {
		this.name = name;
		this.description = description;
		this.defaultValue = defaultValue;
	}

	@Override
	public int hashCode() {
		// Hashes the name alone, which equals also compares, so equal objects always agree.
		// Changing the public name while the object sits in a hash set or map key leaves it in the
		// wrong bucket.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof BehaviourParameterDetails)) {
			return false;
		}
		final BehaviourParameterDetails other = (BehaviourParameterDetails) obj;
		return (name == null ? other.name == null : name.equals(other.name))
				&& (description == null ? other.description == null : description.equals(other.description))
				&& (defaultValue == null ? other.defaultValue == null : defaultValue.equals(other.defaultValue));
	}

	@Override
	public String toString() {
		return "BehaviourParameterDetails [name=" + name + ", description=" + description + ", defaultValue="
				+ defaultValue + "]";
	}

}
