package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One option of the Java virtual machine of a dedicated engine, such as {@code -Xmx512m}.
 */
public class EngineJvmOption implements IsSerializable {

	private String value;

	EngineJvmOption() {
		// for GWT
	}

	public EngineJvmOption(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	/**
	 * Plain string comparison, so -Xmx512m and -Xmx512M are different options.
	 */
	@Override
	public boolean equals(final Object obj) {
		return obj instanceof EngineJvmOption && (value == null ? ((EngineJvmOption) obj).value == null
				: value.equals(((EngineJvmOption) obj).value));
	}

	@Override
	public String toString() {
		// Returns the bare option, such as -Xmx512m, and null when the value is null.
		return value;
	}

}
