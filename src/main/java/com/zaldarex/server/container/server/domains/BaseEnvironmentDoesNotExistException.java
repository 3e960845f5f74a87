package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

/**
 * Thrown when an environment names a base environment that its domain does not hold.
 */
public class BaseEnvironmentDoesNotExistException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so it passes through service methods that do not declare it. Only the
	 * environment's name goes into the message, not its domain.
	 */
	public BaseEnvironmentDoesNotExistException(final EnvironmentId environmentId, final String baseEnvironmentName) {
		super("The base environment '" + baseEnvironmentName + "' of environment '" + environmentId.name + "' does not exist");
	}
}
