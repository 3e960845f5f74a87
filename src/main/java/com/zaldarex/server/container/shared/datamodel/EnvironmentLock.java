/*
 * Serializable lock state of an environment: who holds it, when, for how long and why. The public
 * constructor sets only duration and reason, so lockedBy and lockedAt stay null until assigned.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentLock implements IsSerializable {

	public String lockedBy;
	public Long lockedAt;
	public Long expectedLockDuration;
	public String lockReason;

	EnvironmentLock() {
	}

	public EnvironmentLock(final Long expectedLockDuration, final String lockReason) {
		this.expectedLockDuration = expectedLockDuration;
		this.lockReason = lockReason;
	}
}
