/*
 * GWT RPC value for one stub input tag with key, value and default value. All three decide
 * equality, and nulls on both sides count as equal.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * An input tag of a stub: its name, the value given at start, and the default published with the stub.
 */
public class StubInputTagDetails implements IsSerializable {

	public String key;
	public String value;
	public String defaultValue;

	StubInputTagDetails() {
		// for GWT
	}

	public StubInputTagDetails(final String key, final String value, final String defaultValue) {
		this.key = key;
		this.value = value;
		this.defaultValue = defaultValue;
	}

	@Override
	public int hashCode() {
		// The hash skips defaultValue, which equals does check, so tags that differ only in their
		// default collide but stay unequal. Changing the public key or value after insertion into
		// a hash set makes the entry unreachable by lookup.
		return 31 * ((key == null) ? 0 : key.hashCode()) + ((value == null) ? 0 : value.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof StubInputTagDetails)) {
			return false;
		}
		final StubInputTagDetails other = (StubInputTagDetails) obj;
		return (key == null ? other.key == null : key.equals(other.key))
				&& (value == null ? other.value == null : value.equals(other.value))
				&& (defaultValue == null ? other.defaultValue == null : defaultValue.equals(other.defaultValue));
	}

	@Override
	public String toString() {
		return "StubInputTagDetails [key=" + key + ", value=" + value + ", defaultValue=" + defaultValue + "]";
	}

}
