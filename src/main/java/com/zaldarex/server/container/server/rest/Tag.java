package com.zaldarex.server.container.server.rest;

/**
 * A name and value pair as the REST resources carry them (a stub's system tags).
 */
public class Tag {

	/**
	 * Public fields so that REST bodies map to and from this class directly.
	 */
	public String name;
	public String value;

	public Tag() {
	}

	public Tag(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public int hashCode() {
		// Null parts hash as 0; for example, name null and value "x" gives "x".hashCode().
		return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Tag)) {
			return false;
		}
		final Tag other = (Tag) obj;
		// Null-safe and consistent with hashCode: two tags are equal when both parts are equal or
		// both null.
		return (name == null ? other.name == null : name.equals(other.name))
				&& (value == null ? other.value == null : value.equals(other.value));
	}
}
