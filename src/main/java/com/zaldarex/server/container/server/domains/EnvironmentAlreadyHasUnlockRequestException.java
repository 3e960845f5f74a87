package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;

/**
 * Thrown when a release of an environment's lock is asked for while another request waits.
 */
public class EnvironmentAlreadyHasUnlockRequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The waiting request, so the caller can tell who asked and when it is granted automatically.
	 */
	private final EnvironmentUnlockRequest existingRequest;

	public EnvironmentAlreadyHasUnlockRequestException(final EnvironmentUnlockRequest existingRequest) {
		// existingRequest must not be null, because its user is read here.
		super("The environment already has an unlock request from " + existingRequest.user);
		this.existingRequest = existingRequest;
	}

	public EnvironmentUnlockRequest getExistingRequest() {
		return existingRequest;
	}
}
