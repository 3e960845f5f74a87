/*
 * Operation of a dashboard component sent over GWT RPC, with no setters. Because WireComponent
 * compares only its name, two operations match when the component names and operation names match,
 * even if their components list different operations or databases.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * An operation of a dashboard component. Equal by the names of the component and the operation (map key of the
 * dashboard's state), ordered by name.
 */
public class WireOperation implements IsSerializable, Comparable<WireOperation> {

	private WireComponent component;
	private String name;
	private boolean hasStubDefinitions;

	WireOperation() {
		// for GWT
	}

	public WireOperation(final WireComponent component, final String name, final boolean hasStubDefinitions) {
		this.component = component;
		this.name = name;
		this.hasStubDefinitions = hasStubDefinitions;
	}

	public WireComponent getComponent() {
		return component;
	}

	public String getName() {
		return name;
	}

	public boolean hasStubDefinitions() {
		return hasStubDefinitions;
	}

	@Override
	public int compareTo(final WireOperation other) {
		// name must be non-null on both sides or this throws NullPointerException. Operations of
		// different components with the same name compare as 0, so a stable sort keeps them in
		// their input order.
		return name.compareTo(other.name);
	}

	@Override
	public int hashCode() {
		return 31 * ((component == null) ? 0 : component.hashCode()) + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof WireOperation)) {
			return false;
		}
		final WireOperation other = (WireOperation) obj;
		return (component == null ? other.component == null : component.equals(other.component))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public String toString() {
		return "WireOperation [component=" + component + ", name=" + name + "]";
	}

}
