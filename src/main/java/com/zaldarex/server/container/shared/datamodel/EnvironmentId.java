/*
 * Serializable composite key for an environment: the owning domain's DomainId plus the environment
 * name. Equality and hashing compare both parts, with two nulls counted as equal, so it can key
 * hash maps and sets.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentId implements IsSerializable {

	public DomainId domainId;
	public String name;

	EnvironmentId() {
	}

	public EnvironmentId(final long domainId, final String name) {
		this(new DomainId(domainId), name);
	}

	public EnvironmentId(final DomainId domainId, final String name) {
		this.domainId = domainId;
		this.name = name;
	}

	@Override
	public int hashCode() {
		// Combines the parts as 31 times the domain hash plus the name hash; domain id 1 with name
		// "a" gives 31 * 1 + 97 = 128.
		return 31 * ((domainId == null) ? 0 : domainId.hashCode()) + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EnvironmentId)) {
			return false;
		}
		final EnvironmentId other = (EnvironmentId) obj;
		return (domainId == null ? other.domainId == null : domainId.equals(other.domainId))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public String toString() {
		return "EnvironmentId [domainId=" + domainId + ", name=" + name + "]";
	}
}
