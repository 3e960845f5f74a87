/*
 * Response time settings sent over GWT RPC: a distribution type with a min and a max value,
 * compared by all three fields.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ResponseTimeDetails implements IsSerializable {

	public ResponseDistribution type;
	public long min;
	public long max;

	public ResponseTimeDetails() {
	}

	public ResponseTimeDetails(final ResponseDistribution type, final long min, final long max) {
		this.type = type;
		this.min = min;
		this.max = max;
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by xoring its high and low 32 bits. For example, max
		// 4294967296, which is 1 << 32, folds to 1.
		return 31 * (31 * ((type == null) ? 0 : type.hashCode()) + (int) (min ^ (min >>> 32))) + (int) (max ^ (max >>> 32));
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ResponseTimeDetails)) {
			return false;
		}
		final ResponseTimeDetails other = (ResponseTimeDetails) obj;
		// type is compared with ==, so it must be the very same instance, or null on both sides.
		return type == other.type && min == other.min && max == other.max;
	}

	@Override
	public String toString() {
		return "ResponseTimeDetails [type=" + type + ", min=" + min + ", max=" + max + "]";
	}

}
