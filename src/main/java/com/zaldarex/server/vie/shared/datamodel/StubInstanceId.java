/*
 * Wraps a stub instance uuid string for GWT RPC. Equality and hash follow that string, and
 * getStubInstanceUUID returns the same field as the public uuid.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class StubInstanceId implements IsSerializable {

	public String uuid;

	StubInstanceId() {
		// for GWT
	}

	public StubInstanceId(final String uuid) {
		this.uuid = uuid;
	}

	public String getStubInstanceUUID() {
		return uuid;
	}

	@Override
	public int hashCode() {
		return (uuid == null) ? 0 : uuid.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// Two ids whose uuid is null are equal.
		return obj instanceof StubInstanceId
				&& (uuid == null ? ((StubInstanceId) obj).uuid == null : uuid.equals(((StubInstanceId) obj).uuid));
	}

	@Override
	public String toString() {
		return "StubInstanceId [uuid=" + uuid + "]";
	}

}
