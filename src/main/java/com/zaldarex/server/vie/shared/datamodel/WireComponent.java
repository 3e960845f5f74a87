package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * A component of the dashboard with its operations and databases. Equal by name: the dashboard's state maps are
 * looked up with the components of the structure.
 */
public class WireComponent implements IsSerializable {

	private String name;
	private List<WireOperation> operations;
	private List<WireDatabase> databases;
	private boolean hasStubDefinitions;

	WireComponent() {
		// for GWT
	}

	public WireComponent(final String name, final List<WireOperation> operations, final List<WireDatabase> databases,
			final boolean hasStubDefinitions) {
		this.name = name;
		this.operations = operations;
		this.databases = databases;
		this.hasStubDefinitions = hasStubDefinitions;
	}

	/**
	 * Operations, databases and hasStubDefinitions take no part in equals.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, so changing it changes this component.
	 */
	public List<WireOperation> getOperations() {
		return operations;
	}

	public List<WireDatabase> getDatabases() {
		return databases;
	}

	public boolean hasStubDefinitions() {
		return hasStubDefinitions;
	}

	@Override
	public int hashCode() {
		// Must hash only the name as long as equals compares only the name.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof WireComponent
				&& (name == null ? ((WireComponent) obj).name == null : name.equals(((WireComponent) obj).name));
	}

	@Override
	public String toString() {
		return "WireComponent [name=" + name + "]";
	}

}
