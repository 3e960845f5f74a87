/*
 * Serializable request to release an environment lock, naming the user, the reason and an
 * auto-approve time. Equality compares all three fields, a null string matching only null, so
 * requests that differ in any field are distinct, and EnvironmentLockDetails relies on this for
 * its own equality.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentUnlockRequest implements IsSerializable {

	public String user;
	public String unlockReason;
	public long unlockRequestAutoApproveTime;

	EnvironmentUnlockRequest() {
	}

	public EnvironmentUnlockRequest(final String user, final String unlockReason, final long unlockRequestAutoApproveTime) {
		this.user = user;
		this.unlockReason = unlockReason;
		this.unlockRequestAutoApproveTime = unlockRequestAutoApproveTime;
	}

	@Override
	public int hashCode() {
		int result = (user == null) ? 0 : user.hashCode();
		result = 31 * result + ((unlockReason == null) ? 0 : unlockReason.hashCode());
		// With both strings null and time 5, result stays 0 and the return is 31 * 0 + 5 = 5.
		return 31 * result + (int) (unlockRequestAutoApproveTime ^ (unlockRequestAutoApproveTime >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EnvironmentUnlockRequest)) {
			return false;
		}
		final EnvironmentUnlockRequest other = (EnvironmentUnlockRequest) obj;
		return (user == null ? other.user == null : user.equals(other.user))
				&& (unlockReason == null ? other.unlockReason == null : unlockReason.equals(other.unlockReason))
				&& unlockRequestAutoApproveTime == other.unlockRequestAutoApproveTime;
	}
}
