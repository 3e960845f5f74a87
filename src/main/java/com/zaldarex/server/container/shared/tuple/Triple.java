/*
 * Serializable, immutable triple of three values with null-aware equality and hashing, built the
 * same way as Pair.
 */
package com.zaldarex.server.container.shared.tuple;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Triple<A, B, C> implements IsSerializable {

	private A first;
	private B second;
	private C third;

	protected Triple() {
	}

	public Triple(final A first, final B second, final C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public int hashCode() {
		int result = (first == null) ? 0 : first.hashCode();
		result = 31 * result + ((second == null) ? 0 : second.hashCode());
		// Mixes in order, so Triple(1, 2, 3) gives 31 * (31 * 1 + 2) + 3 = 1026 and swapping
		// elements usually changes the hash.
		return 31 * result + ((third == null) ? 0 : third.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class match, so neither a subclass nor a Pair ever equals a Triple.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		final Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second))
				&& (third == null ? other.third == null : third.equals(other.third));
	}
}
