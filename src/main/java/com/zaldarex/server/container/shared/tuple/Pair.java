/*
 * Serializable, immutable pair of two values with null-aware equality and hashing.
 */
package com.zaldarex.server.container.shared.tuple;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Pair<A, B> implements IsSerializable {

	private A first;
	private B second;

	protected Pair() {
	}

	public Pair(final A first, final B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public int hashCode() {
		// Pair(1, 2) hashes to 31 * 1 + 2 = 33.
		return 31 * ((first == null) ? 0 : first.hashCode()) + ((second == null) ? 0 : second.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Compares exact classes, so an instance of a subclass never equals a plain Pair even when
		// the elements match.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		final Pair<?, ?> other = (Pair<?, ?>) obj;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

}
