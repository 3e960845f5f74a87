package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A database of the dashboard, within a component or at the root. Equal by the names of the component and the
 * database (map key of the dashboard's state).
 */
public class WireDatabase implements IsSerializable {

	private WireComponent component;
	private String name;
	private boolean hasStubDefinitions;

	WireDatabase() {
		// for GWT
	}

	public WireDatabase(final WireComponent component, final String name, final boolean hasStubDefinitions) {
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

	/**
	 * Uses the same fields as equals, so equal databases hash alike; hasStubDefinitions is left
	 * out, so it can change without moving the map key. A null part counts as 0: no component and
	 * name "a" gives 97.
	 */
	@Override
	public int hashCode() {
		return 31 * ((component == null) ? 0 : component.hashCode()) + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof WireDatabase)) {
			return false;
		}
		final WireDatabase other = (WireDatabase) obj;
		return (component == null ? other.component == null : component.equals(other.component))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public String toString() {
		return "WireDatabase [component=" + component + ", name=" + name + "]";
	}

}
