package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Represents information if the particular stub should have performance optimisations disabled or not
 */
public class StubDisablePerformanceOptimisationStateDetails implements IsSerializable {
	
	private boolean disabled;
	
	/**
	 * Used for GWT deserialization; leaves disabled false, so optimisations count as enabled.
	 */
	StubDisablePerformanceOptimisationStateDetails() {
		// GWT requirement
	}

	public StubDisablePerformanceOptimisationStateDetails(boolean disabled){
		this.disabled = disabled;
	}
	
	/**
	 * @return true if performance optimisations of the stub are disabled
	 */
	public boolean isOptimisationDisabled(){
		return disabled;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A disabled state adds 0 and an enabled state adds 1, giving hashes 31 and 32.
		result = result * prime + (disabled ? 0 : 1);
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof also returns false for null. Unlike the getClass checks elsewhere, it lets a
		// subclass instance compare equal.
		if (!(other instanceof StubDisablePerformanceOptimisationStateDetails)) {
			return false;
		}
		StubDisablePerformanceOptimisationStateDetails otherDetails = (StubDisablePerformanceOptimisationStateDetails) other;
		if(otherDetails.disabled != disabled){
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		if(disabled){
			return "optimisation disabled";
		}
		return "optimisation enabled";
	}
}
