/*
 * Orders outcome severity by declaration order: SUCCESS, then WARNING, then ERROR.
 */
package com.zaldarex.server.vie.shared.datamodel;

public enum DeploymentPatternStatus {

	SUCCESS, WARNING, ERROR;

	public boolean isMoreSevereThan(final DeploymentPatternStatus status) {
		// Relies on declaration order; for example ERROR beats WARNING because 2 > 1.
		return ordinal() > status.ordinal();
	}
	
	public boolean isSuccess(){
		return this == SUCCESS;
	}
}
